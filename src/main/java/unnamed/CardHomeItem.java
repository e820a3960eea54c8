/*
 * Wraps one home-screen card record and gives the UI access to it that tolerates a null record.
 * With no record, most getters return 0, an empty string or "0.00" instead of throwing. The date
 * getters parse the record's yyyy-MM-dd strings into Calendars once and keep them in fields, so
 * later calls return the same object. Icon lookups go through BankIconResolver3, keyed by product
 * code or bank id. The login key is chosen by import type through BillStatusHelper.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.UnKnowListBean;

import java.util.Calendar;
import java.util.Date;

public class CardHomeItem {
    private CardHome.CardInfoHomeBean cardInfo;
    private boolean editable;
    
    /**
     * These three are built lazily from the matching date strings. Each stays null while its
     * string fails to parse, so every call tries the parse again.
     */
    private Calendar billCalendar;
    private Calendar nextBillCalendar;
    private Calendar repayCalendar;
    
    public CardHomeItem(CardHome.CardInfoHomeBean cardInfo, boolean editable) {
        this.cardInfo = cardInfo;
        this.editable = editable;
    }
    
    public boolean isEditable() {
        return editable;
    }
    
    public long getId() {
        if (cardInfo == null) {
            return 0;
        }
        return cardInfo.getId();
    }
    
    public String getProductCode() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getProductCode();
    }
    
    public int getBankId() {
        if (cardInfo == null) {
            return 0;
        }
        // The cast narrows the record's bank id to int, which is the type the bank icon lookup
        // takes.
        return (int) cardInfo.getBankId();
    }
    
    public String getProductName() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getProductName();
    }
    
    public String getBankAlias() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getBankAlias();
    }
    
    public String getCardHolder() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getCardHolder();
    }
    
    public String getCardNo() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getCardNo();
    }
    
    public String getRepayAmount() {
        if (cardInfo == null) {
            return "0.00";
        }
        return cardInfo.getRepayAmount();
    }
    
    public String getUnpaidAmount() {
        if (cardInfo == null) {
            return "0.00";
        }
        return cardInfo.getUnpaidAmount();
    }
    
    /**
     * The two empty cases show differently. With no record this returns "0.00", but with a record
     * whose unsettled consumption is null it returns "待更新".
     */
    public String getUnSettledConsumptionOrDefault() {
        if (cardInfo == null) {
            return "0.00";
        }
        String unSettledConsumption = "待更新";
        if (cardInfo.getUnSettledConsumption() != null) {
            unSettledConsumption = cardInfo.getUnSettledConsumption();
        }
        return unSettledConsumption;
    }
    
    public int getRepaymentStatus() {
        if (cardInfo == null) {
            return 0;
        }
        return cardInfo.getRepaymentStatus();
    }
    
    public int getImportType() {
        if (cardInfo == null) {
            return 0;
        }
        return cardInfo.getImportType();
    }
    
    public UnKnowListBean getUnKnowList() {
        if (cardInfo == null) {
            return null;
        }
        return cardInfo.getUnKnowList();
    }
    
    public int getCardTypeByProductCode() {
        return BankIconResolver3.getLoanIconRes(getProductCode());
    }
    
    public int getDefaultCardType() {
        return BankIconResolver3.getHuabeiIconRes();
    }
    
    public int getCardTypeByBankId() {
        return BankIconResolver3.getBankIconRes(getBankId());
    }
    
    public String getNextBillDate() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getNextBillDate();
    }
    
    public String getBillDate() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getBillDate();
    }
    
    public String getRepayDate() {
        if (cardInfo == null) {
            return "";
        }
        return cardInfo.getRepayDate();
    }
    
    /**
     * Unlike most getters here, this reads the record without a null check, so it requires a
     * record to be present.
     */
    public boolean isRepayMinimum() {
        return cardInfo.isRepayMin();
    }
    
    public boolean hasPreviousBill() {
        if (cardInfo == null) {
            return false;
        }
        return cardInfo.isHasPreviousBill();
    }
    
    public String getLoginKey() {
        if (cardInfo == null) {
            return "";
        }
        
        // For import type "status zero" the key is the crawler entry id turned into a string. For
        // "status one" it is the mail address. Any other type gives an empty string.
        if (BillStatusHelper.isStatusZero(getImportType())) {
            return String.valueOf(cardInfo.getCrawlerEntryId());
        } else if (BillStatusHelper.isStatusOne(getImportType())) {
            return cardInfo.getMail();
        } else {
            return "";
        }
    }
    
    /**
     * If the bill date string does not parse, the field stays null and null is returned. A later
     * call parses again rather than remembering the failure.
     */
    public Calendar getBillCalendar() {
        if (billCalendar == null) {
            Date billDate = DateUtils.parseDate(getBillDate(), "yyyy-MM-dd");
            if (billDate == null) {
                return billCalendar;
            }
            billCalendar = Calendar.getInstance();
            billCalendar.setTime(billDate);
        }
        return billCalendar;
    }
    
    public Calendar getNextBillCalendar() {
        if (nextBillCalendar == null) {
            Date nextBillDate = DateUtils.parseDate(getNextBillDate(), "yyyy-MM-dd");
            if (nextBillDate == null) {
                return nextBillCalendar;
            }
            nextBillCalendar = Calendar.getInstance();
            nextBillCalendar.setTime(nextBillDate);
        }
        return nextBillCalendar;
    }
    
    public Calendar getRepayCalendar() {
        if (repayCalendar == null) {
            Date repayDate = DateUtils.parseDate(getRepayDate(), "yyyy-MM-dd");
            if (repayDate == null) {
                return repayCalendar;
            }
            repayCalendar = Calendar.getInstance();
            repayCalendar.setTime(repayDate);
        }
        return repayCalendar;
    }
    
    /**
     * Builds a new Calendar on every call, unlike the cached date getters, so each call reflects
     * the current time.
     */
    public Calendar getNowCalendar() {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        return nowCalendar;
    }
    
    public String getPayment() {
        if (cardInfo == null) {
            return "0.00";
        }
        return cardInfo.getPayment();
    }
    
    /**
     * Like isRepayMinimum, the last three getters read the record without a null check and require
     * a record.
     */
    public String getRepayHandling() {
        return cardInfo.getRepayHandling();
    }
    
    public int getCurrentNum() {
        return cardInfo.getCurrentNum();
    }
    
    public int getStageNum() {
        return cardInfo.getStageNum();
    }
}
