/*
 * Shows a modal confirm dialog from the cmw_dig_base layout, as either a cancel-plus-confirm row
 * or a single confirm row chosen by isLonely. Each button calls the optional ConfirmListener and
 * then dismisses, so the dialog closes even when no listener is set; the back key does not cancel
 * it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.ccmmiddleware.R;

public class ConfirmDialog2 extends BaseDialog3 implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private LinearLayout contentLayout;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView confirmLonelyButton;
    private View lonelyLayout;
    private View happyLayout;
    private ConfirmListener listener;
    private View dividerView;
    private final LayoutInflater inflater;


    /**
     * The title may be null to hide the header. When isLonely is true, the context must be an
     * Activity, because it is cast to one to read the content colour.
     */
    public ConfirmDialog2(Context context, String title, String content, boolean isLonely) {
        super(context, R.style.CmwBaseDialog);

        setContentView(R.layout.cmw_dig_base);

        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        cancelButton = (TextView) findViewById(R.id.tvCancel);
        confirmButton = (TextView) findViewById(R.id.tvConfime);
        confirmLonelyButton = (TextView) findViewById(R.id.tvConfimeLonely);
        lonelyLayout = findViewById(R.id.llLonely);
        happyLayout = findViewById(R.id.llHappy);
        dividerView = findViewById(R.id.dig_divider);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        confirmLonelyButton.setOnClickListener(this);
        // Overrides the true set by BaseDialog3, so only the buttons close this dialog.
        setCancelable(false);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
        getWindow().getAttributes().width = d.getWidth(); // 设置dialog的宽度为当前手机的宽度

        // setTitleText and setContentText both force their views visible, so the null-title hiding
        // below must run after them or the header would show again.
        setTitleText(title);
        setContentText(content);
        if (isLonely) {
            ViewUtil.hide(happyLayout);
            ViewUtil.show(lonelyLayout);
            int color = ((Activity) context).getResources().getColor(R.color.cmw_black);
            setContentColor(color);
        }

        // With a null title, setText has already run with null, and then the title and its divider
        // are hidden; calling setTitleText later shows them again.
        if (title == null) {
            ViewUtil.hide(titleView);
            ViewUtil.hide(dividerView);
        }
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setContentText(String content) {
        this.contentView.setVisibility(View.VISIBLE);
        this.contentView.setText(content);
    }

    public void setTitleText(String title) {
        this.titleView.setVisibility(View.VISIBLE);
        this.dividerView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm();
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Sets both confirm buttons, so the text applies to whichever row isLonely chose.
     */
    public void setConfirmText(String text) {
        this.confirmButton.setText(text);
        this.confirmLonelyButton.setText(text);
    }


    @Override
    public void onClick(View view) {
        // The two confirm buttons share onConfirm; an id that matches none of the three neither
        // calls the listener nor dismisses.
        int id = view.getId();

        if (id == R.id.tvCancel) {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        } else if (id == R.id.tvConfime) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.tvConfimeLonely) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

}
