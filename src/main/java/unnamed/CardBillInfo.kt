/*
 * Wraps one card's home-screen record and exposes its fields with fallbacks for a null record:
 * "0.00" for amounts, "" for text, and 0, false or null otherwise. The repay, bill and next-bill
 * dates are also offered as Calendar objects, parsed on first read from "yyyy-MM-dd" text and then
 * cached. nowCalendar returns a fresh Calendar set to the current time on every read.
 */
package unnamed

import com.lanrovan.creditcardmgr.vo.CardHome.CardInfoHomeBean
import com.lanrovan.creditcardmgr.vo.UnKnowListBean
import java.util.Calendar
import java.util.Date

class CardBillInfo(cardBean: CardInfoHomeBean) {

    private val cardBean: CardInfoHomeBean? = cardBean

    val payment2: String
        get() = if (cardBean == null) "0.00" else cardBean!!.payment

    val id: Long
        get() = if (cardBean == null) 0 else cardBean.id

    val cardHolder: String
        get() = if (cardBean == null) "" else cardBean.cardHolder

    val repayAmount: String
        get() = if (cardBean == null) "0.00" else cardBean.repayAmount

    val unpaidAmount: String
        get() = if (cardBean == null) "0.00" else cardBean.unpaidAmount

    val repaymentStatus: Int
        get() = if (cardBean == null) 0 else cardBean.repaymentStatus

    val importType: Int
        get() = if (cardBean == null) 0 else cardBean!!.importType

    val unknownList: UnKnowListBean?
        get() = if (cardBean == null) null else cardBean!!.unKnowList

    val nextBillDate: String
        get() = if (cardBean == null) "" else cardBean.nextBillDate

    val billDate: String
        get() = if (cardBean == null) "" else cardBean.billDate

    val repayDate2: String
        get() = if (cardBean == null) "" else cardBean!!.repayDate

    val hasPreviousBill: Boolean
        get() = if (cardBean == null) false else cardBean!!.isHasPreviousBill

    private var repayCalendar: Calendar? = null
    /**
     * A failed parse caches nothing, so each later read tries again; once a Calendar is stored,
     * the same instance is returned every time, and a caller that changes it changes what later
     * reads see.
     */
    val repayCalendar2: Calendar?
        get() {
            if (repayCalendar == null) {
                val date = DateUtils.parseDate(repayDate2, "yyyy-MM-dd")
                if (date != null) {
                    repayCalendar = Calendar.getInstance()
                    repayCalendar!!.time = date
                }
            }
            return repayCalendar
        }

    private var billCalendar: Calendar? = null
    /**
     * Uses the same lazy parse-and-cache scheme as repayCalendar2, applied to billDate.
     */
    val billCalendar2: Calendar?
        get() {
            if (billCalendar == null) {
                val date = DateUtils.parseDate(billDate, "yyyy-MM-dd")
                if (date != null) {
                    billCalendar = Calendar.getInstance()
                    billCalendar!!.time = date
                }
            }
            return billCalendar
        }


    private var nextBillCalendar: Calendar? = null
    /**
     * Uses the same lazy parse-and-cache scheme, applied to nextBillDate.
     */
    val nextBillCalendar2: Calendar?
        get() {
            if (nextBillCalendar == null) {
                val date = DateUtils.parseDate(nextBillDate, "yyyy-MM-dd")
                if (date != null) {
                    nextBillCalendar = Calendar.getInstance()
                    nextBillCalendar!!.time = date
                }
            }
            return nextBillCalendar
        }

    val nowCalendar: Calendar
        get() {
            // Creates a new instance on every read, so callers may change it without affecting
            // other reads.
            val calendar = Calendar.getInstance()
            val date = Date()
            calendar.time = date
            return calendar
        }
}
