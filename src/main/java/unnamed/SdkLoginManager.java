package unnamed;

import com.google.gson.Gson;

/**
 * Keeps the bill import SDK in step with the host's tag strings.
 */
public class SdkLoginManager {

    /**
     * The bill import pages read their lead-in texts (mail, hand entry, loan, register) from the
     * "bill_tag" preference; this copies the latest tag strings there.
     */
    public static void refreshLeadInTag() {
        if (TagStrStore.getTagStr() != null) {
            AppPreferences3.getInstance().putString("bill_tag", new Gson().toJson(TagStrStore.getTagStr()));
        }
    }
}
