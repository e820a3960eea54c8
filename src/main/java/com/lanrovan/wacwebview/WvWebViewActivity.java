/*
 * An activity that shows a start URL from its intent in a WvWebViewFragment under a custom title
 * bar. onCreate finishes at once when offline or when the URL is empty. Otherwise it builds the
 * title bar from query parameters of the start URL and intent extras, then attaches the fragment
 * and sets its loading style. Back presses go to the fragment first, and results of started
 * activities are forwarded to it. As a DataCallback it fills the title bar with text or image
 * buttons that call the bridge handler for their action.
 */
package com.lanrovan.wacwebview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalvotra.point.page.ParamValue;

import java.util.List;

import unnamed.CommonUtils2;
import unnamed.ContactInfo;
import unnamed.DataCallback;
import unnamed.DensityUtils;
import unnamed.ImageLoaderHelper;
import unnamed.NetworkUtils;
import unnamed.SearchParams;

/**
 * <p>
 * Activity that shows a web page in a {@link WvWebViewFragment}.
 * </p>
 */
public class WvWebViewActivity extends FragmentActivity implements DataCallback {
    /**
     * This tag lets attachWebFragment reuse a fragment that the FragmentManager restored after
     * recreation.
     */
    private static final String fragmentTag = WvWebViewActivity.class.getSimpleName();

    /**
     * The fragment uses this same request code for its own starts.
     */
    public static final int REQUEST_CODE = 10000;
    protected String mOriginUrl;
    private WvWebViewFragment webFragment;
    private View actionBar;
    private TextView titleMain;
    private TextView titleSub;
    private TextView backText;
    private TextView closeText;
    private LinearLayout buttonContainer;

    public static final int LOAD_STYLE_DIALOG_INSIDE = 1;
    public static final int LOAD_STYLE_PROGRESS_BAR = 2;
    public static final int LOAD_STYLE_DELAY = 3;

    /**
     * Delay style, value 3, used when the intent carries no WvWebViewLoadStyle extra.
     */
    public static final int LOAD_STYLE_DEFAULT = LOAD_STYLE_DELAY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check comes before any layout is set, so an offline start only shows a toast and
        // closes.
        if (!NetworkUtils.isAvailable(this)) {
            CommonUtils2.showToastRes(R.string.wv_txtNoNetworkPrompt);
            finish();
            return;
        }

        // The platform action bar is hidden because the layout supplies its own title bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().hide();
        }
        String url = getIntent().getStringExtra(WvBaseWebFragment.EXTRA_FROM_URL);
        if (url == null) {
            url = "";
        } else {
            url = url.trim();
        }

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Must be set before initActionBar and attachWebFragment, since both read it.
        mOriginUrl = url;
        setContentView(R.layout.wv_custom_title);
        initActionBar();

        webFragment = attachWebFragment();
        // The transaction commit is asynchronous, so the style is in place before the fragment's
        // view and its first page load are created.
        webFragment.setLoadingStyle(getIntent().getIntExtra("WvWebViewLoadStyle", LOAD_STYLE_DEFAULT));
    }

    /**
     * When the bar is hidden this returns early and leaves titleMain, titleSub and buttonContainer
     * null, which updateTitle and addButtons check for. The navTitle query parameter takes
     * precedence over the title extra.
     */
    private void initActionBar() {
        actionBar = findViewById(R.id.wv_actionBar);
        if (!shouldShowActionBar()) {
            actionBar.setVisibility(View.GONE);
            return;
        } else {
            actionBar.setVisibility(View.VISIBLE);
        }
        titleMain = (TextView) findViewById(R.id.wv_titleMain);
        titleSub = (TextView) findViewById(R.id.wv_titleSub);
        String customTitle = getNavTitle();
        String oldTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(customTitle)) {
            updateTitle(customTitle);
        } else if (!TextUtils.isEmpty(oldTitle)) {
            updateTitle(oldTitle);
        }
        backText = (TextView) findViewById(R.id.wv_head_left_text);
        backText.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeText = (TextView) findViewById(R.id.wv_close_text);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        boolean close = getIntent().getBooleanExtra("show_close", false);
        // The close button shows when the show_close extra is true or the URL carries navClose=1.
        closeText.setVisibility(close || isCloseNav() ? View.VISIBLE : View.GONE);
        buttonContainer = (LinearLayout) findViewById(R.id.wv_web_btn_container);
    }

    /**
     * An existing fragment under the tag is reused; otherwise a new one is built for mOriginUrl.
     * Either way replace puts it in wv_content.
     */
    protected WvWebViewFragment attachWebFragment() {
        Fragment f = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        WvWebViewFragment fragment;
        if (f != null && f instanceof WvWebViewFragment) {
            fragment = (WvWebViewFragment) f;
        } else {
            fragment = WvWebViewFragment.newInstance(mOriginUrl);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.wv_content, fragment, fragmentTag);
        ft.commit();
        return fragment;
    }

    public WebView getWebView() {
        return webFragment == null ? null : webFragment.webView;
    }

    /**
     * The bar shows unless a nav parameter is present and is not 1. The first parameter name is
     * tried before the second. For example, ?lanrovanClientNav=0 hides it, while 1 or no parameter
     * shows it. Any parse failure also shows it.
     */
    private boolean shouldShowActionBar() {
        try {
            String url = mOriginUrl;
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            String nav = Uri.parse(url).getQueryParameter("lanrovanClientNav");
            if (TextUtils.isEmpty(nav)) {
                nav = Uri.parse(url).getQueryParameter("wacaiclientNav");
            }
            return TextUtils.isEmpty(nav) || "1".equalsIgnoreCase(nav);
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Only the value 1, ignoring case, turns this on. An empty URL also turns it on, and a parse
     * failure turns it off.
     */
    private boolean isCloseNav() {
        try {
            String url = mOriginUrl;
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            String close = Uri.parse(url).getQueryParameter("navClose");
            return "1".equalsIgnoreCase(close);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the page title given by the navTitle query parameter of the start URL.
     */
    public String getNavTitle() {
        String url = mOriginUrl;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Null when the parameter is absent, which initActionBar treats the same as empty.
        return Uri.parse(url).getQueryParameter("navTitle");
    }


    @Override
    public void onBackPressed() {
        // The fragment gets the first chance to consume the press, through history or the loading
        // overlay.
        if (webFragment != null && !webFragment.handleBack()) {
            callSuperBackPressed();
        }
    }

    protected void callSuperBackPressed() {
        super.onBackPressed();
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Only the resultCode is passed on to the fragment's notifyJsCallback; the request code and
     * data are not.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.notifyJsCallback(resultCode);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Like the fragment, every start becomes a start-for-result with REQUEST_CODE, so each
        // result reaches onActivityResult.
        startActivityForResult(intent, REQUEST_CODE);
    }

    @ParamValue
    public String getBIPageStartParam() {
        try {
            Uri uri = Uri.parse(mOriginUrl);
            return uri.getAuthority() + uri.getPath();
        } catch (Exception e) {
            // ignore
        }
        return "";
    }

    /**
     * Splits at hyphens. "Orders - Detail" shows Orders at 16sp over Detail at 13sp. "Orders"
     * alone shows at 18sp with the subtitle hidden. Only the first two pieces are used, so "A-B-C"
     * shows A and B. CharSequences that are not Strings are ignored.
     */
    protected void updateTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title) && title instanceof String && titleMain != null && titleSub != null) {
            String titleString = (String) title;
            String titles[] = titleString.split("-");
            if (titles.length >= 2) {
                titleMain.setTextSize(16);
                titleSub.setTextSize(13);
                titleMain.setText(titles[0].trim());
                titleSub.setText(titles[1].trim());
                titleSub.setVisibility(View.VISIBLE);
            } else {
                titleMain.setTextSize(18);
                titleMain.setText(titleString.trim());
                titleSub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The fragment's page titles arrive here through getActivity().setTitle, which keeps the
        // custom bar in step with the page.
        super.setTitle(title);
        updateTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        // Routed through the CharSequence overload so that resource titles also reach updateTitle.
        setTitle(getText(titleId));
    }

    @Override
    public void onResult(List<ContactInfo> menuItems, final SearchParams jsBridge) {
        addButtons(menuItems, jsBridge);
    }

    /**
     * The container is cleared first, so a null or empty list removes every button. Text buttons
     * wrap their content, and image buttons are 47dp wide. A click calls callHandler with the
     * item's action on the bridge passed in with this result.
     */
    protected void addButtons(List<ContactInfo> menuItems, final SearchParams jsBridge) {
        if (buttonContainer != null) {
            buttonContainer.removeAllViews();
        }
        if (menuItems == null || menuItems.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);

        for (final ContactInfo info : menuItems) {
            ContactInfo.Type itemType = info.getType();
            LinearLayout.LayoutParams params = null;
            View view = null;
            switch (itemType) {
                case TEXT:
                    view = inflater.inflate(getTextButtonLayout(), null);
                    TextView textButton = (TextView) view;
                    textButton.setText(info.getText());
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
                case IMAGE:
                    view = inflater.inflate(getImageButtonLayout(), null);
                    NetworkImageView imageButton = (NetworkImageView) view;
                    ImageLoaderHelper.getInstance().loadImage(imageButton, info.getImageUrl());
                    params = new LinearLayout.LayoutParams(
                            DensityUtils.dipToPx(this, 47), LinearLayout.LayoutParams.MATCH_PARENT);
                    break;
            }
            if (view != null && buttonContainer != null) {
                buttonContainer.addView(view, params);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jsBridge.callHandler(info.getAction());
                    }
                });
            }
        }
    }

    /**
     * Subclasses can override the image and text button layouts. The image layout's root must be a
     * NetworkImageView and the text layout's root a TextView, because addButtons casts them.
     */
    protected int getImageButtonLayout() {
        return R.layout.wv_web_image_btn;
    }

    protected int getTextButtonLayout() {
        return R.layout.wv_web_text_btn;
    }

}
