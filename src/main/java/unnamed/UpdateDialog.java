/*
 * Shows a dialog built from dialog_update with the given message and confirm and cancel buttons.
 * The cancel button stays hidden until showCancelButton is called. Each button first dismisses the
 * dialog and then, if a listener is set, calls onConfirm or onCancel. The handlers read the
 * listener field at click time, so setListener can be called any time before a click.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.R;

/**
 * 应用升级提示Dialog样式组件，主要的作用是通知用户即将升级!!
 */
public class UpdateDialog extends BaseDialog {

    private TextView descText;
    private TextView cancelButton;
    private TextView confirmButton;
    private DialogButtonListener listener;

    public UpdateDialog(Context context, String msg) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_update);
        // Must follow setContentView, since findViewById searches the layout set just above.
        bindViews(msg);
    }

    public void setListener(DialogButtonListener listener) {
        this.listener = listener;
    }

    private void bindViews(String msg) {
        descText = (TextView) findViewById(R.id.desc);
        cancelButton = (TextView) findViewById(R.id.cancelBtn);
        confirmButton = (TextView) findViewById(R.id.confirmBtn);

        descText.setText(msg);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the listener runs with the dialog
                // already closed; a null listener just closes it.
                UpdateDialog.this.dismiss();
                if (UpdateDialog.this.listener != null) {
                    UpdateDialog.this.listener.onCancel();
                }
            }
        });
        cancelButton.setVisibility(View.GONE);//默认进来之后消失

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDialog.this.dismiss();
                if (UpdateDialog.this.listener != null) {
                    UpdateDialog.this.listener.onConfirm();
                }
            }
        });
    }


    /**
     * The views are bound in the constructor, so this is safe to call any time after construction.
     */
    public void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    // 对确认和取消按钮进行监听,以便在外部中进行操作
    public interface DialogButtonListener {
        void onConfirm();
        void onCancel();
    }
}
