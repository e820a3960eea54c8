/*
 * Error listener that passes each WacError's message to LoginHelper.setString; subclasses can
 * override showError to change that.
 */
package unnamed;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class LrErrorListener extends WacErrorListener {
    protected void showError(WacError error) {
        LoginHelper.setString(error.getMessage());
    }

    @Override
    public void onErrorResponse(WacError error) {
        showError(error);
    }
}
