/*
 * Keeps the identity of the account being shown: its id, account type, login key, and an import
 * type resolved to an enum. It sends detail requests through one CreditCardApi instance taken when
 * the controller is built. A bind method fills these fields from a loaded response. Credit card
 * details take their account type from the card's import type, manual loans use 4 and automatic
 * loans 5. Both loan kinds use the product code as the login key.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class LoanQueryController {
    
    private long accountId;
    private int accountType;
    private int importType;
    private String loginKey;
    private String queryKey;
    private ImportTypes.ImportType importTypeEnum;
    private int pageIndex = 1;
    private int pageSize = 10;
    
    CreditCardDetail creditCard;
    ManualLoan manualLoan;
    LoanAutoDetailResponse autoLoanDetail;
    
    CreditCardApi api = CreditCardApi.getInstance(AppContext.getContext());
    
    public void bindCreditCard(CreditCardDetail creditCard) {
        this.creditCard = creditCard;
        // The account type must be set before resolveLoginKey, which branches on it. The card's
        // bank id then goes to setImportType, which also resolves the enum.
        this.setAccountType(creditCard.getImportType());
        this.resolveLoginKey(creditCard);
        this.setAccountId(creditCard.getId());
        this.setImportType(creditCard.getBankId());
    }
    
    public void bindManualLoan(ManualLoan manualLoan) {
        this.manualLoan = manualLoan;
        this.setAccountType(4);
        this.setLoginKey(manualLoan.getLoanDetail().getProductCode());
        this.setAccountId(manualLoan.getLoanDetail().getId());
    }
    
    public void bindLoanAutoDetail(LoanAutoDetailResponse autoLoanDetail) {
        this.autoLoanDetail = autoLoanDetail;
        this.setAccountType(5);
        this.setLoginKey(autoLoanDetail.getLoanAutoDetail().getProductCode());
        this.setAccountId(autoLoanDetail.getLoanAutoDetail().getAccountId());
    }
    
    /**
     * Status zero takes the crawler entry id and status one the mail address. Any other account
     * type leaves loginKey as it was from an earlier bind.
     */
    private void resolveLoginKey(CreditCardDetail creditCard) {
        if (creditCard == null) {
            loginKey = "";
        }
        if (BillStatusHelper.isStatusZero(getAccountType())) {
            loginKey = String.valueOf(creditCard.getCrawlerEntryId());
        } else if (BillStatusHelper.isStatusOne(getAccountType())) {
            loginKey = creditCard.getMail();
        }
    }
    
    private void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
    
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
    
    public long getAccountId() {
        return accountId;
    }
    
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
    
    public int getAccountType() {
        return accountType;
    }
    
    /**
     * Stores the code and the enum from ImportTypes.fromCode together, so the two always match.
     */
    public void setImportType(int importType) {
        this.importType = importType;
        this.setImportTypeEnum(ImportTypes.fromCode(importType));
    }
    
    public String getQueryKey() {
        return queryKey;
    }
    
    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }
    
    public ImportTypes.ImportType getImportTypeEnum() {
        return importTypeEnum;
    }
    
    private void setImportTypeEnum(ImportTypes.ImportType importTypeEnum) {
        this.importTypeEnum = importTypeEnum;
    }
    
    /**
     * These two fetches take id and type as arguments instead of reading the bound fields.
     * fetchManualLoan and fetchLoanAutoDetail use the bound account id instead.
     */
    public void fetchCreditCardDetail(long accountId, int accountType, Response.Listener l, WacErrorListener err,
            boolean isCache) {
        api.getCreditCardDetail(accountId, accountType, l, err, isCache);
    }
    
    public void fetchLoanAccount(long accountId, int accountType, Response.Listener l, WacErrorListener err, boolean isCache) {
        api.getAccountDetail(accountId, accountType, l, err, isCache);
    }
    
    public void fetchManualLoan(Response.Listener l, WacErrorListener err, boolean isCache) {
        api.getManualLoan(getAccountId(), l, err, isCache);
    }
    
    public void fetchLoanAutoDetail(String orderNo, Response.Listener l, WacErrorListener err, boolean isCache) {
        api.getLoanAutoDetail(getAccountId(), orderNo, l, err, isCache);
    }
    
    public CreditCardDetail getCreditCard() {
        return creditCard;
    }
}
