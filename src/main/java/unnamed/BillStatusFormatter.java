/*
 * Turns a bill's status code from ShowDetailDataBill, wrapped in RepayBillInfo, into a dot
 * drawable, a text color, a status text and date and period strings. Codes 1 to 4 are matched by
 * the four private checks; any other code gives the black dot, the black color and an empty status
 * text.
 */
package unnamed;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataBill;

import java.util.Calendar;

public class BillStatusFormatter {
    private RepayBillInfo detail;

    public BillStatusFormatter(ShowDetailDataBill detail) {
        this.detail = new RepayBillInfo(detail);
    }

    public int getStatusDotRes() {
        int id = R.drawable.bg_black_dot;

        // Codes 2 and 3 share the red dot, code 1 is gray, and code 4 and any other code are
        // black.
        if (isUnpaid()||isCountingDown()) {
            id = R.drawable.bg_red_dot;
        } else if (isPaid()) {
            id = R.drawable.bg_gray_dot;
        } else if (isPendingRepay()) {
            id = R.drawable.bg_black_dot;
        }
        return id;
    }

    

    public int getStatusColor() {

        int resId = R.color.detail_black;
        // The status checks are exclusive, so at most one of these assignments takes effect.
        if (isUnpaid()||isCountingDown()) {
            resId = R.color.title_red;
        }
        if (isPaid()) {
            resId = R.color.import_contain_gray;
        }
        if (isPendingRepay()) {
            resId = R.color.detail_black;
        }
        return AppGlobals.getContext().getResources().getColor(resId);
    }

    public String getDateText() {
        if (detail.getRepayDate() == null) {

            return "";
        }
        // Calendar.MONTH is zero-based, hence the +1; the parts have no zero padding, giving text
        // such as year/3/7.
        return new StringBuilder().append(detail.getRepayDate().get(Calendar.YEAR)).append("/")
                .append(detail.getRepayDate().get(Calendar.MONTH) + 1).append("/").append(detail.getRepayDate().get(Calendar.DAY_OF_MONTH)).toString();
    }

    public String getDescription() {
        
        return detail.getPaymentText();

    }

    public String getStatusText() {
        String statusText = "";
        if (isPendingRepay()) {

            statusText = "待还";

        } else if (isPaid()) {

            statusText = "已还";

        } else if (isUnpaid()) {
            statusText = "未还清";
        } else if(isCountingDown()){
            // A negative day count means overdue: -3 gives "逾期3天", while 5 gives "剩余5天".
            if (detail.getRemainderRepaymentDays() < 0) {
                statusText = "逾期" + Math.abs(detail.getRemainderRepaymentDays()) + "天";
            } else {
                statusText = "剩余" + detail.getRemainderRepaymentDays() + "天";
            }
        }
        return statusText;

    }

    public String getPeriodText() {

        return detail.getCurrentNum() + "期";
    }

    

    private boolean isPaid() {
        return detail.getBillStatus() == 1;
    }
    private boolean isUnpaid(){
        return detail.getBillStatus() == 2;
    }
    private boolean isCountingDown(){
        return detail.getBillStatus() == 3;
    }
    

    private boolean isPendingRepay() {
        return detail.getBillStatus() == 4;
    }

    public boolean isClickable(){

        return true;
    }
}
