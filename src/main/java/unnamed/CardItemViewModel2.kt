/*
 * Turns one home-card bean, wrapped as CardBillInfo, into the texts, labels and flags of a card
 * list item. Nearly every method branches on repaymentStatus, refined by importType (returned by
 * getStatus) and by the bill-day and repay-day flags in unknownList. Some groups must stay
 * aligned: getDaysCount and getDaysLabel share one branch order, hasPendingAction mirrors
 * getStatusText, and the three status-7 predicates split that status into disjoint cases. No state
 * is kept beyond the wrapped data, so calls may come in any order.
 */
package unnamed

import com.lanrovan.creditcardmgr.vo.CardHome
import java.util.Locale

class CardItemViewModel2(bean: CardHome.CardInfoHomeBean) {

    private val cardInfo: CardBillInfo = CardBillInfo(bean)

    fun getCardId(): Long {
        return cardInfo.id
    }

    /**
     * A null or empty holder gives an empty name. A name over six characters keeps its first six
     * plus "...", so nine characters become six followed by the ellipsis.
     */
    fun getShortName(): String {
        // 显示持卡人，如果不存在，则显示空。
        var name = if (StringUtils2.isNullOrEmpty(cardInfo.cardHolder)) "" else cardInfo.cardHolder
        if (name.length > 6) {
            name = name.substring(0, 6) + "..."
        }
        return name
    }

    fun getStatus(): Int {
        return cardInfo.importType
    }

    fun isRepayable(): Boolean {
        return cardInfo.repaymentStatus == 4 || isBillDayPending()
    }

    private fun isOverdueAfterBill(): Boolean {
        // For status 7 with the bill day missing, cardInfo.hasPreviousBill splits after-bill from before-bill.
        // With the bill day present it is isBillDayPending instead, so the three never overlap.
        return cardInfo.repaymentStatus == 7 && isBillDayMissing() && cardInfo.hasPreviousBill
    }

    private fun isOverdueBeforeBill(): Boolean {
        return cardInfo.repaymentStatus == 7 && isBillDayMissing() && !cardInfo.hasPreviousBill
    }

    fun isBillDayPending(): Boolean {
        return cardInfo.repaymentStatus == 7 && !isBillDayMissing()
    }

    fun isRepaymentDue(): Boolean {
        return cardInfo.repaymentStatus == 2
    }

    fun isSettled(): Boolean {
        return isFinished()
    }

    fun isRepayDayMissing(): Boolean {
        // A null unknownList counts as missing, because the elvis falls back to false.
        return !(cardInfo.unknownList?.isRepayDay() ?: false)
    }

    /**
     * 返回提示状态 key，无需提示时返回空字符串。
     */
    fun getHintKey(): String {
        // The repay-day key wins over the bill-day key, and the empty result appears only when
        // both days are missing.
        if (!isRepayDayMissing()) {
            return "show_repayday"
        }
        if (!isBillDayMissing()) {
            return "show_billday"
        }
        return ""
    }

    fun getAmountText(): String {
        var value: String
        // Order matters: importType flags win first, then finished cards and status 7 use
        // repayAmount, and everything else uses unpaidAmount.
        value = if (isPrimaryFlagSet() || isTertiaryFlagSet()) {
            cardInfo.repayAmount
        } else if (isSecondaryFlagSet()){
            cardInfo.payment2
        } else if (isFinished()) {
            cardInfo.repayAmount
        } else if (cardInfo.repaymentStatus == 7) {
            cardInfo.repayAmount
        } else {
            cardInfo.unpaidAmount
        }
        val cs: CharSequence = value
        // Every minus sign is dropped, so "-12.50" shows as "12.50". For status 8, getAmountLabel
        // is what reflects the negative case.
        if (!StringUtils2.isNullOrEmpty(cs) && cs.contains("-")) {
            value = value.replace("-", "")
        }
        return formatAmount(value)
    }

    fun isFinished(): Boolean {
        return BillStatusHelper.isSetUnpaidStatus(cardInfo.repaymentStatus)
    }

    fun getAmountLabel(): String {
        // Status 8 picks its label by the sign of repayAmount. Statuses 1 to 4 use the unpaid
        // label only when importType is below 3.
        return if (cardInfo.repaymentStatus == 8) {
            if (!StringUtils2.isNullOrEmpty(cardInfo.repayAmount) && cardInfo.repayAmount.contains("-")) {
                "富余"
            } else {
                "应还金额"
            }
        } else if ((cardInfo.repaymentStatus == 1 || cardInfo.repaymentStatus == 2 || cardInfo.repaymentStatus == 3 || cardInfo.repaymentStatus == 4)
            && getStatus() < 3
        ) {
            "未还金额"
        } else {
            "应还金额"
        }
    }

    fun canEditDate(): Boolean {
        return if (cardInfo.repaymentStatus == 1 && !StringUtils2.isNullOrEmpty(cardInfo.repayDate2)) {
            true
        } else if ((cardInfo.repaymentStatus == 6 || cardInfo.repaymentStatus == 8 || isOverdueBeforeBill())
            && !StringUtils2.isNullOrEmpty(
                cardInfo.nextBillDate
            )
        ) {
            true
        } else {
            // For status 2 this is the complement of isOverdue: importType 0, 1 or 2 allows
            // editing once nextBillDate is set.
            cardInfo.repaymentStatus == 2 && (getStatus() == 0 || getStatus() == 1 || getStatus() == 2) && !StringUtils2.isNullOrEmpty(
                cardInfo.nextBillDate
            )
        }
    }

    fun getDaysCount(): String {
        // These branches must match getDaysLabel. Status 1 counts toward the repay date, the
        // listed other cases count toward the next bill date, and anything else gives an empty
        // text.
        return if (cardInfo.repaymentStatus == 1) {
            DateUtils.daysBetween(cardInfo.nowCalendar, cardInfo.repayCalendar2).toString()
        } else if (cardInfo.repaymentStatus == 6 || cardInfo.repaymentStatus == 8 || isOverdueBeforeBill() || isRepaymentDue()) {
            DateUtils.daysBetween(cardInfo.nowCalendar, cardInfo.nextBillCalendar2).toString()
        } else {
            ""
        }
    }

    fun getDaysLabel(): String {
        return if (cardInfo.repaymentStatus == 1) {
            "天内还款"
        } else if (cardInfo.repaymentStatus == 6 || cardInfo.repaymentStatus == 8 || isOverdueBeforeBill() || isRepaymentDue()) {
            "天后出账"
        } else {
            ""
        }
    }

    fun hasPendingAction(): Boolean {
        // Covers the same cases as getStatusText, but the two overdue cases also require the date
        // string they display to be present.
        if ((isOverdue() && !StringUtils2.isNullOrEmpty(cardInfo.repayDate2))
            || (isOverdueAfterBill() && !StringUtils2.isNullOrEmpty(cardInfo.billDate))
            || cardInfo.repaymentStatus == 4 || isBillDayPending()
        ) {
            return true
        }
        return false
    }

    fun getStatusText(): String {
        // Earlier checks take priority: overdue, then after-bill, then bill-day pending, then
        // status 4. Otherwise the text is empty.
        if (isOverdue()) {
            return "逾期" + DateUtils.daysBetween(cardInfo.repayCalendar2, cardInfo.nowCalendar) + "天"
        } else if (isOverdueAfterBill()) {
            val diff: Long = DateUtils.daysBetween(cardInfo.billCalendar2, cardInfo.nowCalendar)

            return if (diff == 0L) {
                "今天出账"
            } else {
                "${diff}天前出账"
            }
        } else if (isBillDayPending()) {
            return "补全账单日"
        } else if (cardInfo.repaymentStatus == 4) {
            return "补全还款日"
        }
        return ""
    }

    fun isOverdue(): Boolean {
        // Status 3 is always overdue, while status 2 is overdue only when importType is outside 0
        // to 2.
        return (cardInfo.repaymentStatus == 2 && getStatus() != 0 && getStatus() != 1 && getStatus() != 2
                || cardInfo.repaymentStatus == 3)
    }

    fun isZeroAmount(): Boolean {
        return cardInfo.repaymentStatus == 7 && cardInfo.repayAmount == "0.00"
    }

    private fun isBillDayMissing(): Boolean {
        return !(cardInfo.unknownList?.isBillDay() ?: false)
    }

    private fun isPrimaryFlagSet(): Boolean {
        return BillStatusHelper.isStatusThree(cardInfo.importType)
    }

    private fun isSecondaryFlagSet(): Boolean {
        return BillStatusHelper.isStatusFour(cardInfo.importType)
    }

    private fun isTertiaryFlagSet(): Boolean {
        return BillStatusHelper.isStatusFive(cardInfo.importType)
    }

    /**
     * Parse failures return the text unchanged. At 100,000,000 or more the amount is shown in 亿,
     * so 150000000 gives "1.5亿". From 1,000,000 it is divided by 10,000, so 2500000 gives
     * "250.0万". Smaller amounts stay as given, and the decimal separator follows the default
     * locale.
     */
    private fun formatAmount(value: String): String {
        try {
            val amount = NumberParser.parseFloat(value)
            if (amount >= 100_000_000) { // 亿
                val result =
                    String.format(Locale.getDefault(), "%.1f", amount / 100_000_000f) + "亿"
                return result
            } else if (amount >= 1_000_000) { // 万
                val result = String.format(Locale.getDefault(), "%.1f", amount / 10_000f) + "万"
                return result
            } else {
                return value
            }
        } catch (e: Exception) {
            return value
        }
    }

}
