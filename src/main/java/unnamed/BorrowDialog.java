/*
 * A dialog with cancel, confirm and close controls that reports the first two to a BorrowListener.
 * The constructor inflates the layout and wires the buttons, and a listener can be set at any time
 * before a tap.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.android.R;

public class BorrowDialog extends BaseDialog {

    private BorrowListener listener;
    private TextView cancelButton;
    private TextView confirmButton;
    private ImageView closeButton;

    public BorrowDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_borrow);
        initViews();
    }

    public void setListener(BorrowListener listener) {
        this.listener = listener;
    }

    /**
     * Cancel and confirm dismiss first and then notify the listener if it is set; the close icon
     * only dismisses, so no callback fires for it.
     */
    private void initViews() {
        cancelButton = (TextView) findViewById(com.jalvotra.creditcard.R.id.cancel_btn);
        confirmButton = (TextView) findViewById(com.jalvotra.creditcard.R.id.confirm_btn);
        closeButton = (ImageView) findViewById(com.jalvotra.creditcard.R.id.close_iv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Callbacks arrive after the dialog has already been dismissed.
     */
    public interface BorrowListener {
        void onCancel();
        void onConfirm();
    }
}
