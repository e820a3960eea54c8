/*
 * Shows the card number recognized on the camera screen in an editable field, and hands the text
 * to the globally held listener when the user confirms. onCreate reads the serialized result from
 * the launch intent, then inflates the layout and fills the field, then wires the two click
 * targets. Both the back icon and the confirm button close the screen, but only confirm notifies
 * the listener.
 */
package com.lanrovan.android.sdkcreditocr.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lanrovan.android.sdkcreditocr.R
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult
import unnamed.ScoConstants
import unnamed.ScoListenerHolder

/**
 * 信用卡OCR- 识别结果页面
 */
class ScoRecognitionResultActivity :ScoBaseActivity(),View.OnClickListener{
    private var backIv:ImageView? = null
    private var resultEt:EditText? = null
    private var confirmTv:TextView? = null
    private var recogResult:ScoBankCardRecogResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before bindViews, which copies recogResult.cardNo into the field; in the other
        // order the field would start empty.
        loadResult()
        bindViews()
        setListeners()
    }

    fun bindViews(){
        setContentView(R.layout.sco_activity_recognition_result)
        confirmTv = findViewById<View>(R.id.sco_confirm_tv) as TextView
        resultEt = findViewById<View>(R.id.sco_result_et) as EditText
        backIv = findViewById<View>(R.id.sco_back) as ImageView

        resultEt?.setText(recogResult?.cardNo)
        // Puts the cursor after the last character so the user can edit from the end; if the text
        // is null, the position is 0.
        resultEt?.setSelection(resultEt?.text?.length ?: 0)
    }

    fun loadResult(){
        recogResult = intent.getSerializableExtra(ScoConstants.resultKey) as ScoBankCardRecogResult?
    }

    fun setListeners(){
        confirmTv?.setOnClickListener(this)
        backIv?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.sco_back ->finish()
            R.id.sco_confirm_tv->{
                // Sends the field's current text, including any edits, rather than the recognized
                // cardNo; if no listener is registered, nothing is delivered and the screen still
                // closes.
                ScoListenerHolder.instance.listener?.onResult(resultEt?.text.toString())
                finish()
            }
        }
    }
}
