/*
 * Shows a dialog naming a bank and offering delete or hide for a card, then reports the chosen
 * option to a listener on confirm. The radio group keeps selectedOption in step with the checked
 * button, and the close icon or an outside touch dismisses the dialog.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import com.jalvotra.creditcard.R

class DeleteCardDialog : BaseDialog {

    private var bankNameView: TextView? = null
    private var radioGroup: RadioGroup? = null
    /**
     * Starts as HIDE, so the DEFAULT warning on confirm appears only if a caller sets DEFAULT.
     */
    var selectedOption = DeleteOption.HIDE

    var listener: OnDeleteListener? = null

    interface OnDeleteListener {

        fun onDelete(option: DeleteOption)
    }

    constructor(context: Context?) : this(context, com.lanrovan.android.R.style.BaseDialog) {

    }

    /**
     * The layout is set before initViews, because every findViewById there needs it.
     */
    constructor(context: Context?, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.dig_delete_card)
        initViews()
    }

    fun initViews() {
        setCanceledOnTouchOutside(true)
        bankNameView = findViewById(R.id.bank_name_tv)
        findViewById<View>(R.id.close_iv).setOnClickListener { dismiss() }
        radioGroup = findViewById(R.id.radio_group)
        if (radioGroup != null) {
            radioGroup!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { radioGroup, id ->
                when (id) {
                    R.id.delete_radio -> selectedOption = DeleteOption.DELETE
                    R.id.hide_radio -> selectedOption = DeleteOption.HIDE
                }
            })
        }

        // Confirm does not dismiss the dialog itself, and nothing is reported while listener is
        // null.
        findViewById<View>(com.lanrovan.android.R.id.confirm).setOnClickListener { view ->
            when (selectedOption) {
                DeleteOption.DEFAULT -> Toast.makeText(this@DeleteCardDialog.context, "请先选择删除类型", Toast.LENGTH_LONG).show()
                DeleteOption.DELETE -> listener?.onDelete(DeleteOption.DELETE)
                DeleteOption.HIDE -> listener?.onDelete(DeleteOption.HIDE)
            }
        }
    }

    fun setBankName(name: String) {
        bankNameView?.text = name
    }

    enum class DeleteOption {
        DEFAULT,
        DELETE,
        HIDE
    }
}
