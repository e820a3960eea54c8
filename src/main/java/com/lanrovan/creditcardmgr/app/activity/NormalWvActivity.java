/*
 * A web-view screen opened with a "from_url" whose query parameters enable extra behaviour.
 * need_share and ccm_feedback add toolbar buttons, and need_bindcard requires login and a bound
 * card. The web fragment is built in attachWebFragment, which can run before onCreate's own setup,
 * so the URL is parsed in both places and prefs is loaded lazily. Photos arrive in two steps: a
 * PhotoEvent stores the path and token, then request 121 returns the Base64 image to the page.
 * Request 1001 returns from card binding and either reloads the page or closes the screen.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.wacwebview.WvWebViewActivity;
import com.lanrovan.wacwebview.WvWebViewFragment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AppContext;
import unnamed.Base64Encoder2;
import unnamed.CloseEvent;
import unnamed.DensityUtils;
import unnamed.ExtraKeys;
import unnamed.FeedbackHelper;
import unnamed.FileCache;
import unnamed.FileUtils;
import unnamed.ImageCache;
import unnamed.IntentHelper;
import unnamed.Logger;
import unnamed.LoginHelper;
import unnamed.PhotoEvent;
import unnamed.ProgressTask;
import unnamed.ShareDialog;
import unnamed.StringUtils2;
import unnamed.UserManager;

public class NormalWvActivity extends BeanWvWebActivity {
    protected WvWebViewFragment webFragment;
    /**
     * The "from_url" extra. Its query parameters turn on share, feedback and bind-card behaviour.
     */
    protected String fromUrl;
    Uri fromUri;
    FileCache prefs;
    private String cachedUrl = null;
    private TextView titleView;
    private LinearLayout actionContainer;
    /**
     * Set from the last PhotoEvent and sent back to the page with the photo. Saved across
     * recreation.
     */
    private String token = "";
    /**
     * The photo file expected when request 121 returns. It stays empty until a PhotoEvent arrives.
     */
    private String waitingPhotoPath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Put on the intent before super.onCreate so the base class reads it during its own setup.
        setIntent(getIntent().putExtra("WvWebViewLoadStyle", 2));

        super.onCreate(savedInstanceState);

        // The base class may already have finished, for example when attachWebFragment found no
        // URL, so setup stops here.
        if (isFinishing()) {
            return;
        }

        fromUrl = getIntent().getStringExtra("from_url");

        // A missing or empty URL closes the screen.
        if (StringUtils2.isNullOrEmpty(fromUrl)) {

            finish();

            return;
        }

        fromUri = Uri.parse(fromUrl);

        if (fromUri == null) {

            finish();

            return;
        }

        titleView = (TextView) findViewById(R.id.titlebar_title);

        actionContainer = (LinearLayout) findViewById(R.id.wv_web_btn_container);

        styleTitleView();

        // Only the value "1", in any case, enables a button. For example, need_share=1 adds the
        // share button but need_share=true does not.
        String needShare = fromUri.getQueryParameter("need_share");

        if ("1".equalsIgnoreCase(needShare)) {// 分享
            addShareButton();
        }

        String ccmFeedback = fromUri.getQueryParameter("ccm_feedback");

        if ("1".equalsIgnoreCase(ccmFeedback)) { // 反馈
            addFeedbackButton();
        }

        prefs = FileCache.get(this);

        // Registered once so PhotoEvent and CloseEvent reach the onEventMainThread handlers.
        // onDestroy unregisters it.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }

    }

    /**
     * True only when no bank card is stored (count of 0 or less) and none was imported this
     * session. prefs is loaded lazily because attachWebFragment may call this before onCreate
     * sets it.
     */
    boolean shouldShowBindCard() {
        if (prefs == null) {
            prefs = FileCache.get(NormalWvActivity.this);
        }

        int cardCount = prefs.getInt("BANK_CARD_COUNT");

        boolean hasImportedThisTime = prefs.getBoolean("HAS_IMPORT_CARD_THIS_TIME", false);

        return cardCount <= 0 && !hasImportedThisTime;
    }

    /**
     * A single character picks a fixed bind screen: "0", "1" and "2" each start a different
     * ExtraKeys launch, and any other single character does nothing. Longer values are passed
     * whole to startBindCardType, so "01" becomes startBindCardType("01"). Every launch uses
     * request 1001, which onActivityResult handles.
     */
    final void handleBindCardType(String needBindCard, boolean isSkipBindCard) {

        if (!StringUtils2.isNullOrEmpty(needBindCard)) {

            if (needBindCard.length() == 1) {
                if ("0".equalsIgnoreCase(needBindCard)) {
                    ExtraKeys.startBindCard(this, 1001, isSkipBindCard);
                } else if ("1".equalsIgnoreCase(needBindCard)) {
                    ExtraKeys.startBindCardAlt(this, 1001, isSkipBindCard);
                } else if ("2".equalsIgnoreCase(needBindCard)) {
                    ExtraKeys.startBindCardFlag(this, true, 1001, isSkipBindCard);
                }
            } else {
                ExtraKeys.startBindCardType(this, needBindCard, 1001, isSkipBindCard);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked. The photo at waitingPhotoPath is prepared, re-saved from
        // the image cache to the same path, read back as Base64, and passed with the token to
        // window.onReceivePhoto.
        if (requestCode == 121) {
            try {
                FileUtils.prepareFile(waitingPhotoPath);

                FileUtils.saveBitmap(ImageCache.getInstance().get(waitingPhotoPath, true), waitingPhotoPath, 2 * 1024 * 1024);

                String photo64 = readFileAsBase64(waitingPhotoPath);

                // Both arguments go through toJsString, so each reaches the page as one JavaScript
                // string literal.
                getWebView().loadUrl("javascript:window.onReceivePhoto(" + toJsString(photo64) + "," + toJsString(String.valueOf(token)) + ");");

                // The temp file is removed after delivery and also in the catch branch.
                new File(waitingPhotoPath).delete();
            } catch (Exception ex) {
                Logger.warn("NormalWvActivity", "Photo result for request 121 could not be delivered", ex);
                new File(waitingPhotoPath).delete();
            }
        } else if (requestCode == 1001) {// 绑卡

            // Skipping is allowed when the parameter contains "1" anywhere, such as "1" or "10".
            String ccmEnableSkipbindcard = fromUri.getQueryParameter("ccm_enable_skipbindcard");
            boolean isSkipBindCard = false;
            if (!StringUtils2.isNullOrEmpty(ccmEnableSkipbindcard) && ccmEnableSkipbindcard.contains("1")) {
                isSkipBindCard = true;
            }
            // && binds tighter than ||, so the page reloads when the user skipped while skipping
            // was allowed, or when binding is no longer needed. Otherwise the screen closes
            // through super.finish, bypassing the LaunchActivity step in finish(). Example: skip
            // allowed, RESULT_SKIP, no cards gives a reload. Skip not allowed, plain back, no
            // cards gives a close.
            if (isSkipBindCard && resultCode == ExtraKeys.RESULT_SKIP || !shouldShowBindCard()) {
                getWebView().reload();
            } else {
                super.finish();
            }
        }
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value)
                .replace("%", "\\u0025")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    /**
     * The buffer is sized from the file length, filled with a single read, then encoded with
     * Base64Encoder2.
     */
    private String readFileAsBase64(String waitingPhotoPath) throws IOException {
        File file = new File(waitingPhotoPath);
        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[(int) file.length()];
        fis.read(buffer);
        fis.close();

        return Base64Encoder2.encode(buffer);
    }

    @Override
    protected WvWebViewFragment attachWebFragment() {
        if (prefs == null) {
            prefs = FileCache.get(this);
        }

        fromUrl = getIntent().getStringExtra("from_url");

        if (StringUtils2.isNullOrEmpty(fromUrl)) {
            finish();

            return WvWebViewFragment.newInstance(mOriginUrl);
        }

        fromUri = Uri.parse(fromUrl);

        if (fromUri == null) {

            finish();

            return WvWebViewFragment.newInstance(mOriginUrl);

        }

        String needBindCard = fromUri.getQueryParameter("need_bindcard");

        // This uses contains, not equality, so any value holding 0, 1 or 2 enters, such as "12".
        // handleBindCardType then treats multi-character values as a type string.
        if (!StringUtils2.isNullOrEmpty(needBindCard)
                && (needBindCard.contains("0") || needBindCard.contains("1") || needBindCard.contains("2"))) {

            String ccmEnableSkipbindcard = fromUri.getQueryParameter("ccm_enable_skipbindcard");

            boolean isSkipBindCard = false;
            if (!StringUtils2.isNullOrEmpty(ccmEnableSkipbindcard) && ccmEnableSkipbindcard.contains("1")) {
                isSkipBindCard = true;
            }

            if (!UserManager.getInstance().isLoggedIn()) {
                AppContext.showToast("请先登录");

                // Binding waits for login. BindCardLoginTask repeats the bind check once login
                // completes.
                LoginHelper.launchLogin(this, new BindCardLoginTask(this, this, needBindCard, isSkipBindCard));

            } else {

                // A logged-in user with no stored card and no card imported this session is sent
                // to bind one. The page URL is saved under "bind_card_in_type" with a "bind_in+"
                // prefix. The web page is still attached below.
                if (shouldShowBindCard()) {
                    AppContext.showToast("需要绑定信用卡");
                    handleBindCardType(needBindCard, isSkipBindCard);
                    prefs.putString("bind_card_in_type", "bind_in+" + fromUri.toString());
                }

            }
        }

        // Reuses a fragment restored under this tag, so recreation does not add a second web
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WvWebViewActivity.class.getSimpleName());

        if (fragment != null && fragment instanceof WvWebViewFragment) {
            webFragment = (WvWebViewFragment) fragment;
        } else {
            webFragment = WvWebViewFragment.newInstance(mOriginUrl);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int fragmentId = R.id.wv_content;
        transaction.replace(fragmentId, webFragment, WvWebViewActivity.class.getSimpleName());

        transaction.commit();

        return webFragment;
    }

    private void addShareButton() {
        // Inflated with no parent, so the layout params are supplied when the view is added to
        // actionContainer.
        ImageView img = (ImageView) LayoutInflater.from(this).inflate(getImageButtonLayout(), null);
        img.setImageResource(R.drawable.wv_ic_share);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        img.setPadding(DensityUtils.dpToPx(this, 5.0F), 0, DensityUtils.dpToPx(this, 5.0F), 0);

        actionContainer.addView(img, params);

        img.setOnClickListener(new ShareClickListener(this));
    }

    private void addFeedbackButton() {
        ImageView img = (ImageView) LayoutInflater.from(this).inflate(getImageButtonLayout(), null);
        img.setImageResource(R.drawable.wv_ic_feedback);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        img.setPadding(DensityUtils.dpToPx(this, 5.0F), 0, DensityUtils.dpToPx(this, 5.0F), 0);

        actionContainer.addView(img, params);

        img.setOnClickListener(new FeedbackClickListener(this));
    }

    private void styleTitleView() {
        if (titleView != null) {
            // The title text is cleared and the view shrinks to its content, centred vertically,
            // with padding and wv_title_bg behind it.
            titleView.setText("");

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            titleView.setPadding(DensityUtils.dpToPx(this, 5.0F), 0, DensityUtils.dpToPx(this, 5.0F), 0);

            titleView.setBackgroundResource(R.drawable.wv_title_bg);

            titleView.requestLayout();
        }
    }

    /**
     * Returns the web view's current URL when non-null, otherwise mOriginUrl. The share
     * button uses it as the link.
     */
    final String getCurrentPageUrl() {
        String currUrl = null;

        if (webFragment != null && getWebView() != null) {
            currUrl = getWebView().getUrl();
        }

        return currUrl != null ? currUrl : super.mOriginUrl;
    }

    /**
     * Reads wv_titleMain, not titleView (titlebar_title). The share button uses this text as its
     * title.
     */
    final String getTitleText() {
        return ((TextView) findViewById(R.id.wv_titleMain)).getText().toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so a photo result that arrives after recreation still finds its file and token.
        outState.putString("mTmpWaitForUploadPhotoFile", waitingPhotoPath);
        outState.putString("token", token);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // If a key is missing, getString gives null.
        waitingPhotoPath = savedInstanceState.getString("mTmpWaitForUploadPhotoFile");
        token = savedInstanceState.getString("token");
    }

    /**
     * Records the target file and token before the capture. The later request-121 result reads
     * both.
     */
    public void onEventMainThread(PhotoEvent event) {
        token = event.getToken();
        waitingPhotoPath = event.getPhotoPath();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }

    }

    /**
     * Any non-null CloseEvent closes the screen through finish(), including the LaunchActivity
     * step.
     */
    public void onEventMainThread(CloseEvent event) {
        if (event != null) {
            finish();
        }

    }

    @Override
    public void callSuperBackPressed() {
        finish();
    }

    @Override
    protected void closeActivity() {
        finish();
    }

    @Override
    public void finish() {

        // When this is the last activity in its task, LaunchActivity is started first so closing
        // does not leave the app with no screen.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, LaunchActivity.class);

            startActivity(intent);
        }

        super.finish();
    }

    /**
     * Closes without the LaunchActivity step.
     */
    public void superFinish() {
        super.finish();
    }

    /**
     * Handed to LoginHelper.launchLogin when binding needs a login first. onBindCardRequired
     * repeats the bind check after login, and onBindCancelled closes the screen through finish().
     */
    static class BindCardLoginTask extends ProgressTask {
        final NormalWvActivity activity;
        final String query;
        final boolean skipBindCard;

        BindCardLoginTask(final NormalWvActivity activity, final Context context, final String query, final boolean skipBindCard) {
            super(context);
            this.activity = activity;
            this.query = query;
            this.skipBindCard = skipBindCard;
        }

        @Override
        protected void onBindCardRequired() {
            if (activity.shouldShowBindCard()) {
                AppContext.showToast("需要绑定信用卡");
                activity.handleBindCardType(query, skipBindCard);
                // prefs and fromUri were set by attachWebFragment before this task was created.
                activity.prefs.putString("bind_card_in_type", "bind_in+" + activity.fromUri.toString());
            }
        }

        @Override
        public void onBindCancelled() {
            activity.finish();
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        final NormalWvActivity activity;

        ShareClickListener(final NormalWvActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            // The share intent carries the app name, the title text, an empty string and the
            // current page URL.
            new ShareDialog(activity, IntentHelper.buildShareIntent(R.string.app_name, activity.getTitleText(), "", activity.getCurrentPageUrl())).show();
        }
    }

    static class FeedbackClickListener implements View.OnClickListener {
        final NormalWvActivity activity;

        FeedbackClickListener(final NormalWvActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            // Feedback is tagged with this class name and an empty extra value.
            FeedbackHelper.start(activity, "NormalWvActivity", "");
        }
    }
}
