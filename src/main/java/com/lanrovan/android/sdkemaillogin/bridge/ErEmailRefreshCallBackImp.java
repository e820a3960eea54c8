/*
 * Declares callbacks for a parse that ends with a URL, cookie and password or is cancelled, plus
 * four Activity-based navigation requests.
 */
package com.lanrovan.android.sdkemaillogin.bridge;

import android.app.Activity;
import android.support.annotation.Keep;

@Keep
public interface ErEmailRefreshCallBackImp {
    void parseCancel(String cookie);

    void parseFinished(String url, String cookie, String pwd);

    void openFeedBack(Activity activity);

    void openEBankImport(Activity activity, int errCode);

    void openSecurityStatement(Activity activity);

    void handleUrl(Activity activity, String url);
}
