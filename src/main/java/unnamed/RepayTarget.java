/*
 * Gives one view of a repayment target over a card detail, a home-list card or a credit card,
 * checked in that order. Each constructor sets one source, and each getter returns the value from
 * the first non-null source. The amount, import type and bank-repay getters fall back to "0.0", 0
 * and false when no source is set.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;

public class RepayTarget {
    private CreditCardDetail detail;
    private CardHome.CardInfoHomeBean cardInfo;
    private CreditCard creditCard;

    public RepayTarget(CreditCardDetail detail) {
        this.detail = detail;
    }
    public RepayTarget(CardHome.CardInfoHomeBean data) {
        this.cardInfo = data;
    }

    public long getId() {
        if (detail != null) {
            return detail.getId();
        }
        if (cardInfo != null) {
            return cardInfo.getId();
        }
        return creditCard.getId();
    }

    public String getRepayAmount() {
        if (detail != null) {
            return detail.getRepayAmount();
        }
        if (cardInfo != null) {
            // For a home-list card the amount comes from its unpaid amount; for a credit card it
            // comes from its repay model's total.
            return cardInfo.getUnpaidAmount();
        }
        if (creditCard != null) {
            return creditCard.getCardRepayModel().getTotalRepayMoney();
        }
        return "0.0";
    }

    public int getImportType() {
        if (detail != null) {
            return detail.getImportType();
        }
        if (cardInfo != null) {
            return cardInfo.getImportType();
        }
        if (creditCard != null) {
            // A credit card reports its entry source as the import type.
            return creditCard.getEntrySrc();
        }
        return 0;
    }

    public boolean isBankCardRepayable() {
        if (detail != null) {
            return detail.isCanBankCardRepay();
        }
        if (cardInfo != null) {
            return cardInfo.isCanBankCardRepay();
        }
        if (creditCard != null) {
            return creditCard.isCanBankCardRepay();
        }
        return false;
    }
}
