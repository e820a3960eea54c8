/*
 * Supplies login screen text. The title is the error-message extra from the activity's launching
 * intent, and string ids resolve through AppUtils.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.StringRes;

public class IntentTitleResolver implements LoginContract.StringProvider {
    @Override
    public String getTitleOf(Activity activity) {
        if (activity.getIntent() != null) {
            String title = activity.getIntent().getStringExtra(LoginPresenter2.ERROR_MSG_KEY);
            if (!StringUtils2.isNullOrEmpty((CharSequence) title)) {
                return title;
            }
        }
        // Null both when there is no intent and when the extra is missing or empty.
        return null;
    }

    @Override
    public String getStringById(@StringRes int id) {
        return AppUtils.getStringById(id);
    }
}
