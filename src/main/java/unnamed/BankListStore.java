package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.android.billimport.entity.ChooseBankListEntity;
import com.lanrovan.android.billimport.entity.ImportBankListEntity;

import java.io.InputStream;

public class BankListStore {

    /**
     * Prefers the list saved under "import_bank_list". Falls back to the bundled
     * support_banks.json asset when the saved list is missing or empty.
     */
    public static ImportBankListEntity getImportBankList() {
        Context context = HostSdkManager.getInstance().getContext();

        ImportBankListEntity cached = BankListStore.readCachedImportBankList();
        if (cached != null && cached.list != null && cached.list.size() != 0) {
            return cached;
        } else {
            // May still return null if the asset is missing, unreadable or fails to parse.
            return loadBundledBankList(context);
        }
    }

    private static ImportBankListEntity readCachedImportBankList() {
        String json = AppPreferences3.getInstance().getString("import_bank_list", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ImportBankListEntity tmp = new ImportBankListEntity();
        tmp.fromJson(json);
        return tmp.fromJson(json);
    }

    /**
     * Returns null when nothing is saved. BankListPresenter writes this key after a successful
     * network load.
     */
    public static ChooseBankListEntity getChooseBankList() {
        String json = AppPreferences3.getInstance().getString("choose_bank_list", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new ChooseBankListEntity().fromJson(json);
    }


    private static ImportBankListEntity parseBankList(byte[] bytes) throws Exception {
        // Missing or zero-length content gives null, the same as a parse failure.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ImportBankListEntity bankListEntity = new ImportBankListEntity();
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String json = new String(bytes);
        try {
            return bankListEntity.fromJson(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static ImportBankListEntity loadBundledBankList(Context context) {
        try (InputStream inputStream = context.getAssets().open("support_banks.json")) {
            byte[] bytes = StreamUtils.readAllBytes(inputStream);
            return parseBankList(bytes);
        } catch (Exception ex) {
            return null;
        }
    }

}
