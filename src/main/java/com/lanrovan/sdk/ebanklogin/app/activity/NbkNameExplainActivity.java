/*
 * Displays the explanation screen for the name field: the bank name and phone number from the
 * intent extras fill a string resource, and the phone number inside that text is made a colored,
 * underline-free tel: link. LinkMovementMethod makes the link tappable, and the back icon finishes
 * the activity.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.point.page.PageName;
import com.sdkebanklogin.R;
import com.lanrovan.lib.extension.app.BaseFragmentActivity;
import com.lanrovan.lib.extension.util.URLSpanNoUnderline;

/**
 * 姓名的解释说明界面
 */

@PageName(value = "NbkNameExplainActivity")
public class NbkNameExplainActivity extends BaseFragmentActivity {

    private TextView phoneView;

    private View backView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.baa_dig_explain_name);

        Intent intent = getIntent();
        String phoneNumber = intent.getStringExtra("phone");
        SpannableString sp = new SpannableString(getString(R.string.baa_explain_name_4, intent.getStringExtra("bank_name"), phoneNumber));

        Drawable phoneIcon = getResources().getDrawable(R.drawable.baa_icon_phone);
        phoneIcon.setBounds(0, 0, phoneIcon.getIntrinsicWidth(), phoneIcon.getIntrinsicHeight());

        URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline("tel:" + phoneNumber, getResources().getColor(R.color.baaBGBlue));
        // The span covers the first occurrence of the phone number in the formatted text; the
        // phone extra must be non-null and appear in that text for indexOf to give valid bounds.
        sp.setSpan(urlSpanNoUnderline, sp.toString().indexOf(phoneNumber), sp.toString().indexOf(phoneNumber) + phoneNumber.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        phoneView = (TextView) findViewById(R.id.tvBankPhone);
        phoneView.setText(sp);
        // Without a LinkMovementMethod, taps on the URL span are not dispatched and the link does
        // not open.
        phoneView.setMovementMethod(new LinkMovementMethod());

        backView = findViewById(R.id.ivBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only finishes the activity; nothing is returned to the caller.
                finish();
            }
        });
    }
}
