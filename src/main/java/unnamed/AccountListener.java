/*
 * Single-method callback through which an LrAccountResp account response is delivered.
 */
package unnamed;

import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

public interface AccountListener {
    void onAccountResult(LrAccountResp resp);
}
