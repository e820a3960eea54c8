/*
 * Derives everything a card list row shows from one CardHomeItem built from a home-screen card
 * bean: captions, amounts, countdowns, colour resources and visibility flags. Two codes drive most
 * decisions. The first is the item's import type, which selects the manual, bank import, sync
 * import or other path and is also what getRepayStatus returns. The second is the repayment
 * status, whose values 1, 2, 3, 4, 6, 7 and 8 are tested directly. Status 7 is split by the
 * bill-day and previous-bill flags, and many getters build on those splits and on isOverdue, so
 * changing one predicate shifts several texts and colours together.
 */
package unnamed;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.Locale;

public class CardItemViewModel {
    /**
     * Built once in the constructor from the bean and the enabled flag; every getter reads from
     * it.
     */
    private CardHomeItem cardInfo;

    public CardItemViewModel(CardHome.CardInfoHomeBean cardInfo, boolean enabled) {
        this.cardInfo = new CardHomeItem(cardInfo, enabled);
    }

    public long getCardId() {
        return cardInfo.getId();
    }

    /**
     * Manual, bank import and sync import items take their type from the product code. Items for
     * which isCreditCardType holds use the default card type, and the rest use the bank id
     * mapping.
     */
    public int getStatusCode() {
        if (isManual() || isBankImport() || isSyncImport()) {
            return cardInfo.getCardTypeByProductCode();
        } else if (isCreditCardType()) {
            return cardInfo.getDefaultCardType();
        } else {
            return cardInfo.getCardTypeByBankId();
        }
    }

    /**
     * Returns the item's bank id.
     */
    public int getCardType() {
        return cardInfo.getBankId();
    }

    /**
     * Manual, bank import and sync import items show the product name, and other items the bank
     * alias. Each falls back to its own placeholder when the value is empty.
     */
    public String getBankName() {
        String typeName;
        if (isManual() || isBankImport() || isSyncImport()) {
            if (StringUtils2.isNullOrEmpty(cardInfo.getProductName())) {
                typeName = "未知贷款";
            } else {
                typeName = cardInfo.getProductName();
            }
        } else {
            if (StringUtils2.isNullOrEmpty(cardInfo.getBankAlias())) {
                typeName = "未知银行";
            } else {
                typeName = cardInfo.getBankAlias();
            }
        }
        return typeName;
    }

    /**
     * Editable items show no holder name. Otherwise a name longer than six characters is cut to
     * its first six plus "...", so an eight-character name loses its last two.
     */
    public String getShortName() {

        if (cardInfo.isEditable()) {
            return "";
        } else {
            String feedName = StringUtils2.isNullOrEmpty(cardInfo.getCardHolder()) ? "" : cardInfo.getCardHolder();
            if (feedName.length() > 6) {
                feedName = feedName.substring(0, 6) + "...";
            }
            return feedName;
        }
    }

    /**
     * The remark shown is the card number field.
     */
    public boolean hasRemark() {
        return !StringUtils2.isNullOrEmpty(cardInfo.getCardNo());
    }

    public String getRemark() {
        return cardInfo.getCardNo();
    }

    /**
     * Every predicate here is applied to the import type that getRepayStatus returns, not to the
     * repayment status.
     */
    public boolean isPaymentDue() {
        return BillStatusHelper.isStatusUpToOne(getRepayStatus()) || BillStatusHelper.isStatusTwo(getRepayStatus()) || BillStatusHelper.isPendingStatus(getRepayStatus());
    }

    /**
     * Returns the import type, so every getRepayStatus() comparison below, such as == 0, tests the
     * import type.
     */
    public int getRepayStatus() {
        return cardInfo.getImportType();
    }

    public String getTailText() {
        return cardInfo.getLoginKey();
    }

    /**
     * True for an overdue item, for repayment status 1, or for status 2.
     */
    public boolean needsAction() {
        return isOverdue() || cardInfo.getRepaymentStatus() == 1 || isPendingConfirm();
    }

    public String getActionLabel() {
        if (isBankImport() || isSyncImport())
            return "设为已还";
        else if (isManual()) {
            return "查看详情";
        } else {
            return "免费还款";
        }
    }

    /**
     * Only bank import and sync import items can be confirmed, and only while needsAction holds.
     */
    public boolean isConfirmable() {
        return (isBankImport() || isSyncImport()) && needsAction();
    }

    /**
     * Because && binds tighter than ||, this reads as isBillPending() OR (import type 0 AND
     * (isPendingBill() OR a set-unpaid status)).
     */
    public boolean isPaidOff() {
        return isBillPending() || cardInfo.getImportType() == 0 && (isPendingBill() || BillStatusHelper.isSetUnpaidStatus(cardInfo.getRepaymentStatus()));
    }

    /**
     * Reads as status 4 OR isNoBill() OR (import type not 0 AND isPendingBill()).
     */
    public boolean isOverdueState() {
        return cardInfo.getRepaymentStatus() == 4 || isNoBill() || cardInfo.getImportType() != 0 && isPendingBill();
    }

    public boolean hasPendingNotice() {
        return cardInfo.getImportType() == 2 && (StringUtils2.isNullOrEmpty(cardInfo.getRepayDate()) || StringUtils2.isNullOrEmpty(cardInfo.getBillDate()));
    }

    /**
     * isBillPending, isPendingBill and isNoBill split repayment status 7 into three exclusive
     * cases: outside the bill day with a previous bill, outside the bill day without one, and on
     * the bill day.
     */
    private boolean isBillPending() {
        return cardInfo.getRepaymentStatus() == 7 && isNotBillDay() && cardInfo.hasPreviousBill();
    }

    public boolean isPendingBill() {
        return cardInfo.getRepaymentStatus() == 7 && isNotBillDay() && !cardInfo.hasPreviousBill();
    }

    public boolean isNoBill() {
        return cardInfo.getRepaymentStatus() == 7 && !isNotBillDay();
    }

    public boolean isPendingConfirm() {
        return cardInfo.getRepaymentStatus() == 2;
    }

    public boolean isUpcoming() {
        return cardInfo.getRepaymentStatus() == 1 && cardInfo.isRepayMinimum();
    }

    /**
     * Non-manual due items qualify unless BillStatusHelper.isStatusZero holds for the import type.
     * Manual items qualify while the current period differs from the stage count, e.g. period 3 of
     * 12.
     */
    public boolean isEditableAmount() {
        return (isDueStatus() && !isManual() && !BillStatusHelper.isStatusZero(cardInfo.getImportType())) ||
                (isManual() && cardInfo.getCurrentNum() != cardInfo.getStageNum());
    }

    public boolean isDueType() {
        return isDueStatus();
    }


    public String getStatusLabel() {
        if (cardInfo.getRepaymentStatus() == 6) {
            return "本期已还";
        } else if (cardInfo.getRepaymentStatus() == 8) {
            return "无需还款";
        } else {
            return "";
        }
    }

    /**
     * A missing unKnowList counts as not being the bill day, so status 7 items without it land in
     * isBillPending or isPendingBill.
     */
    private boolean isNotBillDay() {
        return cardInfo.getUnKnowList() == null || !cardInfo.getUnKnowList().isBillDay();
    }

    public boolean isNotRepayDay() {
        return cardInfo.getUnKnowList() == null || !cardInfo.getUnKnowList().isRepayDay();
    }

    /**
     * When both day flags are set, the repay-day tip wins.
     */
    public String getTipKey() {
        if (!isNotRepayDay()) {
            return "show_repayday";
        } else if (!isNotBillDay()) {
            return "show_billday";
        } else {
            return "";
        }
    }

    public int getTextColor() {
        return cardInfo.getRepaymentStatus() == 1 || isOverdue() ? R.color.globalTxtBlack : R.color.import_contain_gray;
    }

    /**
     * Picks the source field by item kind before formatting: manual and sync items use
     * repayAmount, bank import items use payment, due items use repayAmount, and all others use
     * unpaidAmount.
     */
    public String getAmountText() {
        String text;
        if (isManual() || isSyncImport()) {
            text = cardInfo.getRepayAmount();
        } else if (isBankImport()) {
            text = cardInfo.getPayment();
        } else if (isDueStatus()) {
            text = cardInfo.getRepayAmount();
        } else {
            text = cardInfo.getUnpaidAmount();
        }

        // Every minus sign is removed, so "-1500.00" is shown as "1500.00". For status 8,
        // getAmountLabel shows the surplus caption beside it.
        if (!StringUtils2.isNullOrEmpty(text) && text.contains("-")) {
            text = text.replace("-", "");
        }

        return formatMoney(text);
    }

    /**
     * Uses the same thresholds as the detail formatter. At least 100,000,000 gives one decimal
     * with 亿, at least 1,000,000 is divided by 10,000 with 万, and smaller or unparseable values
     * are returned as given.
     */
    private String formatMoney(String amount) {
        try {
            float value = NumberParser.parseFloat(amount);
            if (value >= 100000000) {
                return String.format(Locale.getDefault(), "%.1f", value / 100000000) + "亿";
            } else if (value >= 1000000) {
                return String.format(Locale.getDefault(), "%.1f", value / 10000) + "万";
            } else {
                return amount;
            }
        } catch (Exception e) {
            return amount;
        }
    }

    public boolean isLoanType() {
        return cardInfo.getRepaymentStatus() == 7;
    }

    /**
     * The unsettled consumption text is shown only for isPendingBill items with import type 0.
     */
    public String getNextRepayText() {
        if (isPendingBill() && getRepayStatus() == 0) {
            // 未出账单：显示未入账消费
            return cardInfo.getUnSettledConsumptionOrDefault();
        } else if (isNoBill()) {
            return "暂无";
        } else {
            return "待更新";
        }
    }

    public boolean isDueStatus() {
        return BillStatusHelper.isSetUnpaidStatus(cardInfo.getRepaymentStatus());
    }

    public boolean isFullyRepaid() {
        return isManual() && BillStatusHelper.isSetUnpaidStatus(cardInfo.getRepaymentStatus()) && cardInfo.getStageNum() == cardInfo.getCurrentNum();
    }

    /**
     * Checks run in order and the first match wins. Manual items show current/stage such as
     * "3/12", then comes a non-empty repayHandling text, then status 8, then pending-confirm or
     * upcoming items with import type 0 to 2, and finally a pending bill or status 6.
     */
    public String getAmountLabel() {

        if (isManual()) {
            return cardInfo.getCurrentNum() + "/" + cardInfo.getStageNum();
        } else if (!StringUtils2.isNullOrEmpty(cardInfo.getRepayHandling())) {
            return cardInfo.getRepayHandling();
        } else if (cardInfo.getRepaymentStatus() == 8) {   // 无需还款
            // With status 8, a minus sign in repayAmount selects the surplus caption.
            if (!StringUtils2.isNullOrEmpty(cardInfo.getRepayAmount()) && cardInfo.getRepayAmount().contains("-")) {
                return "富余";
            } else {
                return "应还金额";
            }
        } else if ((isPendingConfirm() || isUpcoming()) && (getRepayStatus() == 1 || getRepayStatus() == 0 || getRepayStatus() == 2)) {
            return "已还最低";
        } else {
            if (isPendingBill() || cardInfo.getRepaymentStatus() == 6) {
                if (getRepayStatus() == 0) {
                    return "未出账单";
                } else {
                    return "应还金额";
                }
            } else {
                return "应还金额";
            }
        }
    }

    /**
     * Import type 3 items at their final stage with status 6 are excluded first. After that,
     * status 1 needs a repay date, while statuses 6 and 8, a pending bill, or status 2 with import
     * type 0 to 2 need a next bill date.
     */
    public boolean isAutoImportable() {
        if (cardInfo.getImportType() == 3 && cardInfo.getCurrentNum() == cardInfo.getStageNum() && cardInfo.getRepaymentStatus() == 6) {
            return false;
        } else if (cardInfo.getRepaymentStatus() == 1 && !StringUtils2.isNullOrEmpty(cardInfo.getRepayDate())) {
            return true;
        } else if ((cardInfo.getRepaymentStatus() == 6 || cardInfo.getRepaymentStatus() == 8 || isPendingBill()) && !StringUtils2.isNullOrEmpty(cardInfo.getNextBillDate())) {
            return true;
        } else return cardInfo.getRepaymentStatus() == 2 && (getRepayStatus() == 0 || getRepayStatus() == 1 || getRepayStatus() == 2) && !StringUtils2.isNullOrEmpty(cardInfo.getNextBillDate());
    }

    public String getSyncLabel() {
        if ((isPendingBill() || BillStatusHelper.isSetUnpaidStatus(cardInfo.getRepaymentStatus())) && getRepayStatus() == 0) {
            return "更新未出";
        } else {
            return "一键同步";
        }
    }

    /**
     * Status 1 counts days from now to the repay date and turns 0, 1 and 2 into single-character
     * day words. Statuses 6 and 8, pending bills and pending confirmation count days to the next
     * bill date, and anything else gives "".
     */
    public String getCountdownText() {
        if (cardInfo.getRepaymentStatus() == 1) {
            long day = DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getRepayCalendar());
            switch ((int) day) {
                case 0:
                    return "今";
                case 1:
                    return "明";
                case 2:
                    return "后";
                default:
                    return DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getRepayCalendar()) + "";
            }
        } else if (cardInfo.getRepaymentStatus() == 6 || cardInfo.getRepaymentStatus() == 8 || isPendingBill() || isPendingConfirm()) {
            return DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getNextBillCalendar()) + "";
        }
        return "";
    }

    /**
     * For status 1, fewer than three days to the repay date turns red; getCountdownAccentColor
     * applies the same rule.
     */
    public int getCountdownColor() {
        if (cardInfo.getRepaymentStatus() == 1) {
            if (DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getRepayCalendar()) < 3L) {
                return R.color.red_corner;
            } else {
                return R.color.globalTxtBlack;
            }
        } else {
            return R.color.import_contain_gray;
        }

    }

    /**
     * Pairs with getCountdownText through the same status split. It picks a due suffix, in a
     * shorter form under three days, or a days-until-bill suffix.
     */
    public String getCountdownSuffix() {
        if (cardInfo.getRepaymentStatus() == 1) {
            if (DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getRepayCalendar()) < 3L) {
                return "天还款";
            } else {
                return "天内还款";
            }
        } else if (cardInfo.getRepaymentStatus() == 6 || cardInfo.getRepaymentStatus() == 8 || isPendingBill() || isPendingConfirm()) {
            return "天后出账";
        }
        return "";
    }

    public int getCountdownAccentColor() {
        if (cardInfo.getRepaymentStatus() == 1) {
            if (DateUtils.daysBetween(cardInfo.getNowCalendar(), cardInfo.getRepayCalendar()) < 3L) {
                return R.color.red_corner;
            } else {
                return R.color.globalTxtBlack;
            }
        } else {
            return R.color.import_contain_gray;
        }
    }

    public String getDaysText() {
        if (cardInfo.getRepaymentStatus() == 1) {
            return DateUtils.formatMonthDay(cardInfo.getRepayCalendar());
        } else if (cardInfo.getRepaymentStatus() == 6 || cardInfo.getRepaymentStatus() == 8 || isPendingBill() || isPendingConfirm()) {
            return DateUtils.formatMonthDay(cardInfo.getNextBillCalendar());
        }
        return "";
    }

    /**
     * Overdue and bill-pending items count only when their matching date is present, while status
     * 4 and isNoBill need nothing more.
     */
    public boolean isUrgent() {
        return (isOverdue() && !StringUtils2.isNullOrEmpty(cardInfo.getRepayDate())) ||
                (isBillPending() && !StringUtils2.isNullOrEmpty(cardInfo.getBillDate())) ||
                cardInfo.getRepaymentStatus() == 4 || isNoBill();
    }

    /**
     * Overdue days are counted from the repay date to now. For a bill-pending item, 0 days since
     * the bill date gives the today text, and any other count n gives n followed by the days-ago
     * text.
     */
    public String getDateHint() {
        if (isOverdue()) {
            return "逾期" + DateUtils.daysBetween(cardInfo.getRepayCalendar(), cardInfo.getNowCalendar()) + "天";
        } else if (isBillPending()) {
            long day = DateUtils.daysBetween(cardInfo.getBillCalendar(), cardInfo.getNowCalendar());
            return day == 0 ? "今天出账" : day + "天前出账";
        } else if (isNoBill()) {
            return "补全账单日";
        } else if (cardInfo.getRepaymentStatus() == 4) {
            return "补全还款日";
        } else {
            return "";
        }
    }

    /**
     * Only overdue items get the red title; both other branches return the same grey.
     */
    public int getTitleColor() {
        if (isOverdue()) {
            return R.color.title_red;
        } else if (isBillPending() || isNoBill()) {
            return R.color.import_contain_gray;
        } else {
            return R.color.import_contain_gray;
        }

    }

    /**
     * Items that need action and are manual, bank import or sync import hide this action.
     * Otherwise repayment statuses 1 to 4 and 6 to 8 show it, and 0, 5 and any other value hide
     * it.
     */
    public boolean isVisibleAction() {
        if (needsAction() && (isManual() || isBankImport() || isSyncImport())) {
            return false;
        }
        switch (cardInfo.getRepaymentStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
                return true;
            default:
                return false;
        }
    }

    /**
     * A set-unpaid status maps to SET_UNPAID, status 7 to UNKNOW, and everything else to SET_PAID.
     */
    public BillStatusHelper.PaymentState getPaymentState() {
        if (isDueStatus()) {
            return BillStatusHelper.PaymentState.SET_UNPAID;
        } else if (isLoanType()) {
            return BillStatusHelper.PaymentState.UNKNOW;
        } else {
            return BillStatusHelper.PaymentState.SET_PAID;
        }
    }

    /**
     * The kind predicates test the import type through BillStatusHelper; getStatusCode,
     * getBankName and getAmountText branch on them.
     */
    public boolean isManual() {
        return BillStatusHelper.isStatusThree(cardInfo.getImportType());
    }

    private boolean isCreditCardType() {
        return BillStatusHelper.isPendingStatus(cardInfo.getImportType());
    }

    private boolean isBankImport() {
        return BillStatusHelper.isStatusFour(cardInfo.getImportType());
    }

    private boolean isSyncImport() {
        return BillStatusHelper.isStatusFive(cardInfo.getImportType());
    }

    /**
     * Status 3 is always overdue. Status 2 is overdue only when the import type is outside 0 to 2;
     * for those three types it counts only as pending confirmation.
     */
    public boolean isOverdue() {
        return (cardInfo.getRepaymentStatus() == 2 && getRepayStatus() != 0 && getRepayStatus() != 1 && getRepayStatus() != 2) ||
                cardInfo.getRepaymentStatus() == 3;

    }

    /**
     * Limited to import types 0 and 1, which given isOverdue leaves only status 3 items.
     */
    public boolean needsRepayHint() {
        return (getRepayStatus() == 1 || getRepayStatus() == 0) && isOverdue();
    }

    public String getNoteText() {
        return cardInfo.getCardNo();
    }

}
