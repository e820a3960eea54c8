package unnamed

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import android.widget.TextView

import com.lanrovan.android.R
import com.lanrovan.creditcardmgr.vo.CreditCardDetail

class RepayPartDialog(context: Context, private val detail: CreditCardDetail) : BaseDialog(context, R.style.BaseDialog) {

    private var clickListener: OnRepayClickListener? = null

    // looked up again on every access
    private val inputNum: EditText
        get() = findViewById(com.lanrovan.creditcardmgr.R.id.inputNum)

    init {
        setContentView(com.jalvotra.creditcard.R.layout.dig_repay_part)
        initViews()
    }


    private fun initViews() {
        findViewById<TextView>(com.lanrovan.creditcardmgr.R.id.cancelBtn).setOnClickListener {
            dismiss()
            clickListener?.onCancel()
        }

        // Long-press and the text-selection menu are disabled on the amount field.
        inputNum.filters = arrayOf<InputFilter>(DecimalInputFilter())
        inputNum.isLongClickable = false
        inputNum.customSelectionActionModeCallback = NoOpActionModeCallback()

        findViewById<TextView>(com.lanrovan.creditcardmgr.R.id.confirmBtn).setOnClickListener {

            // Blank input shows a toast and leaves the dialog open.
            if (StringUtils2.isNullOrEmpty(inputNum.text.toString().trim())) {
                AppGlobals.showToast("请输入合理金额")
                return@setOnClickListener
            }

            // Zero does nothing. The amount is scaled by 100 and rounded to a whole number of fen, e.g.
            // "12.5" becomes "1250" and "4.35" becomes "435".
            if (java.lang.Double.parseDouble(inputNum.text.toString().trim()) > 0) {
                clickListener!!.onConfirm(Math.round(java.lang.Double.parseDouble(inputNum.text.toString().trim()) * 100).toString() + "")
            }

        }
    }


    fun setClickListener(clickListener: OnRepayClickListener) {
        this.clickListener = clickListener
    }


    interface OnRepayClickListener {
        fun onCancel()
        fun onConfirm(result: String)
    }

    /**
     * Rejects a leading ".", any digit after a lone "0", and a third decimal digit. It also
     * rejects a "0" inserted at the start of the integer part.
     */
    class DecimalInputFilter : InputFilter {
        override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
            if (source!! == "." && dest.toString().length == 0) {
                return ""
            }
            if (dest.toString() == "0" && source != ".") {
                return ""
            }
            if (dest.toString().contains(".")) {
                val index = dest.toString().indexOf(".")
                if (dstart > index) {
                    val decimalLen = dest.toString().substring(index)
                    // The substring includes the point, so a length of 3 means two decimals are
                    // already entered.
                    if (decimalLen.length == 3) {
                        return ""
                    }
                } else {
                    if (dstart == 0 && source == "0") {
                        return ""
                    }
                }
            }
            return null
        }
    }

}
