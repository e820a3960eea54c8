/*
 * Shows a dialog for an overdue card with three actions: mark it repaid on the server, open the
 * bank's bill list, or close. Setup happens in init, which builds a CardInfoHelper from the card
 * before initViews reads it. A successful mark shows a toast and calls manualRepayListener, so
 * that listener must be assigned before the user taps. A refusal or network error opens a reusable
 * confirm dialog that shows the reason.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.volley.Response
import com.lanrovan.android.R
import com.lanrovan.creditcardmgr.vo.CardHome.CardInfoHomeBean
import com.lanrovan.creditcardmgr.vo.RepayResponse
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class OverdueQaDialog(context: Context, bean: CardInfoHomeBean) : BaseDialog(context, R.style.BaseDialog) {
    var unpaidDialog: BaseConfirmDialog? = null
        private set
    private var cancelLayout: LinearLayout? = null
    var bean: CardInfoHomeBean? = null
        private set
    lateinit var manualRepayListener: ManualRepayListener
    var model: CardInfoHelper? = null
        private set
    var hostContext: Context? = null
        private set
    private var repayedView: TextView? = null
    private var importBankLayout: LinearLayout? = null

    init {
        setContentView(com.jalvotra.creditcard.R.layout.dig_yuqi_qa)
        this.bean = bean
        this.model = CardInfoHelper(bean)
        initViews()
        // hostContext is read only inside a click handler, so setting it after initViews still
        // gives that handler a value.
        hostContext = context
    }

    fun initViews() {
        setCanceledOnTouchOutside(true)
        repayedView = findViewById<View>(com.jalvotra.creditcard.R.id.tv_repayed) as TextView
        cancelLayout = findViewById<View>(com.jalvotra.creditcard.R.id.ly_cancle) as LinearLayout
        importBankLayout = findViewById<View>(com.jalvotra.creditcard.R.id.ly_importbank) as LinearLayout

        // The bank row shows only for supported banks with a non-zero import type, the same value
        // sent with the repaid request.
        if (model!!.isBankSupported() && model!!.getImportType() != 0) {
            importBankLayout!!.visibility = View.VISIBLE
        } else {
            importBankLayout!!.visibility = View.GONE
        }

        repayedView!!.setOnClickListener {
            Analytics2.logEvent("MAIN_OVERDUE_SHEHUAN")
            CreditCardApi.getInstance(context).toggleRepaid(model!!.getCardId(), "", true, model!!.getImportType(), Response.Listener<RepayResponse> { resp ->
                dismiss()
                if (resp.isSuccess) {
                    AppContext.showToast("设置成功")
                    manualRepayListener.onManualRepay()
                } else {
                    showUnpaidDialog(resp.message)
                }
            }, object : WacErrorListener() {
                override fun onErrorResponse(e: WacError?) {
                    dismiss()
                    // A null error or null message becomes an empty string, which showUnpaidDialog
                    // replaces with its fallback text.
                    showUnpaidDialog(if (e == null) "" else e.message ?: "")
                }
            })
        }

        importBankLayout!!.setOnClickListener {
            Analytics2.logEvent("MAIN_OVERDUE_BANK")
            CardNavigator.openBillList(hostContext, bean!!.bankId)
            this@OverdueQaDialog.dismiss()
        }

        cancelLayout!!.setOnClickListener { this@OverdueQaDialog.dismiss() }
    }

    private fun showUnpaidDialog(content: String) {
        var content = content

        if (StringUtils2.isNullOrEmpty(content)) {
            content = "未知"
        }
        // One confirm dialog is created on the first failure and then reused; later failures only
        // replace its text before showing it again.
        if (this.unpaidDialog == null) {
            unpaidDialog = BaseConfirmDialog(context, "无法标记为已还", content, false)
            unpaidDialog!!.setListener(object : BaseConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                }

                override fun onCancel() {
                    unpaidDialog!!.dismiss()
                }
            })
        } else {
            unpaidDialog!!.setContentText(content)
        }
        unpaidDialog!!.show()
    }

    interface ManualRepayListener {
        fun onManualRepay()
    }
}
