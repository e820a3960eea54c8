/*
 * Router targets for the Huabei pages: one registers a DoneCallback that reports an empty result
 * to the router callback and returns an Intent for ShbImportActivity for the caller to start; the
 * other hands the activity to AlipayUtil.open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.sdkhuabeiimport.activity.ShbImportActivity;

public class HuabeiNavigator {
    @Target("sdk-huabei-login_startHuabeiImportPage_1550735487155_1")
    public Intent startHuabeiImportPage(Activity activity, String params, RouterCallback callback) {
        // Replaces any earlier callback, so only the latest page's router callback gets onDone.
        ParseCallbackHolder.getInstance().setCallback(new DoneCallback(){
            @Override
            public void onImportFinished() {
                callback.onDone("");
            }
        });
        return new Intent(activity, ShbImportActivity.class);
    }
    @Target("sdk-huabei-login_gotoHuabeiPage_1550815942466_1")
    public void gotoHuabeiPage(Activity activity, String params, RouterCallback callback) {
        AlipayUtil.open(activity);
    }
}
