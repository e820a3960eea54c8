/*
 * Holds the fields of a credit-card bill entry form as bindable FormItem objects, plus plain
 * timestamps, day numbers and a remark. The class is Serializable so the whole form can be passed
 * or stored at once. Each FormItem is created with its title, hint, an empty value and an enabled
 * flag, and only cardNo is also marked required. Views bind to the FormItem getters, and an edit
 * goes through FormItem.setValue, which notifies that item's own listeners rather than this
 * form's.
 */
package unnamed;

import android.databinding.Bindable;

import java.io.Serializable;

public class CardBillForm extends ListenerRegistry implements Serializable {

    private long     createTime;

    /**
     * syncTime is explicitly 0 until setSyncTime is called; createTime is left at the field
     * default, which is also 0.
     */
    private long     syncTime   = 0;
    private FormItem bank       = new FormItem("发卡银行", "选择银行", "", true);
    private FormItem cardNo     = new FormItem("卡号", "输入完整卡号", "", true, true);
    private FormItem holder     = new FormItem("持卡人", "输入您的姓名", "", false);
    private FormItem repayDate  = new FormItem("还款日", "请选择", "", true);
    private FormItem billDate   = new FormItem("账单日", "请选择", "", true);
    /**
     * billDay and repayDay are plain ints kept beside the billDate and repayDate items. Nothing
     * here keeps them in step with those items' text values, so callers must set both.
     */
    private int      billDay;
    private int      repayDay;
    private FormItem creditLimit = new FormItem("信用额度", "输入信用额度", "", false);
    private FormItem bill       = new FormItem("本期账单", "输入本期账单", "", true);
    private String   remark;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(long syncTime) {
        this.syncTime = syncTime;
    }

    @Bindable
    public FormItem getBank() {
        return bank;
    }

    @Bindable
    public FormItem getCardNo() {
        return cardNo;
    }

    @Bindable
    public FormItem getHolder() {
        return holder;
    }

    @Bindable
    public FormItem getRepayDate() {
        return repayDate;
    }

    @Bindable
    public FormItem getBillDate() {
        return billDate;
    }

    public int getBillDay() {
        return billDay;
    }

    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }

    public int getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(int repayDay) {
        this.repayDay = repayDay;
    }

    @Bindable
    public FormItem getCreditLimit() {
        return creditLimit;
    }

    @Bindable
    public FormItem getBill() {
        return bill;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
