/*
 * A promotional dialog that shows an image and, when the image is tapped, logs a tracking event,
 * opens the action URL and closes. The image and action are supplied through setBitmap and
 * setEventAction after construction; until setEventAction runs, tapping the image does nothing. A
 * close icon dismisses the dialog and notifies the listener as well.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.android.R;

import java.util.HashMap;

public class EventDialog extends BaseDialog {

    private Activity activity;
    private int bannerId = 0;
    private ImageView closeButton;
    /**
     * Starts as a no-op listener so both click handlers can call it without a null check; passing
     * null to setListener would break that.
     */
    private BaseConfirmDialog.ConfirmListener listener = new BaseConfirmDialog.ConfirmListener() {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    };
    private ImageView eventImage;

    public EventDialog(Activity activity, int bannerId) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
        this.bannerId = bannerId;
        setContentView(com.jalvotra.creditcard.R.layout.dialog_event);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closing through the icon is reported as onConfirm.
                listener.onConfirm();
            }
        });
        eventImage = (ImageView) findViewById(com.jalvotra.creditcard.R.id.ivEvent);
    }

    public void setBitmap(Bitmap bitmap) {
        eventImage.setImageBitmap(bitmap);
    }

    public void setEventAction(final String action) {
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-zero banner id is logged as a parameter, for example id 12 becomes
                // bannerid "12"; otherwise the action is logged URL-encoded.
                if (bannerId != 0) {
                    HashMap params = new HashMap();
                    params.put("bannerid", bannerId + "");
                    EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params);
                } else {
                    Analytics2.trackEventWithLabel("POP_WINDOW", Uri.encode(action));
                    EventTracker2.logEvent("POP_WINDOW");
                }
                AppUrlHandler appUrlHandler = new AppUrlHandler(activity, action);
                // The in-app handler is used only when it claims the URL and has also produced an
                // intent; every other case falls back to UrlRouter2.
                if (appUrlHandler.handleUrl() && appUrlHandler.getIntent() != null) {
                    activity.startActivity(appUrlHandler.getIntent());
                } else {
                    UrlRouter2.openUrl(activity, action);
                }
                dismiss();
                // A tap on the image is reported as onCancel, after the dialog is dismissed.
                listener.onCancel();
            }
        });
    }

    public void setListener(BaseConfirmDialog.ConfirmListener listener) {
        this.listener = listener;
    }
}
