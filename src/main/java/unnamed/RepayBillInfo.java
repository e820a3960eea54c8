/*
 * Null-safe wrapper over a ShowDetailDataBill: each getter forwards to the bill. When the bill is
 * null, it returns a default instead: the current time, 0, or "0.0".
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.ShowDetailDataBill;

import java.util.Calendar;

public class RepayBillInfo {

    private ShowDetailDataBill bill;

    public RepayBillInfo(ShowDetailDataBill bill) {
        this.bill = bill;
    }

    public Calendar getRepayDate() {
        if (bill == null) {
            // A null bill gives a fresh Calendar at the current moment, so each call returns a
            // different time.
            return Calendar.getInstance();
        }
        return bill.getRepayDate();
    }

    public int getCurrentNum() {
        if (bill == null) {
            return 0;
        }
        return bill.getCurrentNum();
    }

    public long getRemainderRepaymentDays() {
        if (bill == null) {
            return 0;
        }
        return bill.getRemainderRepaymentDays();
    }

    public String getPaymentText() {
        if (bill == null) {
            return "0.0";
        }
        // An empty payment is shown as "0.0".
        return StringUtils.isEmpty(bill.getPayment()) ? "0.0" : bill.getPayment();
    }

    public int getBillStatus() {
        if (bill == null) {
            return 0;
        }
        return bill.getBillStatus();
    }
}
