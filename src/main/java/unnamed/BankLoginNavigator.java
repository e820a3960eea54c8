/*
 * Builds router URLs for the bank login page and opens them through UrlRouter with a
 * WaxDoneCallback. A page can be keyed by bank id, by bank id plus card id, or by entry id. Each
 * method needs an Activity, which serves as the router host and also applies the slide-up enter
 * animation right after the open call. When the context is not an Activity, only a data-error
 * toast is shown and nothing is opened.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.jalvotra.creditcard.R;

public class BankLoginNavigator {

    public static void openLoginByBankId(Context context, long bankId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Here simple_card_id is sent as the literal "true", while openLoginByBankIdAndCard
            // puts the card id in that slot. For example, bankId 12 gives
            // "...?bankId=12&last_activity_key=true&simple_card_id=true&auto_switch_key=true".
            String url = "nt://sdk-ebank-login/loginByBankIdPage" +
                    "?bankId=" + bankId +
                    "&last_activity_key=true" +
                    "&simple_card_id=true" +
                    "&auto_switch_key=true";
            UrlRouter.with(activity)
                    .open(url, activity, new WaxDoneCallback());
            // It is called right after open so that the slide-up enter animation applies to the
            // page the router opens.
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.ban);
        } else {
            AppGlobals.showToastRes(R.string.data_error);
        }
    }

    public static void openLoginByBankIdAndCard(Context context, long bankId, long cardId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            String url = "nt://sdk-ebank-login/loginByBankIdPage" +
                    "?bankId=" + bankId +
                    "&last_activity_key=true" +
                    "&simple_card_id=" + cardId +
                    "&auto_switch_key=true";
            UrlRouter.with(activity)
                    .open(url, activity, new WaxDoneCallback());
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.ban);
        } else {
            AppGlobals.showToastRes(R.string.data_error);
        }
    }

    public static void openLoginByEntryId(Context context, String entryId) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Unlike the bank-id pages, this URL carries only the entry id and last_activity_key.
            // The entry id is appended as given, so a null entryId becomes the text "null".
            String url = "nt://sdk-ebank-login/loginByEntryIdPage" +
                    "?entryId=" + entryId + "" +
                    "&last_activity_key=true";
            UrlRouter.with(activity)
                    .open(url, activity, new WaxDoneCallback());
            activity.overridePendingTransition(R.anim.slide_in_up, R.anim.ban);
        } else {
            AppGlobals.showToastRes(R.string.data_error);
        }
    }
}
