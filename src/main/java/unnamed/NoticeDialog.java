/*
 * Notice dialog with an icon, title, description, an optional gift-money block, and either one
 * button or a confirm/cancel pair. The constructor inflates the layout and binds everything in one
 * pass. Later setters change only button texts, button visibility and the listener. Each button
 * dismisses the dialog first and then, if a listener is set, reports onConfirm or onCancel; the
 * single button counts as confirm.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.android.R;

public class NoticeDialog extends BaseDialog {

    public interface ButtonListener {
        void onCancel();

        void onConfirm();
    }

    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView onlyOneButton;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView giftMoneyView;
    private TextView giftTitleView;
    private View giftMoneyLayout;
    private View twoButtonLayout;
    private NoticeDialog.ButtonListener listener;

    public NoticeDialog(Context context, int resId, String title, String desc) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_notice);
        setContent(resId, title, desc);
    }

    private void setContent(int resId, String title, String desc) {
        // Gift money and gift title are passed as null, so whenever the layout contains the gift
        // views they end up hidden.
        bindViews(resId, title, desc, null, null);
    }

    private void bindViews(int resId, String title, String desc, String giftMoney, String giftTitle) {
        this.iconView = (ImageView) findViewById(com.jalvotra.creditcard.R.id.notice_icon);
        this.titleView = (TextView) findViewById(com.jalvotra.creditcard.R.id.notice_title);
        this.descView = (TextView) findViewById(com.jalvotra.creditcard.R.id.notice_desc);
        this.twoButtonLayout = findViewById(com.jalvotra.creditcard.R.id.two_btn_layout);
        this.cancelButton = (TextView) findViewById(com.jalvotra.creditcard.R.id.cancel_btn);
        this.confirmButton = (TextView) findViewById(com.jalvotra.creditcard.R.id.confirm_btn);
        this.onlyOneButton = (TextView) findViewById(com.jalvotra.creditcard.R.id.only_one_btn);
        this.giftMoneyView = (TextView) findViewById(com.jalvotra.creditcard.R.id.gala_money);
        this.giftMoneyLayout = findViewById(com.jalvotra.creditcard.R.id.gala_money_layout);
        this.giftTitleView = (TextView) findViewById(com.jalvotra.creditcard.R.id.gala_money_title);

        // A null or empty title or description hides its view instead of showing blank text.
        if (StringUtils2.isNullOrEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
        }
        if (StringUtils2.isNullOrEmpty(desc)) {
            this.descView.setVisibility(View.GONE);
        } else {
            this.descView.setText(desc);
        }
        // A resId of 0 keeps whatever image the layout defines.
        if (resId != 0) {
            this.iconView.setImageResource(resId);
        }

        // The gift views and the single button are looked up but may be absent from the layout, so
        // they are touched only when found. The cancel and confirm buttons are assumed to be
        // present.
        if (this.giftMoneyLayout != null && this.giftMoneyView != null && this.giftTitleView != null) {
            if (StringUtils2.isNullOrEmpty(giftMoney)) {
                this.giftMoneyLayout.setVisibility(View.GONE);
            } else {
                this.giftMoneyView.setText(giftMoney);
            }
            if (StringUtils2.isNullOrEmpty(giftTitle)) {
                this.giftTitleView.setVisibility(View.GONE);
            } else {
                this.giftTitleView.setText(giftTitle);
            }
        }


        if (this.onlyOneButton != null) {
            this.onlyOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) listener.onConfirm();
                }
            });
        }

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onConfirm();
            }
        });

    }

    /**
     * Hides the single button and shows the two-button row; if the layout has no single button,
     * nothing changes.
     */
    public void showOnlyOneButton() {
        if (this.onlyOneButton == null) {
            return;
        }
        this.onlyOneButton.setVisibility(View.GONE);
        this.twoButtonLayout.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String text) {
        // Empty text is ignored so the layout default stays. Non-empty text goes to both the
        // confirm button and the single button, so it applies whichever button style is shown.
        if (StringUtils2.isNullOrEmpty(text)) {
            return;
        }
        this.confirmButton.setText(text);
        if (this.onlyOneButton != null) {
            this.onlyOneButton.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (StringUtils2.isNullOrEmpty(text)) {
            return;
        }
        this.cancelButton.setText(text);
    }


    public void setButtonListener(ButtonListener listener) {
        this.listener = listener;
    }

}
