/*
 * Camera screen that captures a card photo, waits for recognition and forwards the result to
 * ScoRecognitionResultActivity. Tapping the shutter shows a loading dialog and asks CameraView to
 * take a photo with a success callback and an error callback. On success, the result is put into
 * an intent under the shared key, the result screen starts and this one finishes. On failure, the
 * error message is shown, the dialog is hidden and startPreview is called so the user can try
 * again. The dialog is created lazily and dropped after each dismissal, so a later tap builds a
 * new one.
 */
package com.lanrovan.android.sdkcreditocr.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import com.android.volley.Response
import com.lanrovan.android.sdkcreditocr.R
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult
import com.lanrovan.android.sdkcreditocr.view.CameraView
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener
import unnamed.LoadingDialog5
import unnamed.ScoConstants

/**
 * 信用卡OCR- 拍照界面
 */
class ScoTakePictureActivity :ScoBaseActivity(),View.OnClickListener{
    /**
     * Other code can read this view, but only this activity assigns it.
     */
    var cameraView:CameraView? = null
        private set
    private var takePhotoBtn:ImageButton? = null
    private var loadingDialog:LoadingDialog5? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sco_activity_take_photo)
        bindViews()
    }

    fun bindViews(){
        cameraView = findViewById<View>(R.id.cameraview) as CameraView
        takePhotoBtn = findViewById<View>(R.id.take_photo) as ImageButton

        takePhotoBtn?.setOnClickListener(this)
        // The back view has no field of its own; it shares this activity's click handler.
        findViewById<View>(R.id.sco_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.take_photo->{
                //拍照
                showLoading(this@ScoTakePictureActivity)
                // Only the error path hides the dialog here; on success, openResult hides it after
                // starting the next screen.
                cameraView?.takePhoto(
                        Response.Listener<ScoBankCardRecogResult> { response ->
                            //打开识别结果页面
                            openResult(response)
                        },
                        object :WacErrorListener(){
                            override fun onErrorResponse(error: WacError?) {
                                Toast.makeText(this@ScoTakePictureActivity,error?.errMsg,Toast.LENGTH_SHORT).show()
                                hideLoading(this@ScoTakePictureActivity)
                                cameraView?.startPreview()
                            }
                        }
                )
            }
            R.id.sco_back ->finish()
        }
    }

    /**
     * 打开识别结果页面
     */
    fun openResult(result:ScoBankCardRecogResult){
        val intent = Intent()
        intent.setClass(this@ScoTakePictureActivity,ScoRecognitionResultActivity::class.java)
        // The result screen reads this with getSerializableExtra under the same key, so the result
        // must be Serializable.
        intent.putExtra(ScoConstants.resultKey,result)
        startActivity(intent)
        hideLoading(this@ScoTakePictureActivity)

        //finish
        finish()
    }


    fun showLoading(context:Context?){
        // Skips showing the dialog on a finishing activity, because a dialog attached to a window
        // that is going away can fail to show.
        if(context == null || isFinishing){
            return
        }
        if(loadingDialog == null){
            loadingDialog = LoadingDialog5(context)
            // The back key can cancel the wait, but a touch outside the dialog cannot.
            loadingDialog?.setCancelable(true)
            loadingDialog?.setCanceledOnTouchOutside(false)
        }

        // A repeated tap while recognition is running does not show the dialog a second time.
        if(loadingDialog?.isShowing !=true){
            loadingDialog?.show()
        }
    }
    fun hideLoading(context:Context?){
        if(context==null){
            return
        }
        try {
            if(loadingDialog?.isShowing == true){
                loadingDialog?.dismiss()
                // Cleared so the next showLoading creates a fresh dialog instead of reusing a
                // dismissed one.
                loadingDialog=null
            }
        }catch (e:Exception){
            // If dismiss throws, the reference is still dropped, so later calls start from a new
            // dialog.
            loadingDialog=null
        }
    }
}
