/*
 * Turns router requests into Intents for the login screen and the credit-card bind-phone screen.
 * Both login entry points end in the private login, which reads two flags from the query-string
 * argument, installs a bridge that reports the outcome to the caller's RouterCallback, and returns
 * an Intent carrying the flags as extras. The hasThird flag defaults from the host's version code,
 * and needPwdLogin defaults to true. gotoBindPhoneNum reads one optional flag and falls back to a
 * plain Intent when the argument can't be parsed.
 */
package com.lanrovan.android.ccmloginregister;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.lanrovan.android.ccmloginregister.activity.CcmCreditCardBindPhoneActivity;
import com.lanrovan.android.ccmloginregister.activity.CcmLoginActivity;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.android.neutron.annotation.Target;

import org.json.JSONObject;

import unnamed.QueryStringCodec;
import unnamed.JsonParseException;
import unnamed.RouterCallback;
import unnamed.HostSdkManager;
import unnamed.StringUtils3;
import unnamed.BridgeHolder;

@Keep
public class CcmLoginNeutronService {
    public static final String NEED_NOTICE = "NEED_NOTICE";
    public static final String NEED_PWD = "needPwdLogin";
    /**
     * Used both as the query key read in login and as the Intent extra name, so the two must
     * match.
     */
    final String HASTHIRD = "hasThird";

    /**
     * A second routing target that behaves exactly like login.
     */
    @Target("sdk-user_login_1502369001461_4")
    public Intent login1(Activity from, String arg, RouterCallback callback) {
        return login(from, arg, callback);
    }

    @Target("credit-sdk-user_login_1502334667059_1")
    public Intent login(Activity from, String arg, RouterCallback callback) {
        int versionCode = HostSdkManager.getInstance().getVersionCode();
        // The default is true only when the host version code is exactly 20; the query value below
        // can override it.
        boolean hasThird = 20 == versionCode;
        boolean needPwdLogin = true;
        JSONObject jsonObject = new JSONObject();
        // If parsing fails, the empty JSONObject stays in place, so both flags keep their
        // defaults.
        try {
            jsonObject = QueryStringCodec.parseQuery(arg);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        // An empty or missing value keeps the default. Otherwise Boolean.parseBoolean applies, so
        // "TRUE" gives true, while "yes" or "1" give false.
        hasThird = StringUtils3.isEmpty((CharSequence) jsonObject.optString(HASTHIRD, "")) ? hasThird : Boolean.parseBoolean(jsonObject.optString(HASTHIRD, ""));

        needPwdLogin = StringUtils3.isEmpty((CharSequence) jsonObject.optString(NEED_PWD, "")) ? needPwdLogin : Boolean.parseBoolean(jsonObject.optString(NEED_PWD, ""));

        return login(from, hasThird, needPwdLogin, callback);
    }

    private Intent login(Activity from, boolean hasThird, boolean needPwdLogin, RouterCallback callback) {
        // The bridge is installed before the Intent is returned, so its onSuccess or onCancel
        // answers this caller with {"status": "success"} or {"status": "cancel"}.
        BridgeHolder.getInstance().setBridge(new CcmLoginBridge() {
            @Override
            public void onSuccess() {
                callback.onDone("{\"status\": \"success\"}");
            }

            @Override
            public void onCancel() {
                callback.onDone("{\"status\": \"cancel\"}");
            }

        });
        Intent intent = new Intent(from, CcmLoginActivity.class);
        intent.putExtra(HASTHIRD, hasThird);
        intent.putExtra(NEED_PWD, needPwdLogin);
        return intent;
    }

    @Target("credit-sdk-user_gotoBindPhoneNum_1531559520299_1")
    public Intent gotoBindPhoneNum(Activity from, String arg, RouterCallback callback) {
        try {
            JSONObject jsonObject = QueryStringCodec.parseQuery(arg);
            // optBoolean returns false when the key is absent.
            boolean isShowSkip = jsonObject.optBoolean("isShowSkip");
            Intent intent = new Intent(from, CcmCreditCardBindPhoneActivity.class);
            intent.putExtra("isShowSkip",isShowSkip);
            return intent;
        } catch (JsonParseException e) {
            e.printStackTrace();
            return new Intent(from,CcmCreditCardBindPhoneActivity.class);
        }

    }
}
