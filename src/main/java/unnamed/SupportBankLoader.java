/*
 * Loads the list of supported banks. It prefers a copy previously saved in the encoded file store
 * and falls back to the JSON bundled in the app's assets. Only the asset copy is sorted by show
 * order; a saved copy is returned in stored order. The save methods hand raw JSON text to
 * ThreadHelper under fixed file names.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class SupportBankLoader {
    public static List<CreditNetBank> loadSupportBanks() {
        List<CreditNetBank> banks = null;

        try {
            // readFile gives null on any read failure, and Gson returns null for null input, so
            // banks stays null and the asset fallback runs. Malformed JSON throws and is caught
            // the same way.
            String bankJson = EncodedFileStore.readFile(AppGlobals.getApplicationContext(), "support_banks.json");
            banks = (List<CreditNetBank>) new Gson().fromJson(bankJson, new TypeToken<List<CreditNetBank>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        if (banks == null) {
            try {
                String bankJson = SupportBankLoader.readAssetText("support_banks.json");
                banks = (List<CreditNetBank>) new Gson().fromJson(bankJson, new TypeToken<List<CreditNetBank>>() {
                }.getType());

                // The sort works in place on the list Gson returned.
                banks = sortByShowOrder(banks);
            } catch (Exception e) {
                // A missing asset gives empty text, Gson then yields null, and sorting null
                // throws. In that case the result ends up null.
                banks = null;
            }
        }

        return banks;
    }

    public static void saveAutoShowBanks(String autoShowJson) {
        ThreadHelper.startSaveFile(autoShowJson, "auto_show_banks.json");
    }

    public static void saveSupportBanks(String bankJson) {
        ThreadHelper.startSaveFileWithoutId(bankJson, "support_banks.json");
    }

    public static String readAssetText(String fileName) {
        StringBuilder builder = new StringBuilder();
        // try-with-resources closes both streams. Lines are joined without breaks, and on an error
        // the text read so far is returned.
        try (InputStream inputStream = AppGlobals.getApplicationContext().getAssets().open(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            String currentLine;
            while ((currentLine = reader.readLine()) != null) {
                builder.append(currentLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonText = builder.toString();

        return jsonText;
    }

    // Insertion sort by showOrder, then bankId; null entries are skipped
    public static List<CreditNetBank> sortByShowOrder(List<CreditNetBank> banks) {
        // Each non-null entry moves left past entries that sort after it, and null slots stay
        // where they are. For example, show orders [3,1,2] become [1,3,2] and then [1,2,3].
        for (int i = 1; i < banks.size(); i++) {

            CreditNetBank currentBank = banks.get(i);
            if (currentBank == null) continue;

            int pos = i;
            for (int j = i - 1; j >= 0; j--) {

                CreditNetBank jBank = banks.get(j);
                if (jBank == null) continue;

                // Stops when the left entry has a smaller show order, or the same show order and a
                // bankId not greater. Entries with equal keys therefore keep their relative order.
                if ((jBank.showOrder <= currentBank.showOrder) && ((jBank.showOrder != currentBank.showOrder) || (jBank.bankId <= currentBank.bankId)))
                    break;

                banks.set(pos, jBank);
                banks.set(j, currentBank);
                pos = j;
            }
        }
        return banks;
    }

}
