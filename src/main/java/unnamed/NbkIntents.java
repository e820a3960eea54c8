package unnamed;

import android.content.Intent;

import com.google.gson.Gson;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

/**
 * Hands a bank entry to the page an intent opens, as JSON under the given extra.
 */
public class NbkIntents {

    public static void attachEntry(Intent intent, BAANbkEntry entry, String key) {
        intent.putExtra(key, new Gson().toJson(entry));
    }
}
