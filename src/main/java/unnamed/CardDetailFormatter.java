/*
 * Turns a CreditCardDetail into the display strings and calendars of a card detail screen:
 * amounts, dates, free days, credit limits and the field captions that change with the detail's
 * import type. Each public method reads only its argument, and the amount, date and limit texts
 * fall back to placeholders such as "--" or "" when a detail or field is missing.
 * getRepayAmountText and formatAmount work as a pair: the first picks the raw amount by repayment
 * status, and the second shortens large values with a unit suffix. The date texts format the
 * Calendars built by getBillDateCalendar and getRepayDateCalendar.
 */
package unnamed;

import android.text.TextUtils;

import com.lanrovan.creditcardmgr.vo.CreditCardDetail;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardDetailFormatter {

    boolean enabled = true;

    /**
     * Returns the stored minimum repayment unchanged, or "--" when the detail is null or
     * StringUtils3 finds that field null or empty.
     */
    public String getMinRepaymentText(CreditCardDetail detail) {
        if (detail == null) {
            return "--";
        } else {
            if (!StringUtils3.isNullOrEmpty(detail.getMinRepayment())) {
                return detail.getMinRepayment();
            }
            return "--";
        }
    }

    /**
     * Picks the raw amount first: repayAmount when BillStatusHelper treats the repayment status as
     * set-unpaid, otherwise unpaidAmount.
     */
    public String getRepayAmountText(CreditCardDetail detail) {
        if (detail == null) {
            return "";
        } else {
            String amount;
            if (BillStatusHelper.isSetUnpaidStatus(detail.getRepaymentStatus())) {
                amount = detail.getRepayAmount();
            } else {
                amount = detail.getUnpaidAmount();
            }
            // This paid/unpaid check runs before the sign and status checks, so when either helper
            // matches, the placeholder wins even over a negative amount.
            if (BillStatusHelper.shouldSetPaid(detail.getRepaymentStatus(), detail.isHasPreviousBill(), detail.getUnKnowList())
                    || BillStatusHelper.shouldSetUnpaid(detail.getRepaymentStatus(), detail.isHasPreviousBill(), detail.getUnKnowList())) {
                return "暂无金额";
            }

            // A minus sign anywhere in the amount string, e.g. "-200.00", yields the no-repayment
            // text instead of a number.
            if (!StringUtils2.isNullOrEmpty(amount) && amount.contains("-")) {
                return "无需还款";
            } else if (BillStatusHelper.isStatusEight(detail.getRepaymentStatus())) {
                return "无需还款";
            } else if (BillStatusHelper.isStatusSix(detail.getRepaymentStatus())) {
                return "本期已还";
            } else {
                // Only the cases left after every status check reach formatAmount.
                return formatAmount(amount);
            }
        }
    }

    public String getRepayDateText(CreditCardDetail detail) {
        // The repay calendar is null when the repay date does not parse, which gives "--". It is
        // built twice here, once for the check and once for formatting.
        if (detail == null || getRepayDateCalendar(detail) == null) {
            return "--";
        } else {
            return DateUtils.formatMonthDay(getRepayDateCalendar(detail));
        }
    }

    /**
     * getBillDateCalendar falls back to the current time rather than null. For a non-null detail
     * with an unparseable bill date this therefore formats today's month and day, and only a null
     * detail gives "".
     */
    public String getBillDateText(CreditCardDetail detail) {
        if (detail == null || getBillDateCalendar(detail) == null) {
            return "";
        } else {
            return DateUtils.formatMonthDay(getBillDateCalendar(detail));
        }
    }

    /**
     * Zero or negative free days show "--", and a positive count is shown as a plain integer
     * string.
     */
    public String getFreeDaysText(CreditCardDetail detail) {
        if (detail == null) {
            return "--";
        } else {
            if (detail.getFreeDays() > 0) {
                return detail.getFreeDays() + "";
            }
            return "--";
        }
    }


    /**
     * Values of at least 100,000,000 are divided by 100,000,000 and given one decimal and the 亿
     * suffix, e.g. "250000000" gives "2.5亿". Values from 1,000,000 up are divided by 10,000, e.g.
     * "2500000" gives "250.0万". Smaller values and strings that fail to parse come back unchanged.
     * The decimal separator follows the default locale.
     */
    private String formatAmount(String amount) {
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

    /**
     * Expects a non-null detail, since it is dereferenced without a check.
     */
    public String getCreditLimitText(final CreditCardDetail detail) {
        if (detail.getImportType() == 6) {
            // For import type 6 only the first credit line's available limit is shown. A missing
            // list, an empty list or an empty value all end in "--", through either the check or
            // the catch.
            try {
                if (StringUtils3.isNullOrEmpty(detail.getCreditLines().get(0).getAvailableLimit())) {
                    return "--";
                }
            } catch (Exception e) {
                return "--";
            }
            return detail.getCreditLines().get(0).getAvailableLimit();
        } else {
            StringBuilder sb = new StringBuilder();
            // For other import types the detail-level limit acts as a gate: when it is empty
            // nothing is shown, even if credit lines exist.
            if (StringUtils2.isNullOrEmpty(detail.getLimit())) {
                return "";
            }

            // Joins each credit line as sign plus limit, separated by " / ", so lines ("¥","5000")
            // and ("$","800") give "¥5000 / $800". An empty list gives "".
            for (int i = 0; i < detail.getCreditLines().size(); i++) {
                CreditCardDetail.CreditLinesBean item = detail.getCreditLines().get(i);
                if (i == 0) {
                    sb = new StringBuilder(item.getSign() + item.getLimit());
                } else {
                    sb.append(" / ");
                    sb.append(item.getSign()).append(item.getLimit());
                }
            }
            return sb.toString();
        }
    }

    /**
     * Import type 6 gets the available-limit caption, type 3 the current-period caption, and every
     * other type the credit-limit caption.
     */
    public String getLimitLabel(CreditCardDetail detail) {
        if (detail.getImportType() == 6) {
            return "可用额度";
        } else if (detail.getImportType() == 3) {
            return "当前期数";
        } else {
            return "信用额度";
        }
    }

    public String getMinRepayLabel(CreditCardDetail detail) {
        if (detail.getImportType() == 3) {
            return "贷款总金额";
        } else {
            return "最低应还";
        }
    }

    /**
     * Import type 3 swaps the bill-date slot for a minimum-repayment caption. The neighbouring
     * caption getters switch on the same code, so the screen's captions change together.
     */
    public String getMinRepayOrBillLabel(CreditCardDetail detail) {
        if (detail.getImportType() == 3) {
            return "最低还款";
        } else {
            return "账单日期";
        }
    }

    public String getRepayDateLabel(CreditCardDetail detail) {
        if (detail.getImportType() == 3) {
            return "代还本息";
        } else {
            return "还款日期";
        }
    }

    /**
     * Never returns null: a null detail, or a bill date that does not parse as yyyy-MM-dd, leaves
     * the Calendar at the current time.
     */
    public Calendar getBillDateCalendar(CreditCardDetail detail) {
        Calendar calendar = Calendar.getInstance();
        if (detail == null) {
            return calendar;
        } else {
            Date date = DateUtils.parseDate(detail.getBillDate(), "yyyy-MM-dd");
            if (date != null) {
                calendar.setTime(date);
            }
            return calendar;
        }
    }

    /**
     * Unlike the bill-date version, an unparseable repay date returns null, which getRepayDateText
     * turns into "--". A null detail still returns the current time.
     */
    public Calendar getRepayDateCalendar(CreditCardDetail detail) {
        Calendar calendar = Calendar.getInstance();
        if (detail == null) {
            return calendar;
        } else {
            Date date = DateUtils.parseDate(detail.getRepayDate(), "yyyy-MM-dd");
            if (date != null) {
                calendar.setTime(date);
                return calendar;
            } else {
                return null;
            }
        }
    }

    /**
     * Returns true as soon as one character lies in U+4E00–U+9FA5, the basic CJK unified ideograph
     * range. Null or empty input returns false, and the pattern is compiled anew on each call.
     */
    public boolean containsChinese(String string) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
        Matcher m = p.matcher(string);

        if (m.find()) {
            return true;
        }

        return false;
    }
}
