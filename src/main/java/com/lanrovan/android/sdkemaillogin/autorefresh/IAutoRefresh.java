/*
 * Declares three String callbacks: an intermediate url, a success source, and an error message.
 */
package com.lanrovan.android.sdkemaillogin.autorefresh;

import android.support.annotation.Keep;

@Keep
public interface IAutoRefresh {

    void onlyNext(String url);

    void onSuccess(String source);

    void onFailed(String errorMsg);
}
