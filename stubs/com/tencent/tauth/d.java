// Stand-in for the obfuscated QQ sign-in SDK (com.tencent.tauth, not served): sign-in is not rebuilt, so no session ever becomes valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class d {

    public static d a(String appId, Context context) {
        return new d();
    }

    public int a(Activity activity, String scope, c listener) {
        return -1;
    }

    public void a(String graphPath, Bundle params, String httpMethod, Object listener, Object state) {
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Whether a QQ session is valid. */
    public boolean a() {
        return false;
    }

    /** The signed-in user's open id. */
    public String b() {
        return null;
    }
}
