/*
 * Follows the same flow as the password explanation dialog, using the query-password string
 * resources and layout. The bank name and phone fill a formatted string whose phone digits become
 * a tappable dial link. An HTML text opens the security statement on tap and is hidden when the
 * router cannot resolve that route.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.util.URLSpanNoUnderline;

public class ExplainQueryPwdDialog extends WhiteBaseDialog {
    private TextView safetyText;
    private TextView phoneText;
    private Activity activity;

    public ExplainQueryPwdDialog(Activity activity, String bankName, String bankPhone) {
        super(activity);
        this.activity = activity;

        SpannableString bankPhoneSpanable = new SpannableString(activity.getString(R.string.baa_explain_query_pwd_8, bankName, bankPhone));
        Drawable phoneDrawable = activity.getResources().getDrawable(R.drawable.baa_icon_phone);
        phoneDrawable.setBounds(0, 0, phoneDrawable.getIntrinsicWidth(), phoneDrawable.getIntrinsicHeight());

        // The link covers only the first match of the phone text: with "Tel 12345" and phone
        // "12345" the span runs from index 4 to 9.
        bankPhoneSpanable.setSpan(new URLSpanNoUnderline("tel:" + bankPhone, activity.getResources().getColor(R.color.baaBGBlue)), bankPhoneSpanable.toString().indexOf(bankPhone),
                bankPhoneSpanable.toString().indexOf(bankPhone) + bankPhone.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        safetyText = (TextView) findViewById(R.id.tvExplainSafety);
        safetyText.setText(Html.fromHtml(activity.getString(R.string.baa_explain_query_pwd_5)));
        phoneText = (TextView) findViewById(R.id.tvBankPhone);
        phoneText.setText(bankPhoneSpanable);
        // Required for taps on the tel: span to be delivered; without it the link is only styled.
        phoneText.setMovementMethod(new LinkMovementMethod());
        safetyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkNavigator.openSecurityStatement(ExplainQueryPwdDialog.this.activity);
            }
        });
        // Checked after the listener is attached, so an unavailable route hides the text rather
        // than leaving it tappable.
        boolean canResolve2 = UrlRouter3.canHandle("lanrovan://security_statement");
        if (!canResolve2) {
            ViewUtil.hide(safetyText);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.baa_dig_explain_query_pwd;
    }
}
