/*
 * Receives either the fetched EmailStatus or the request error from EmailStatusPresenter.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

public interface EmailStatusView extends BaseView {
    void showEmailStatus(EmailStatus status);

    void showError(WacError error);
}
