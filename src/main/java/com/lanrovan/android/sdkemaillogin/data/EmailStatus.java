package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonModel;
import unnamed.JsonParser;

/**
 * One answer of the mailbox import status query: progress, the bill lines found so far and the
 * cards parsed and stored for the mailbox.
 */
@Keep
public class EmailStatus implements JsonModel<EmailStatus> {
    private String mail;
    private int importMonths;
    private ForceProgress forceProgress;
    private ArrayList<String> billImportInfo;
    private List<CreditCardParseInfosBean> creditCardParseInfos;
    private List<CreditCardStoreInfosBean> creditCardStoreInfos;
    private ArrayList<SimpleAccount> simpleAccounts;

    @Override
    public EmailStatus fromJson(String raw) {
        return new JsonParser().fromJson(raw, EmailStatus.class);
    }

    public String getMail() {
        return mail;
    }

    public int getImportMonths() {
        return importMonths;
    }

    /**
     * An answer without progress reads as unfinished.
     */
    public ForceProgress getForceProgress() {
        return forceProgress == null ? new ForceProgress() : forceProgress;
    }

    public ArrayList<String> getBillImportInfo() {
        return billImportInfo == null ? new ArrayList<String>() : billImportInfo;
    }

    public List<CreditCardParseInfosBean> getCreditCardParseInfos() {
        return creditCardParseInfos;
    }

    public List<CreditCardStoreInfosBean> getCreditCardStoreInfos() {
        return creditCardStoreInfos;
    }

    public ArrayList<SimpleAccount> getSimpleAccounts() {
        return simpleAccounts;
    }

    @Keep
    public static class ForceProgress {
        private boolean finish;

        public boolean isFinish() {
            return finish;
        }
    }

    /**
     * A card seen in a parsed bill mail.
     */
    @Keep
    public static class CreditCardParseInfosBean {
        public String bank;
        public String cardNo;
    }

    /**
     * A card stored from the mailbox, with its bills newest first.
     */
    @Keep
    public static class CreditCardStoreInfosBean {
        public Integer bankId;
        public String bank;
        public String cardNo;
        public String holder;
        public List<BillInfo> billInfos;

        public Integer getBankId() {
            return bankId;
        }

        public String getBank() {
            return bank;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getHolder() {
            return holder;
        }

        public List<BillInfo> getBillInfos() {
            return billInfos;
        }
    }

    @Keep
    public static class BillInfo {
        public long billDate;

        public long getBillDate() {
            return billDate;
        }
    }

    /**
     * A bill that carries too little to make a full card ("简版账单").
     */
    @Keep
    public static class SimpleAccount {
        public String bank;
        public String cardNo;
    }
}
