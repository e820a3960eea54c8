package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lanrovan.creditcardmgr.R;

import unnamed.AppContext;
import unnamed.StringUtils2;

/**
 * Asks for the captcha the mailbox service wants (extra captchaImg, for the mailbox in extra
 * email) and hands it back as key_captcha with result code 34.
 */
public class EmailVerifyCodeActivity extends BaseActivity {
    static final int RESULT_CAPTCHA = 34;
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verify_code);
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
        getNavigator().setTitleRes(R.string.email_verify_title, R.color.globalTxtBlack);
        ((NetworkImageView) findViewById(R.id.email_verify_image)).setImageUrl(getIntent().getStringExtra("captchaImg"),
                new ImageLoader(mRequestQueue = Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                    @Override
                    public android.graphics.Bitmap getBitmap(String url) {
                        return null;
                    }

                    @Override
                    public void putBitmap(String url, android.graphics.Bitmap bitmap) {
                    }
                }));
        final EditText input = (EditText) findViewById(R.id.email_verify_input);
        findViewById(R.id.email_verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String captcha = input.getText().toString().trim();
                if (StringUtils2.isNullOrEmpty(captcha)) {
                    AppContext.showToast(getString(R.string.import_email_no_captcha));
                    return;
                }
                setResult(RESULT_CAPTCHA, new Intent().putExtra("key_captcha", captcha)
                        .putExtra("email", getIntent().getStringExtra("email")));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        if (itemId == R.id.toolbar_back) {
            onBackPressed();
        }
        return super.setItemTextColorRes(itemId);
    }
}
