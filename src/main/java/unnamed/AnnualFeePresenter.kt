/*
 * Connects a view callback to an AnnualFeeModel by exposing the model's held fee, bank id and bank
 * name, forwarding edits into it, and turning the upload result into view.onFinished or
 * view.onFailure. saveFeeInfo must set a bank id before saveFeeDetail runs, because saveFeeDetail
 * asserts it is non-null.
 */
package unnamed

import com.android.volley.Response
import com.lanrovan.creditcardmgr.vo.AnnualFeeBean
import com.lanrovan.creditcardmgr.vo.JsonBoolean
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class AnnualFeePresenter(val view: RequestCallback, private val model: AnnualFeeModel) {

    val annualFee: AnnualFeeBean?
        get() = model.annualFee

    val bankId: Int?
        get() = model.bankId

    val bankName: String?
        get() = model.bankName

    fun saveFeeInfo(annualFee: AnnualFeeBean?, bankId: Int?, bankName: String?) {
        model.setFeeInfo(annualFee, bankId, bankName)
    }

    fun saveFeeDetail(payDate: Long, amount: String?, feeType: Int, chargeMode: Int, waiveValue: String?, waiveCount: Int?) {
        model.saveFeeDetail(payDate, amount, feeType, chargeMode, waiveValue, waiveCount, bankId!!, bankName)
    }

    fun submitFee() {
        model.postFee(Response.Listener<JsonBoolean> { jb ->
            if (jb.boolean) {
                view.onFinished()
            } else {
                view.onFailure(null)
            }
        }, object : WacErrorListener() {
            override fun onErrorResponse(e: WacError?) {
                view.onFailure(e)
            }
        })
    }
}
