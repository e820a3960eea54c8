// Stand-in for the QQ sign-in SDK (com.tencent.tauth, not served): sign-in is not rebuilt, so no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return -1;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, Object listener, Object state) {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Whether a QQ session is valid. */
    public boolean isSessionValid() {
        return false;
    }

    /** The signed-in user's open id. */
    public String getOpenId() {
        return null;
    }
}
