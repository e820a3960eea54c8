package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanrovan.android.auth.act.AuthActivity;

/**
 * Builds the authorisation data of a hand-over from one page or business to another, and acts on
 * it when the target page shows.
 */
public class AuthDataFactory {

    /**
     * The source and target keys are looked up in the subject table; a hand-over between two
     * known, different subjects needs the user's consent under the code "source>target".
     */
    public static AuthData create(String source, String target) {
        AuthData data = new AuthData();
        SubjectConfig subjects = AuthConfigManager.getInstance().getSubjectConfig();
        data.bid = subjects == null ? "" : nonNull(subjects.getValue(source));
        data.targetBid = subjects == null ? "" : nonNull(subjects.getValue(target));
        data.sourceBid = data.bid;
        data.valid = !TextUtils.isEmpty(data.bid) && !TextUtils.isEmpty(data.targetBid)
                && !data.bid.equals(data.targetBid);
        data.authCode = data.bid + ">" + data.targetBid;
        return data;
    }

    /** The target is a page yet to show: its data waits under the route's source id. */
    public static void create(Activity activity, AuthData data, String sourceId) {
        AuthManager.getInstance().register(sourceId, data);
    }

    /** The page shows: without consent yet, the consent screen comes up over it. */
    public static void handle(Activity activity, AuthData data, String pageName) {
        if (AuthorizationMap.isAuthorized(data.authCode)) {
            return;
        }
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("auth-data", data.toJson());
        activity.startActivity(intent);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
