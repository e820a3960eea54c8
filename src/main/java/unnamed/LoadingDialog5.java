/*
 * A loading dialog showing a fixed layout with a text view and a progress bar on a panel whose
 * background alpha is 200 of 255.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdkcreditbaseui.R;

public class LoadingDialog5 extends Dialog {

    private TextView loadingText;
    private ProgressBar progressBar;

    public LoadingDialog5(Context context) {
        this(context, false);
    }

    public LoadingDialog5(Context context, boolean cancelable) {
        super(context, R.style.CbLodingDialog);
        // This true is overwritten by the constructor argument at the end, so the argument
        // decides; the one-argument constructor passes false.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dig_loading);
        View wrapView = findViewById(R.id.llJuhua);
        wrapView.getBackground().setAlpha(200);
        loadingText = (TextView) findViewById(R.id.tvLoding);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        setCancelable(cancelable);
    }


}
