/*
 * Shows a full-width modal menu from cmw_tip_dialog whose five rows each call one TipListener
 * method. Every click routed to onClick dismisses the dialog, after the callback if a listener is
 * set; the back key does not cancel it.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lanrovan.android.ccmmiddleware.R;

public class TipDialog extends BaseDialog3 implements View.OnClickListener {
    /**
     * Package-private and may stay null, in which case clicks only dismiss.
     */
    TipListener listener;

    public TipDialog(Context context) {
        super(context, R.style.CmwBaseDialog);

        setContentView(R.layout.cmw_tip_dialog);
        findViewById(R.id.tv_get_email).setOnClickListener(this);
        findViewById(R.id.tv_get_post).setOnClickListener(this);
        findViewById(R.id.tv_other_question).setOnClickListener(this);
        findViewById(R.id.tv_apply_test).setOnClickListener(this);
        findViewById(R.id.tv_leave_page).setOnClickListener(this);
        // Overrides the cancelable setting from BaseDialog3, so the rows are the only way to close
        // the dialog.
        setCancelable(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        getWindow().getAttributes().width = d.getWidth(); // 设置dialog的宽度为当前手机的宽度
    }

    public interface TipListener {
        void onGetEmail();

        void onGetPost();

        void onOtherQuestion();

        void onApplyTest();

        void onLeavePage();
    }

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_get_email) {
            if (listener != null) {
                listener.onGetEmail();
            }
        } else if (id == R.id.tv_get_post) {
            if (listener != null) {
                listener.onGetPost();
            }
        } else if (id == R.id.tv_other_question) {
            if (listener != null) {
                listener.onOtherQuestion();
            }
        } else if (id == R.id.tv_apply_test) {
            if (listener != null) {
                listener.onApplyTest();
            }
        } else if (id == R.id.tv_leave_page) {
            if (listener != null) {
                listener.onLeavePage();
            }
        }
        // Runs after every branch, and also for an id none of them match, so each click closes the
        // dialog once its callback returns.
        dismiss();
    }
}
