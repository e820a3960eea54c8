/*
 * Holds one annual-fee record with its bank id and name, fills in the record's detail fields, and
 * uploads the record through the credit-card API. setFeeInfo must run first: saveFeeDetail writes
 * into the held record and does nothing when it is null, and postFee sends whatever record is held
 * at that moment.
 */
package unnamed

import com.android.volley.Response
import com.lanrovan.creditcardmgr.app.ApplicationLike
import com.lanrovan.creditcardmgr.vo.AnnualFeeBean
import com.lanrovan.creditcardmgr.vo.JsonBoolean
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class AnnualFeeModel {

    var annualFee: AnnualFeeBean? = null
        private set
    var bankId: Int? = null
        private set
    var bankName: String? = null
        private set

    fun setFeeInfo(annualFee: AnnualFeeBean?, bankId: Int?, bankName: String?) {
        this.annualFee = annualFee
        this.bankId = bankId
        this.bankName = bankName
    }

    fun postFee(listener: Response.Listener<JsonBoolean>, errorListener: WacErrorListener) {
        // The context comes from the application singleton, and the cast plus !! throws if that
        // instance is missing or of another type.
        CreditCardApi.getInstance((ApplicationLike.getInstance() as? ApplicationLike)!!.context).saveAnnualFee(annualFee, listener, errorListener)
    }

    fun saveFeeDetail(payDate: Long, amount: String?, feeType: Int, chargeMode: Int, waiveValue: String?, waiveCount: Int?, bankId: Int, bankName: String?) {
        this.annualFee?.payDate = payDate
        this.annualFee?.amount = amount.orEmpty()
        this.annualFee?.freeMonths = chargeMode
        this.annualFee?.freeType = feeType
        this.annualFee?.freeAmount = waiveValue
        // waiveCount must be non-null when a record is held; with a null record the safe call
        // skips the assignment and the !! is never evaluated.
        this.annualFee?.freeConsumerNum = waiveCount!!
        this.annualFee?.setBankId(bankId)
        this.annualFee?.bankname = bankName
    }
}
