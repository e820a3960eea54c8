/*
 * Builds repayment status and date strings from a ShowDetailDataInfo, which setInfo must supply
 * before any getter is called. getRepayStatusText chooses its text by repay status and relies on
 * switch fall-through between the cases.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;

import java.util.Calendar;

/**
 * 默认账单中显示的数据
 */
public class RepayInfoFormatter {
    ShowDetailDataInfo info;

    public void setInfo(ShowDetailDataInfo info) {
        this.info = info;

    }

    public String getRepayStatusText() {

        String repayStatusText = "";
        switch (info.getRepayStatus()) {

            // Status 1 without a repay date falls through to the overdue case, and status 2 or 3
            // without one falls through to case 6, so both end with the next-bill text.
            case 1:
                repayStatusText = getRepayDateText();
                if (!StringUtils2.isNullOrEmpty(repayStatusText)) {
                    repayStatusText = repayStatusText + "应还";
                    break;
                }
            case 2:
            case 3: {
                if (info.getRepayDateObj() != null) {
                    repayStatusText = "已逾期" + DateUtils.daysBetween(info.getRepayDateObj(), info.getNowCalender()) + "天";
                    break;
                }
            }
            case 6:
                if (info.isHasNextBillDay()) {
                    // One is added to the day count from now to the next bill date: a count of 4
                    // shows "5天后出账".
                    repayStatusText = (DateUtils.daysBetween(info.getNowCalender(), info.getNextBillDateObj()) + 1) + "天后出账";

                } else {
                    repayStatusText = "本期账单金额";
                }
                break;
            default:
                repayStatusText = "本期账单金额";
        }

        return repayStatusText;
    }

    public String getRepayDateText() {
        String date = "";
        if (info.getRepayDateObj() == null) {
            return "";
        }
        // Calendar.MONTH is zero-based, so one is added to get the calendar month.
        date = (info.getRepayDateObj().get(Calendar.MONTH) + 1) + "月" + info.getRepayDateObj().get(Calendar.DAY_OF_MONTH) + "日";

        return date;
    }

    public String getRepayShortDateText() {
        if (info.getRepayDateObj() == null) {

            return "";
        }
        return (info.getRepayDateObj().get(Calendar.MONTH) + 1) + "/" + (info.getRepayDateObj().get(Calendar.DAY_OF_MONTH));
    }
}
