/*
 * A loading dialog with a message and a progress indicator, built on BaseDialog with a loading
 * style. The constructors pick the layout, fade the background of the llJuhua container, look up
 * the message and progress views, and set whether back cancels the dialog. Setters change the
 * message, the spinner drawable and its size.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

public class LoadingDialog2 extends BaseDialog {
    private int count = 0;
    private TextView messageText;
    private ProgressBar progressBar;

    /**
     * Chains to the three-argument constructor with layout id 0, which selects the default layout;
     * the one-argument form is also not cancelable.
     */
    public LoadingDialog2(Context context, boolean flag) {
        this(context, flag, 0);
    }

    public LoadingDialog2(Context context) {
        this(context, false);
    }

    public LoadingDialog2(Context context, boolean flag, int layoutId) {
        super(context, R.style.LodingDialog);
        // Zero picks the standard layout; any other value picks the horizontal one, whatever the
        // number.
        if (layoutId == 0) {
            setContentView(com.sdkebanklogin.R.layout.dig_loading);
        } else {
            setContentView(R.layout.dig_loading_horizontal);
        }
        // Alpha 200 of 255 leaves the background about 78 percent opaque.
        findViewById(com.sdkebanklogin.R.id.llJuhua).getBackground().setAlpha(200);
        messageText = (TextView) findViewById(com.sdkebanklogin.R.id.tvLoding);
        progressBar = (ProgressBar) findViewById(com.sdkebanklogin.R.id.pbProgress);
        setCancelable(flag);
    }

    /**
     * The custom layout must contain views with the ids llJuhua, tvLoding and pbProgress, or the
     * lookups below fail.
     */
    public LoadingDialog2(Context context, boolean flag, int layoutId, int customLayoutId) {
        super(context, R.style.LodingDialog);
        setContentView(customLayoutId);
        findViewById(com.sdkebanklogin.R.id.llJuhua).getBackground().setAlpha(200);
        messageText = (TextView) findViewById(com.sdkebanklogin.R.id.tvLoding);
        progressBar = (ProgressBar) findViewById(com.sdkebanklogin.R.id.pbProgress);
        setCancelable(flag);
    }

    public void setMessage(int resId) {
        messageText.setText(getContext().getString(resId));
    }

    public void setProgressDrawable(Drawable drawable) {
        if (drawable != null) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    /**
     * size becomes the height and size2 the width, in pixels.
     */
    public void setProgressSize(int size, int size2) {
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.height = size;
        params.width = size2;
        progressBar.setLayoutParams(params);
    }
}
