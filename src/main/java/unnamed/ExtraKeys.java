package unnamed;

import android.app.Activity;

import com.lanrovan.sdk.ebanklogin.BAANeutron;

/**
 * Intent extras, request and result codes of the card import pages, and the calls that open them.
 * The import types follow the bill import's tokens: "0" online bank, "1" mailbox, "2" by hand,
 * "3" other banks.
 */
public class ExtraKeys {
    /** Show a skip button; skipping answers RESULT_SKIP. */
    public static final String KEY_SHOW_SKIP = "show_skip";
    public static final String showSkipKey = KEY_SHOW_SKIP;
    public static final String EXTRA_SKIP = KEY_SHOW_SKIP;
    public static final String manualImportKey = "manual_import";
    /** After a good import the container page closes without opening the main screen. */
    public static final String KEY_SKIP_MAIN = "skip_main";

    public static final int RESULT_SKIP = 2;
    public static final int skipResultCode = RESULT_SKIP;
    public static final int REQUEST_BANK_IMPORT = 102;

    public static void startBindCard(Activity activity, int requestCode, boolean skip) {
        startBindCardType(activity, "0", requestCode, skip);
    }

    public static void startBindCardAlt(Activity activity, int requestCode, boolean skip) {
        startBindCardType(activity, "1", requestCode, skip);
    }

    public static void startBindCardFlag(Activity activity, boolean manual, int requestCode, boolean skip) {
        startBindCardType(activity, manual ? "2" : "", requestCode, skip);
    }

    public static void startBindCardType(Activity activity, String types, int requestCode, boolean skip) {
        CardNavigator.openBillImportPage(activity, types, requestCode, skip);
    }

    /** The link a page left for after the cards have loaded (extra "jump_url" of its intent): opened once. */
    public static void performJump(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        String url = activity.getIntent().getStringExtra("jump_url");
        activity.getIntent().removeExtra("jump_url");
        UrlOpener opener = new UrlOpener();
        if (url != null && url.length() > 0 && !opener.tryOpenInApp(activity, url)) {
            opener.openUrl(activity, url, null, -1);
        }
    }

    /** The guide to a first import: the import hub. */
    public static void showImportGuide(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, com.lanrovan.creditcardmgr.app.activity.ImportContainerActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Back to the main screen, above which the import pages are closed. */
    public static void goHome(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.CreditCardMgrMainActivity.class)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /** A mailbox whose login failed (wrong password, captcha wanted): its form again, with the failure. */
    public static void handleLoginError(Activity activity, com.lanrovan.creditcardmgr.vo.MailLoginResult result) {
        activity.startActivity(new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity.class)
                .putExtra("bind_flag", result));
    }

    /** A mailbox locked behind its independent password: the page that asks for it. */
    public static void handleAccountLocked(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.EmailIndependentPwdActivity.class));
    }

    public static void openEmailImport(Activity activity) {
        CardNavigator.openBillImport(activity, "1", -1);
    }

    /** The hand-entry import; manualImportEnabled is what the caller was opened with. */
    public static void openManualImport(Activity activity, boolean manualImportEnabled) {
        CardNavigator.openBillImport(activity, "2", -1);
    }

    public static void startOtherBankImport(Activity activity) {
        CardNavigator.openBillImport(activity, "3", -1);
    }

    /** The bank's online login; its result carries "ekNbkEntryId". */
    public static void openNetBankImport(Activity activity, long bankId, int requestCode) {
        activity.startActivityForResult(new BAANeutron().openLoginByBankIdPage(activity,
                "bankId=" + bankId + "&last_activity_key=true", null), requestCode);
    }

    public static void startBankImport(Activity activity, long bankId, int requestCode) {
        openNetBankImport(activity, bankId, requestCode);
    }

    /** Where a card page starts an online-bank binding from. */
    public static final String DEFAULT_BIND_SOURCE = "card_detail";

    /** The online-bank login of the card's bank, to bind it; source is logged. */
    public static void bindNetBank(android.content.Context context, long bankId, String source) {
        Analytics2.trackEventWithLabel("BIND_NETBANK", source);
        CardNavigator.openBillList(context, bankId);
    }

    /** The credit guard. */
    public static void openBodyguard(android.content.Context context) {
        context.startActivity(new android.content.Intent(context, com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity.class));
    }

    /** The bound mailbox's page (re-import, unbind), for a user with one mailbox. */
    public static void openMailEntry(Activity activity) {
        activity.startActivity(new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.ChooseHomeEmailActivity.class));
    }

    /** The mailboxes whose refresh needs a new login, from a refresh's results. */
    public static void showRefreshResult(Activity activity, com.lanrovan.creditcardmgr.vo.MailRefreshResult result) {
        activity.startActivity(new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.ChooseQuestionEmailActivity.class)
                .putExtra("change_time_to_question", result));
    }

    /** The repay page of a card (accountId, or manualId for a hand-entered card) with the way of repaying picked. */
    public static void openRepay(android.content.Context context, com.lanrovan.creditcardmgr.vo.CreditCard card, String way, String eventId, String label) {
        Analytics2.logEventWithLabel(eventId, label);
        String key = card.getEntrySrc() == com.lanrovan.creditcardmgr.vo.CreditCard.IS_FROM_MANUAL ? "manualId=" : "accountId=";
        UrlRouter2.openUrl(context, WebUrls.appChannel + key + card.getId() + "&repayWay=" + android.net.Uri.encode(way));
    }
}
