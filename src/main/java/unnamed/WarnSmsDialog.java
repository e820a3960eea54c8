/*
 * Puts a fixed custom view into the base message dialog and calls switchButtonLayout(true).
 */
package unnamed;

import android.content.Context;

import com.sdkebanklogin.R;

public class WarnSmsDialog extends BaseMessageDialog {
    public WarnSmsDialog(Context context) {
        super(context);

        addCustomView(R.layout.baa_dig_warn_sms);
        switchButtonLayout(true);
    }
}
