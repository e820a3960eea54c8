/*
 * Bindable form model for the credit or debit card entry page. It holds seven FormField instances,
 * each built with a title, a hint, an empty value and an enabled flag, and exposes each through a
 * @Bindable getter that layouts can read. The issuing bank, card number, repayment date and bill
 * date fields are enabled; the other three are not.
 */
package unnamed;

import android.databinding.Bindable;

import java.io.Serializable;

/**
 * 信用卡|借记卡表单data实体类
 */
@SuppressWarnings("unused")
public class CardFormFields extends LrBaseEntity implements Serializable {

    /**
     * The fourth constructor argument is the enabled flag. Every field starts with an empty value.
     */
    private FormField issuingBank = new FormField("发卡银行", "选择银行", "", true);

    private FormField cardNumber = new FormField("卡号", "输入完整卡号（可不填）", "", true);

    private FormField cardholderName = new FormField("持卡人", "输入您的姓名 (可不填)", "", false);

    private FormField repaymentDate = new FormField("还款日", "请选择", "", true);

    private FormField billDate = new FormField("账单日", "请选择", "", true);

    private FormField creditLimit = new FormField("信用额度", "输入信用额度 (可不填)", "", false);

    private FormField currentDebt = new FormField("当前欠款", "输入当前欠款", "", false);

    private long timestamp = 0l;

    @Bindable
    public FormField getIssuingBank() {
        return issuingBank;
    }

    @Bindable
    public FormField getCardNumber() {
        return cardNumber;
    }

    @Bindable
    public FormField getCardholderName() {
        return cardholderName;
    }

    @Bindable
    public FormField getRepaymentDate() {
        return repaymentDate;
    }

    @Bindable
    public FormField getBillDate() {
        return billDate;
    }

    @Bindable
    public FormField getCreditLimit() {
        return creditLimit;
    }

    @Bindable
    public FormField getCurrentDebt() {
        return currentDebt;
    }
}
