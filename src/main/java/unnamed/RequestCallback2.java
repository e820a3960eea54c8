/*
 * Callback for a request that delivers a UserInfoResult on success or a WacError on failure.
 */
package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;

public interface RequestCallback2 {
    void onSuccess(UserInfoResult response);

    void onError(WacError error);
}
