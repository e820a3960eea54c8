/*
 * Shows a loading spinner with a message from the er_loading layout. The one- and
 * two-argument-with-message constructors make it cancelable by the back key, and hide() does
 * nothing when the dialog is not showing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        this(context, true);
    }

    public LoadingDialog(Context context, boolean isCancel) {
        super(context, R.style.er_LodingDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.er_loading);

        View layout = findViewById(R.id.llJuhua);
        // Drawable alpha runs from 0 to 255, so 200 leaves the spinner background about 78%
        // opaque.
        layout.getBackground().setAlpha(200);

        // 绑定控件
        messageView = (TextView) findViewById(R.id.tvLoding);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);

        // Replaces the setCancelable(true) above, so isCancel alone decides whether the back key
        // closes the dialog.
        setCancelable(isCancel);

    }

    public LoadingDialog(Context context, String message) {
        this(context, true);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void hide() {
        if (!isShowing()) {
            return;
        }
        super.hide();
    }
}
