/*
 * Shows a fixed loading layout in a dialog that the back button can close but a touch outside it
 * cannot.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.sdkhuabeilogin.R;

public class AlipayLoadingDialog extends Dialog {
    public AlipayLoadingDialog(@NonNull Context context) {
        super(context, R.style.CBBaseDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.shb_dialog_alipayloading);

    }
}
