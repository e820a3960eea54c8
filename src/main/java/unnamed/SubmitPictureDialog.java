/*
 * Dialog that shows a photo with submit and change-photo buttons, then on startLoading swaps to a
 * loading panel whose text cycles through one to three dots. A Timer thread advances dotCount
 * every 500 ms and posts it to a Handler, which updates the TextView on the thread the Handler was
 * created on. Dismissing cancels the timer, drops the handler so later ticks post nothing, and
 * calls onDismiss2; show rebuilds the handler and returns to the submit panel.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdkhuabeilogin.R;

import java.util.Timer;
import java.util.TimerTask;

public class SubmitPictureDialog extends Dialog {
    private LinearLayout submitLayout;
    private LinearLayout loadingLayout;
    public TextView submitView;
    public TextView changePhotoView;
    public TextView loadingView;
    /**
     * Cycles 1, 2, 3, 0; 3 leaves the text as it is, so "..." stays for two ticks. It is never
     * reset and carries over between loading runs.
     */
    private int dotCount;
    private Timer loadingTimer;
    private SubmitListener listener;
    /**
     * Set to null on dismiss and rebuilt in show.
     */
    private LoadingTextHandler dotHandler;

    public SubmitPictureDialog(@NonNull Context context) {
        super(context, R.style.CBBaseDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.shb_dialog_submitpicture);

        submitView = (TextView) findViewById(R.id.shb_submit_tv);
        changePhotoView = (TextView) findViewById(R.id.shb_changept_tv);
        loadingView = (TextView) findViewById(R.id.shb_loading_tv);

        dotHandler = new LoadingTextHandler();

        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });

        changePhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChangePhoto();
                }
            }
        });

        submitLayout = (LinearLayout) findViewById(R.id.shb_submit_ly);
        loadingLayout = (LinearLayout) findViewById(R.id.shb_loading_ly);

        // onDismiss2 is called with no null check, so setListener must run before the dialog can
        // be dismissed.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (loadingTimer != null) {
                    loadingTimer.cancel();
                }
                dotHandler = null;
                listener.onDismiss2();
            }
        });

    }

    public void setListener(SubmitListener listener) {
        this.listener = listener;
    }

    public void showPhoto(Bitmap bitmap) {
        ImageView iv = (ImageView) findViewById(R.id.shb_photo_tv);
        iv.setImageBitmap(bitmap);
    }

    /**
     * Cancels an earlier timer so only one ticks; the first tick runs at once, then every 500 ms.
     */
    public void startLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        submitLayout.setVisibility(View.GONE);

        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        loadingTimer = new Timer();
        loadingTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                if (dotCount < 3) {
                    dotCount++;
                } else {
                    dotCount = 0;
                }
                // Reads the field once, so a dismiss that nulls it between the check and the send
                // cannot make the send fail.
                LoadingTextHandler handler = dotHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(dotCount);
                }
            }
        }, 0, 500);

    }

    /**
     * Maps dotCount 0, 1 and 2 to the loading text with one, two or three dots; other values leave
     * the text unchanged.
     */
    class LoadingTextHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadingView.setText("账单识别中.  ");
            } else if (msg.what == 1) {
                loadingView.setText("账单识别中.. ");
            } else if (msg.what == 2) {
                loadingView.setText("账单识别中...");
            }
        }
    }

    /**
     * onSubmit and onChangePhoto come from button clicks when a listener is set; onDismiss2 comes
     * on each dismissal.
     */
    public interface SubmitListener {
        void onSubmit();

        void onChangePhoto();
        void onDismiss2();
    }

    /**
     * Does not stop the timer, which keeps ticking behind the hidden panel until dismiss or the
     * next startLoading.
     */
    public void showSubmitLayout() {
        submitLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
        showSubmitLayout();
        // A new handler lets a dialog shown again after dismissal animate again; it is created on
        // the thread calling show.
        dotHandler = new LoadingTextHandler();
    }
}
