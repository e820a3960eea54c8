package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lanrovan.creditcardmgr.R;

import unnamed.AppContext;
import unnamed.ExtraKeys;
import unnamed.StringUtils2;

/**
 * The mailbox form the mail imports share: address, password, a captcha row shown when the server
 * asks for one, the auto-refresh choice and the import button, which hands on to onImportClick.
 */
public abstract class BaseImportEmailActivity extends BaseActivity {
    /** The password field holds this for a mailbox already bound; it is not the real password. */
    static final String BOUND_PASSWORD = "wswcxykgj";

    protected EditText emailInput;
    protected EditText passwordInput;
    protected EditText captchaInput;
    protected View captchaLayout;
    protected NetworkImageView captchaImage;
    protected ImageLoader imageLoader;
    private RequestQueue requestQueue;
    protected Button importButton;
    protected boolean autoRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_email_form);
        emailInput = (EditText) findViewById(R.id.import_email_address);
        passwordInput = (EditText) findViewById(R.id.import_email_password);
        captchaLayout = findViewById(R.id.import_email_captcha_layout);
        captchaInput = (EditText) findViewById(R.id.import_email_captcha);
        captchaImage = (NetworkImageView) findViewById(R.id.import_email_captcha_image);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public android.graphics.Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, android.graphics.Bitmap bitmap) {
            }
        });
        importButton = (Button) findViewById(R.id.import_email_button);
        final CheckBox autoRefreshBox = (CheckBox) findViewById(R.id.import_email_auto_refresh);
        autoRefreshBox.setChecked(autoRefresh);
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh = autoRefreshBox.isChecked();
                onImportClick(true);
            }
        });
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    protected void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
        getNavigator().setTitleRes(R.string.import_email_title, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        if (itemId == R.id.toolbar_back) {
            onBackPressed();
        } else if (itemId == R.id.action_import_mail) {
            setResult(ExtraKeys.RESULT_SKIP);
            finish();
        }
        return super.setItemTextColorRes(itemId);
    }

    protected Context getActivityContext() {
        return this;
    }

    protected abstract void onImportClick(boolean tip);

    protected void doImport(boolean tip) {
    }

    protected void openWebBind() {
    }

    /** A well-formed address, a password and, while the captcha row shows, a captcha; tip says what is missing. */
    protected boolean checkInput(String email, String pwd, String captcha, boolean tip) {
        String problem = null;
        if (StringUtils2.isNullOrEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            problem = getString(R.string.import_email_bad_address);
        } else if (StringUtils2.isNullOrEmpty(pwd)) {
            problem = getString(R.string.import_email_no_password);
        } else if (captchaLayout.getVisibility() == View.VISIBLE && StringUtils2.isNullOrEmpty(captcha)) {
            problem = getString(R.string.import_email_no_captcha);
        }
        if (problem != null && tip) {
            AppContext.showToast(problem);
        }
        return problem == null;
    }

    /** QQ mailboxes are bound through their web login page. */
    protected boolean isWebBindEmail(String email) {
        return email != null && email.toLowerCase().endsWith("@qq.com");
    }

    protected boolean isInvalidPassword(String pwd) {
        return BOUND_PASSWORD.equals(pwd);
    }
}
