/*
 * Shows a dialog with an optional first title, a slot for caller content, and OK and Cancel
 * buttons, built on ScreenRatioDialog with the layout from getLayoutId. Subclasses react through
 * onOkClicked and onCancelClicked. OK always dismisses after its hook, while Cancel dismisses only
 * through the default onCancelClicked.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.sdk.ui.R;

/**
 * 确定/取消按钮对话框
 */
public class OkCancelDialog extends ScreenRatioDialog {
    private TextView firstTitleView;
    private TextView secondTitleView;
    private ViewGroup contentView;

    public OkCancelDialog(Context context) {
        super(context);

        // These lookups search the dialog's current content, so the layout must already be set
        // here or the listener setup below fails on null.
        firstTitleView = (TextView) findViewById(R.id.tvFirstTitle);
        secondTitleView = (TextView) findViewById(R.id.tvSecondTitle);
        contentView = (ViewGroup) findViewById(R.id.content);

        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOkClicked();
                dismiss();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is left to onCancelClicked, so an override that should close the
                // dialog must call dismiss itself.
                onCancelClicked();
            }
        });
    }

    protected void onOkClicked() {
    }

    protected void onCancelClicked() {
        dismiss();
    }

    /**
     * 设置第一个标题显示
     * @param title 标题文本
     */
    public void setFirstTitle(CharSequence title) {
        firstTitleView.setText(title);
        // The title stays hidden until this is called, since only this method makes it visible.
        firstTitleView.setVisibility(View.VISIBLE);
    }

    public void setOkText(String text) {
        ((TextView)findViewById(R.id.btnOK)).setText(text);
    }

    /**
     * 设置对话框内容
     * @param layoutId 布局
     */
    public void setContentLayout(@LayoutRes int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaches the inflated views to the content group; each call appends, so calling twice
        // shows both layouts.
        inflater.inflate(layoutId, contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.u_lay_dig_ok_cancel;
    }
}
