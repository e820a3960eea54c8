package unnamed;

import com.lanrovan.android.billimport.entity.CreditNetBank;
import com.lanrovan.android.billimport.entity.ImportBankListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Display row for an import bank: id, name, icon URL, and a bundled drawable resolved from the id.
 */
public class BankItem2 extends ListenerRegistry {
   public long bankId;

    public String bankName;
    public String iconUrl;

    public int iconRes;

    public BankItem2(long bankId, String bankName, String iconUrl){
        this.bankId = bankId;
        this.bankName = bankName;
        this.iconUrl = iconUrl;
        // Resolved when the item is built; unknown ids get bank_10.
        iconRes = ResourceUtils.getBankIconRes(bankId);
    }

    /**
     * Never returns null. An unavailable or unparsable bank list yields an empty list.
     */
    public static List<BankItem2> getBanks() {
        List<BankItem2> result = new ArrayList<>();
        ImportBankListEntity importBankListEntity = BankListStore.getImportBankList();
        try {
            result = toBankItems(importBankListEntity);
        } catch (Exception ex) {
        }
      return result;
    }

    public static List<BankItem2> toBankItems(ImportBankListEntity importBankListEntity) {
        List<BankItem2> result = new ArrayList<>();
        try {
            // Exceptions are swallowed here. A null entity gives an empty list, and a failure
            // part-way through keeps the items already added.
            if (importBankListEntity.list != null && importBankListEntity.list.size() > 0) {
                for (CreditNetBank entity : importBankListEntity.list) {
                    result.add(new BankItem2(entity.bankId, entity.bankName, entity.bankIConUrl));
                }
            }
        } catch(Exception ex) {

        }
        return result;
    }

}
