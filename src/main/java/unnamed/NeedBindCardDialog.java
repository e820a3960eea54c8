/*
 * Dialog showing a single image that closes the dialog when tapped and then reports onCancel to
 * the callback. A callback that does nothing is installed by default, so the tap works before
 * setCallback is called.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.android.R;

public class NeedBindCardDialog extends BaseDialog {
    private BaseConfirmDialog.ConfirmListener callback = new BaseConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    };

    private ImageView eventImage;

    public NeedBindCardDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_needbindcard);
        bindViews();
    }

    private void bindViews() {
        this.eventImage = (ImageView) findViewById(com.jalvotra.creditcard.R.id.ivEvent);
        this.eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs with the dialog already closed;
                // this dialog never calls onConfirm.
                dismiss();
                callback.onCancel();
            }
        });
    }

    public void setCallback(BaseConfirmDialog.ConfirmListener callback) {
        this.callback = callback;
    }

}
