/*
 * Shows a privacy-consent dialog that the back key and outside touches cannot close, so the user
 * leaves it only through its buttons. The constructor inflates the layout, fills the texts and
 * wires the buttons. buildSpannableText makes the clickable links, which open the user agreement
 * or the privacy URL passed in. Whether updateText is empty decides the wording and which links
 * appear. A click reports agreement through PrivacyCallback, switches to a page asking the user to
 * stay or back, or posts a QuitEvent, and each click is logged to EventTracker.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

/**
 * 展示隐私政策的对话框
 */
public class PrivacyPolicyDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private PrivacyCallback listener;
    /**
     * Lets the stay-page event be logged only on the first refusal, however many times the user
     * refuses.
     */
    private boolean refusedOnce = false;
    private String privacyUrl;
    /**
     * Null or empty means first-time consent; any other value switches the intro and the link
     * sentence to the update wording.
     */
    private String updateText;

    public PrivacyPolicyDialog(Activity activity, String privacyUrl, String updateText) {
        super(activity, com.lanrovan.android.R.style.BaseDialog);
        setContentView(R.layout.dialog_secret);
        this.activity = activity;
        this.privacyUrl = privacyUrl;
        this.updateText = updateText;
        setType(DialogStyles.DialogType.HIGH);
        setupTexts();
        bindButtons();

        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back does nothing; other keys
                // are not consumed.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void setupTexts() {
        // Only the first-time case sets the title; with update text the title keeps what the
        // layout defines.
        if (StringUtils2.isNullOrEmpty(updateText)) {
            TextView title = (TextView) findViewById(com.wmmkv.R.id.title);
            title.setText("用户协议与隐私保护");

        }
        if (!StringUtils2.isNullOrEmpty(updateText)) {
            TextView urgeToStayTvM = (TextView) findViewById(R.id.sercet_intro);
            urgeToStayTvM.setText("尊敬的用户，我们对样例应用《隐私权政策》进行了如下更新：\n" + updateText);
        }

        TextView secretTv = (TextView) findViewById(R.id.sercet_text);
        secretTv.setText(buildSpannableText());
        // LinkMovementMethod is what lets the ClickableSpans receive taps; without it the links
        // are drawn but do not respond.
        secretTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindButtons() {
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.refuse).setOnClickListener(this);
        findViewById(R.id.check_again_tv).setOnClickListener(this);
        findViewById(R.id.exit_tv).setOnClickListener(this);
    }

    @Override
    public void show() {
        setCanceledOnTouchOutside(false);
        EventTracker.logEvent("privacy_agreement_page");
        super.show();
    }

    public void setListener(PrivacyCallback l) {
        listener = l;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse: {
                // Checking refusedOnce before setting it is what limits the again-page event to
                // the first refusal.
                showStayPage(true);
                if (!refusedOnce) {
                    EventTracker.logEvent("privacy_agreement_again_page");
                }
                refusedOnce = true;
                EventTracker.logEvent("privacy_agreement_no");
            }

            break;
            case R.id.sure: {
                // The listener is optional; this branch does not dismiss the dialog, so closing it
                // is up to the listener or caller.
                if (listener != null) {
                    listener.onAgree();
                }
                EventTracker.logEvent("privacy_agreement_yes");
            }

            break;
            case R.id.check_again_tv: {
                showStayPage(false);
                EventTracker.logEvent("privacy_agreement_again");
            }

            break;
            case R.id.exit_tv: {
                // The dialog does not close itself here; the exit is left to whatever handles
                // QuitEvent on the shared event bus.
                AppGlobals.getEventBus().post(new QuitEvent());
                EventTracker.logEvent("privacy_agreement_quit");
            }

            break;
        }
    }

    private void showStayPage(boolean show) {
        // Shows one page and hides the other, so exactly one of the two is visible.
        findViewById(R.id.urge_to_stay_layout).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_body).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 创建更改隐私权部分的协议文本
     *
     * @return 返回效果文本
     */
    private SpannableString buildSpannableText() {
        String updateNull = "您可以点击《用户注册协议》和《隐私权政策》阅读完整版条款内容。如您同意以上协议内容，请点击“同意”开始使用我们的服务。";
        String updateNotNull = "您可以点击《隐私权政策》阅读完整版条款内容。如您同意，请点击“同意”开始接受我们的服务。若您不同意，将可能导致无法继续使用我们更新后的产品和服务。";
        String usingString = StringUtils2.isNullOrEmpty(updateText) ? updateNull : updateNotNull;
        SpannableString priSecRiskString = new SpannableString(usingString);
        if (StringUtils2.isNullOrEmpty(updateText)) {
            UserAgreementSpan userSpan = new UserAgreementSpan();
            // Span ranges are fixed character indices with exclusive ends. In the first-time
            // sentence, five characters come before 《, so 5 to 13 covers 《用户注册协议》, 和 sits at 13,
            // and 14 to 21 covers 《隐私权政策》. Editing either sentence means recomputing these
            // numbers.
            priSecRiskString.setSpan(userSpan, 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            PrivacyPolicySpan privacySpan = new PrivacyPolicySpan();
            priSecRiskString.setSpan(privacySpan, 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priSecRiskString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.secret_red)), 5, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priSecRiskString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.secret_red)), 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            PrivacyPolicySpan privacySpan = new PrivacyPolicySpan();
            // The update sentence starts with the same five characters, so 《隐私权政策》 runs from 5 to
            // 12 and only the privacy link is made.
            priSecRiskString.setSpan(privacySpan, 5, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priSecRiskString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.secret_red)), 5, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return priSecRiskString;
    }

    class UserAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps ClickableSpan's default link drawing but turns off the underline.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Always opens the fixed agreement page built from WebUrls.webSite plus a fixed path,
            // whatever privacyUrl is.
            UrlRouter2.openUrl(activity, WebUrls.webSite("https://contract.example") + "/ikebana/contract/45C05779DC922737BDE7612BD2CC7D01");
        }
    }

    class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens the privacyUrl given to the constructor, in both the first-time and update
            // wording.
            UrlRouter2.openUrl(activity, privacyUrl);
        }
    }

    /**
     * Implemented by the caller to act on consent; only the agree button calls it.
     */
    public interface PrivacyCallback {
        void onAgree();
    }

}
