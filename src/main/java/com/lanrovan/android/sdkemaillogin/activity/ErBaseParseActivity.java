/*
 * Binds a parse-progress screen. The kuaidai login mode gets its own layout and every other mode
 * the standard one. onCreate looks up the circular progress view, the step, error, success and
 * search widgets, then sets the starting state: the normal and search panels shown, the error and
 * success panels hidden. Subclasses are left to update those widgets, and setSearchText fills the
 * search title with an email count.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.sdk.ebanklogin.app.widget.BAACircleProgressView;

import unnamed.AppHost;
import unnamed.LoginMode;

/**
 * 已废弃
 */
@Deprecated
public class ErBaseParseActivity extends ErBaseActivity {
    /**
     * Package-private, so subclasses in this package can drive the progress display directly.
     */
    BAACircleProgressView progressView;
    View successStatusLayout;
    View allNormalLayout;
    View allErrorLayout;
    View processDetailLayout;
    View searchLayout;
    ImageView step2Icon;
    ImageView step3Icon;
    ImageView errorIcon;
    ImageView centerIcon;
    TextView okButton;
    TextView step1Text;
    TextView step2Text;
    TextView nowMailText;
    TextView searchTitle;
    TextView searchDesc;
    TextView errorDesc;
    TextView errorTitle;
    TextView successDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            setContentView(R.layout.er_kuaidai_activity_import_parse);
        } else {
            setContentView(R.layout.er_activity_import_parse);
        }
        okButton = (TextView) findViewById(R.id.ok_btn);
        progressView = (BAACircleProgressView) findViewById(R.id.circleProgress);
        processDetailLayout = findViewById(R.id.process_detail_layout);
        allNormalLayout = findViewById(R.id.all_normal_layout);
        // The normal panel is visible and the error panel gone until a subclass switches them.
        allNormalLayout.setVisibility(View.VISIBLE);
        allErrorLayout = findViewById(R.id.all_error_layout);
        allErrorLayout.setVisibility(View.GONE);
        searchLayout = findViewById(R.id.search_layout);
        // The search panel starts visible and the success panel gone, giving the searching state
        // first.
        searchLayout.setVisibility(View.VISIBLE);
        successStatusLayout = findViewById(R.id.suc_status_layout);
        successStatusLayout.setVisibility(View.GONE);
        searchTitle = (TextView) findViewById(R.id.search_title);
        searchDesc = (TextView) findViewById(R.id.search_desc);
        errorTitle = (TextView) findViewById(R.id.status_error_title);
        errorDesc = (TextView) findViewById(R.id.status_error_decs);
        successDesc = (TextView) findViewById(R.id.suc_status_decs);
        step2Icon = (ImageView) findViewById(R.id.step2_progress);
        step3Icon = (ImageView) findViewById(R.id.step3_img);
        errorIcon = (ImageView) findViewById(R.id.error_result_img);
        centerIcon = (ImageView) findViewById(R.id.circle_center_img);
        step1Text = (TextView) findViewById(R.id.step1_txt);
        step2Text = (TextView) findViewById(R.id.step2_txt);
        nowMailText = (TextView) findViewById(R.id.now_mail);
    }

    protected void setSearchText(int emailCount) {
        // The count is turned into a string and passed as the format argument of the search text
        // resource.
        searchTitle.setText(getResources().getString(R.string.er_search_text, "" + emailCount));
    }
}
