/*
 * Provides the shared email-login screen: onCreate chooses a layout by the host's login mode,
 * binds the views and wires listeners that forward email input to an EmailLoginPresenter, and the
 * EmailLoginView callbacks below are how that presenter drives the screen back. Subclasses supply
 * startEmailLogin and startEmailImport, which the add button and captcha image trigger. The views,
 * the Volley image loader and bannerUrl are state shared between onCreate, the presenter callbacks
 * and the async banner response. onDestroy cancels outstanding requests and stops the queue before
 * the activity is torn down.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.ErSupportEmail;
import com.lanrovan.android.sdkemaillogin.view.ErClickTextVIew;
import com.lanrovan.android.sdkemaillogin.view.ErFocusedTextView;
import com.lanrovan.lib.wacvolley.cache.WacImageCache;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.vo.BLImportBanner;

import java.util.List;

import unnamed.AppHost;
import unnamed.EmailLoginHelper;
import unnamed.EmailLoginPresenter;
import unnamed.EmailLoginView;
import unnamed.LoginMode;
import unnamed.LoginState;
import unnamed.EmailRemoteApi;
import unnamed.EmailConstants;
import unnamed.LoadingDialogManager;
import unnamed.ConfirmDialog;
import unnamed.StringUtils3;
import unnamed.ViewUtil;
import unnamed.DensityUtils;
import unnamed.CollectionUtils;
import unnamed.Analytics2;

public abstract class ErBaseImportEmailActivity extends ErBaseActivity implements
        EmailLoginView {

    /**
     * Created in onCreate with this activity as its view, so it exists before any listener can
     * forward input to it.
     */
    protected EmailLoginPresenter emailPresenter;

    public EditText emailEdit;
    public EditText passwordEdit;
    public View captchaLayout;
    public NetworkImageView captchaImage;
    public EditText captchaEdit;
    protected View safeLayout;
    protected TextView importBankButton;
    public TextView addButton;
    public ImageView emailClearIcon;
    public ImageView passwordClearIcon;
    public ScrollView scrollView;
    public LinearLayout supportEmailLayout;

    /**
     * Created lazily by showLoading and dismissed in onDestroy if it is still showing.
     */
    protected ConfirmDialog loadingDialog;

    /**
     * Stays null until the banner response supplies a link. The protocol text click falls back to
     * the default agreement page while it is empty.
     */
    private String bannerUrl;
    /**
     * Two coloured spans: a grey lead-in and the agreement title in blue. loadBanner rebuilds the
     * same markup with the banner title in the blue span.
     */
    protected final String agreementHtml = "<html><font color=\"#333333\">同意</font><font color=\"#0197ff\">《邮箱账单服务协议》</font></html>";
    public TextView protocolText;
    public CheckBox autoRefreshCheckBox, protocolCheckBox;
    /**
     * Mirrors autoRefreshCheckBox through its change listener and starts true before the box ever
     * fires.
     */
    protected boolean autoRefreshChecked = true;

    /**
     * Serves only the captcha image through imageLoader. It is stopped in onDestroy.
     */
    protected RequestQueue requestQueue;
    protected WacImageCache imageCache;
    protected ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailPresenter = new EmailLoginPresenter(this);

        // Normal mode uses the plain layout, and any other mode uses the alternate layout whose
        // add button is an ErClickTextVIew. Both layouts use the same id, so later code treats the
        // button as a TextView either way.
        if (AppHost.getLoginMode() == LoginMode.normal) {
            setContentView(R.layout.er_activity_import_email);
            addButton = (TextView) findViewById(R.id.email_add_btn);
        } else {
            setContentView(R.layout.er_kuaidai_activity_import_email);
            addButton = (ErClickTextVIew) findViewById(R.id.email_add_btn);
        }

        initActionBar();
        loadBanner();

        protocolText = (TextView) findViewById(R.id.protocol_tv);
        emailEdit = (EditText) findViewById(R.id.email_et);
        passwordEdit = (EditText) findViewById(R.id.email_pwd_et);
        captchaEdit = (EditText) findViewById(R.id.captcha_et);
        scrollView = (ScrollView) findViewById(R.id.import_email_scrollview);
        supportEmailLayout = (LinearLayout) findViewById(R.id.import_email_support_email_layout);
        protocolCheckBox = (CheckBox) findViewById(R.id.protocol_checkbox);
        autoRefreshCheckBox = (CheckBox) findViewById(R.id.auto_refresh_cb);

        emailClearIcon = (ImageView) findViewById(R.id.email_clear_iv);
        passwordClearIcon = (ImageView) findViewById(R.id.email_pwd_clear_iv);
        captchaLayout = findViewById(R.id.captcha_layout);
        captchaImage = (NetworkImageView) findViewById(R.id.email_ver_code_iv);
        captchaEdit = (EditText) findViewById(R.id.captcha_et);
        importBankButton = (TextView) findViewById(R.id.btn_import_bank);
        // Stays hidden until the presenter calls showImportBankButton.
        importBankButton.setVisibility(View.GONE);
        safeLayout = findViewById(R.id.llSafe);

        // The captcha row starts hidden. hideSuggestions only demands captcha text once
        // showVerifyCodeInput or showCaptcha has made it visible.
        captchaLayout.setVisibility(View.GONE);

        requestQueue = Volley.newRequestQueue(this);
        imageCache = WacImageCache.getInstance();
        // Combines the activity's queue with the shared image cache. showCaptcha passes this
        // loader to the NetworkImageView.
        imageLoader = new ImageLoader(requestQueue, imageCache);

        protocolText.setText(Html.fromHtml(agreementHtml));
        importBankButton.setText(AppHost.getImportBankText());

        importBankButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure result is set before navigating, so the caller receives it whenever
                // this activity finishes. The activity finishes here only when the host's
                // import-bank action equals "1"; otherwise it stays open under the new page.
                setResult(EmailConstants.PARSE_FAILED_CODE);
                AppHost.getNavigator().handleUrl(ErBaseImportEmailActivity.this, AppHost.getImportBankUrl());
                if (TextUtils.equals(AppHost.getImportBankAction(), "1")) {
                    finish();
                }
            }
        });

        emailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Support is checked only when focus leaves the field, using the full text at that
                // moment.
                if (!hasFocus) {
                    emailPresenter.isSupportedEmail(emailEdit.getText().toString());
                }
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Every edit passes the current text to the presenter, which decides how the
                // screen reacts through the view callbacks.
                emailPresenter.onEmailInputChanged(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // hideSuggestions only recomputes whether the add button is enabled. It leaves the
                // suggestion list alone.
                hideSuggestions();
                if (s.length() > 0) {
                    ViewUtil.setVisible(passwordClearIcon);
                } else {
                    ViewUtil.setHidden(passwordClearIcon);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hideSuggestions();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The add button and the captcha image call the same login entry point. The button asks
        // for the animation (true) and a captcha tap does not (false).
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailLogin(true);
            }
        });
        safeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHost.getNavigator().openSecurityStatement(ErBaseImportEmailActivity.this);
            }
        });
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEmailLogin(false);
            }
        });

        autoRefreshCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps autoRefreshChecked in step with the checkbox for subclasses that read the
                // field.
                autoRefreshChecked = isChecked;
            }
        });

        emailClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the email also collapses the suggestion list and hides its own clear
                // icon. Hiding the icon keeps its layout space, unlike setGone.
                emailEdit.setText(null);
                ViewUtil.setGone(scrollView);
                ViewUtil.setHidden(emailClearIcon);
            }
        });

        passwordClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEdit.setText(null);
                ViewUtil.setHidden(passwordClearIcon);
            }
        });
        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics2.onEvent("IMPORT_EMAIL_PROTOCOL");
                // Opens the banner link when loadBanner supplied one. Otherwise it opens the fixed
                // agreement page.
                AppHost.getNavigator().handleUrl(ErBaseImportEmailActivity.this,
                        StringUtils3.isEmpty((CharSequence) bannerUrl) ? "http://agreement.example/apply/action/agreementEmail.html" : bannerUrl);
            }
        });
    }

    protected abstract void startEmailImport(boolean hasAnimation);

    /**
     * 点击登录按钮邮箱登录
     */
    protected abstract void startEmailLogin(boolean hasAnimation);

    /**
     * Content and colour are applied only when the dialog is first built, so later calls reuse the
     * first content text and just show the dialog again. Confirm and cancel both simply dismiss
     * it.
     */
    protected void showLoading(String content) {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(this, null, null, true);
            loadingDialog.setContent(content);
            loadingDialog.setContentColor(getApplicationContext().getResources().getColor(R.color.er_text_black));
            loadingDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    loadingDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    loadingDialog.dismiss();
                }
            });
        }
        loadingDialog.show();
    }


    @Override
    public void setLoginEnabled(boolean enable) {
        // Changes clickability only. The enabled state is managed separately by hideSuggestions.
        addButton.setClickable(enable);
    }

    @Override
    public void showProgress() {
        LoadingDialogManager.showLoading((Context) this);
    }

    @Override
    public void hideProgress() {
        LoadingDialogManager.hideLoading(this);
    }

    @Override
    public void showLoginError(WacError e) {
        showErrorText(e.getErrMsg());
    }

    @Override
    public void showErrorRes(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorText(String errText) {
        Toast.makeText(this, errText, Toast.LENGTH_LONG).show();
    }

    @Override
    public String getVerifyCode() {
        return captchaEdit.getText().toString();
    }

    @Override
    public void showVerifyCodeInput() {
        captchaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCaptcha(String imgUrl) {
        // Shows the captcha row, empties any earlier answer, loads the new image through
        // imageLoader and moves focus to the answer field.
        captchaLayout.setVisibility(View.VISIBLE);
        captchaEdit.setText("");
        captchaImage.setImageUrl(imgUrl, imageLoader);
        captchaEdit.requestFocus();
    }

    @Override
    public void fillCredentials(String email, String pwd) {
        emailEdit.setText(email);
        passwordEdit.setText(pwd);
    }

    @Override
    public void showImportBankButton() {
        importBankButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCaptchaResId(int resId) {
        // Hands resId back to the caller as the result code and closes at once through the
        // superclass finish.
        setResult(resId);
        super.finish();
    }

    @Override
    public boolean isProtocolChecked() {
        return autoRefreshCheckBox.isChecked();
    }

    @Override
    public void onLoginSuccess() {
        // Calls the superclass finish directly, so no finish override in a subclass runs here.
        super.finish();
    }

    @Override
    public void clearPassword() {
        passwordEdit.setText(null);
    }

    @Override
    public Intent getIntent2() {
        // Never returns null: a missing launch intent is replaced by an empty Intent, so callers
        // can read extras without a null check.
        Intent result = getIntent();

        return result == null ? new Intent() : result;
    }

    @Override
    public void onDestroy() {
        // A dialog left showing when the activity is destroyed is dismissed first, before the
        // network work is cancelled.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cancels pending EmailRemoteApi calls, including the banner request, so their listeners
        // do not touch views after destruction.
        EmailRemoteApi.getInstance().cancelRequests();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    protected void initActionBar() {
        final View view = findViewById(R.id.rlActionBar);
        // Only the title differs in normal mode. Every other mode also hides the feedback icon.
        if (AppHost.getLoginMode() == LoginMode.normal) {
            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            textView.setText("添加邮箱");
        } else {
            view.findViewById(R.id.ivRightNew).setVisibility(View.GONE);
            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            textView.setText("信用卡账单认证");
        }
        view.findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.ivRightNew).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppHost.getNavigator().openFeedBack(ErBaseImportEmailActivity.this);
            }
        });

        // With HAS_SKIP the feedback icon is hidden and the right item becomes a skip action.
        if (getIntent().getBooleanExtra("HAS_SKIP", false)) {
            view.findViewById(R.id.ivRightNew).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.ivRightItem)).setText("跳过");
            view.findViewById(R.id.ivRightItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipping tells any registered refresh callback that login ended in the ready
                    // state, then unregisters it so it cannot be notified a second time.
                    ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
                    if (refreshImp != null) {
                        refreshImp.onCancel(LoginState.ready);
                        EmailLoginHelper.getInstance().setRefreshImp(null);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    public void clearInput() {
        // Drops every suggestion row and collapses the scroll view if it is showing.
        supportEmailLayout.removeAllViews();

        if (scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
            ViewUtil.setGone(scrollView);
        }
    }

    @Override
    public void updateInputLength(int len) {
        // The email clear icon is shown only while the field holds at least one character.
        if (len > 0) {
            ViewUtil.setVisible(emailClearIcon);
        } else {
            ViewUtil.setHidden(emailClearIcon);
        }
    }

    /**
     * The rows are built from the text the user has typed. Input "abc@qq" splits into "abc" and
     * "qq", so only results whose mail suffix contains "qq" are listed, each showing "abc"
     * followed by its suffix. Input "abc@" splits into just "abc" because trailing empty parts are
     * dropped, so key stays null and every result is listed. Input without "@" leaves s whole and
     * also lists every result.
     */
    @Override
    public void showSuggestions(CharSequence s, List<ErSupportEmail> results) {
        // [0]当前已经输入的邮箱部分 [1]输入的@当前的内容的后缀
        int matchCount = 0;
        String key = s.toString();
        String[] temp = key.contains("@") ? key.split("@") : null;
        key = null;
        if (temp != null && temp.length > 0) {
            s = temp[0];
            if (temp.length > 1) {
                key = temp[1];
            } else {
                key = null;
            }
        }
        if (!CollectionUtils.isEmpty(results)) {
            for (int z = 0; z < results.size(); z++) {
                if (StringUtils3.isEmpty((CharSequence) key) || results.get(z).getMailSuffix().contains(key)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.er_item_support_email_layout, null);
                    final TextView content = (TextView) view.findViewById(R.id.content);
                    // Only the row for the final entry of results hides its divider.
                    if (z == results.size() - 1) {
                        ViewUtil.setGone(view.findViewById(R.id.divider));
                    }
                    matchCount++;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a row copies its full text into the email field and then
                            // removes the list.
                            emailEdit.setText(((TextView) v).getText().toString());
                            clearInput();
                        }
                    });
                    supportEmailLayout.addView(view, params);
                    content.setText(s + results.get(z).getMailSuffix());

                    // The list is revealed once the first matching row has been added.
                    if (scrollView != null && scrollView.getVisibility() == View.GONE) {
                        ViewUtil.setVisible(scrollView);
                    }
                }
            }
        }
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // With 0 to 2 matching rows the list wraps its content. Three or more cap it at 150dp so
        // it scrolls.
        if (matchCount < 3) {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = DensityUtils.dpToPx(this, 150.0F);
        }
        scrollView.setLayoutParams(layoutParams);
    }

    @Override
    public void hideSuggestions() {
        // The button is enabled only when email and password are both non-empty and the captcha
        // row is either hidden or filled. For example, email and password filled with a visible
        // but empty captcha leaves it disabled.
        if (emailEdit.getText().length() > 0 && passwordEdit.getText().length() > 0
                && (captchaLayout.getVisibility() != View.VISIBLE || (captchaLayout.getVisibility() == View.VISIBLE && captchaEdit.getText().length() > 0))) {
            addButton.setEnabled(true);
        } else {
            addButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee is rebuilt on every resume, so host changes to its text or link show up on
        // return.
        showMarquee();
    }

    @Override
    public void onBackPressed() {
        //返回的时候直接调用移动下一步
        if (getIntent().getBooleanExtra("AUTO_REFRESH", false)) {
            // When launched with AUTO_REFRESH, backing out moves the host's step flow on with the
            // email name taken from the intent.
            AppHost.getStepNavigator().onlyNext(getIntent().getStringExtra("email_name"));
        }
        // Unless the screen was opened from the list, the registered refresh callback is cancelled
        // with captchaRequired and cleared before the normal back handling.
        if (!getIntent().getBooleanExtra("is_from_list", false)) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                refreshImp.onCancel(LoginState.captchaRequired);
                EmailLoginHelper.getInstance().setRefreshImp(null);
            }
        }
        super.onBackPressed();
    }

    private void showMarquee() {
        View marqueeLayout = findViewById(R.id.marquee_layout);
        ErFocusedTextView view = (ErFocusedTextView) findViewById(R.id.marquee_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read when the user taps, and nothing happens while it is empty.
                if (!StringUtils3.isEmpty((CharSequence) AppHost.getMarqueeUrl())) {
                    AppHost.getNavigator().handleUrl(ErBaseImportEmailActivity.this, AppHost.getMarqueeUrl());
                }
            }
        });
        String marqueeText = AppHost.getMarqueeText();
        // An empty marquee text hides the whole marquee row. Otherwise the text is shown with a
        // leading indent.
        if (StringUtils3.isEmpty((CharSequence) marqueeText)) {
            marqueeLayout.setVisibility(View.GONE);
        } else {
            view.setText("    " + marqueeText);
            marqueeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadBanner() {
        EmailRemoteApi.getInstance().getEmailAgreementBanner(new Response.Listener<BLImportBanner>() {
            @Override
            public void onResponse(BLImportBanner blImportBanner) {
                // Only the first banner entry is used: its link becomes bannerUrl and its title
                // replaces the blue span of the agreement text. An empty response or an error
                // leaves the default text and link in place.
                if (blImportBanner != null && !CollectionUtils.isEmpty(blImportBanner.getBannerlist())) {
                    bannerUrl = blImportBanner.getBannerlist().get(0).getLinkUrl();
                    protocolText.setText(Html.fromHtml("<html><font color=\"#333333\">同意</font><font color=\"#0197ff\">" + blImportBanner.getBannerlist().get(0).getTitle() + "</font></html>"));
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
            }

        });
    }
}
