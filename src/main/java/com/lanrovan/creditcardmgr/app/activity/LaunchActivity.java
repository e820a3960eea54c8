/*
 * Shows the launch screen, optionally shows an advert image over it, and then hands off to the
 * main screen, an advert web page or splash handling. onCreate stores the host user id, finishes
 * at once for a task that was only brought to front with no launch data or push URL, then builds
 * the views and lets LaunchPresenter drive the flow through the WebPageView callbacks. Every
 * delayed step is posted on one Handler and kept in skipRunnable, so a tap on the advert can
 * cancel the pending auto-skip. The advert, debug IP and skip paths all mark the app as launched
 * on the presenter before finishing.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.creditcardmgr.R;

import java.util.HashMap;

import unnamed.Analytics2;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.EventTracker2;
import unnamed.GuideEvaluationPrefs;
import unnamed.HostSdkManager;
import unnamed.LaunchPresenter;
import unnamed.Logger;
import unnamed.RouterCallback;
import unnamed.StatusBarHelper;
import unnamed.MmkvStoreManager;
import unnamed.StringUtils2;
import unnamed.UrlRouter;
import unnamed.WebPageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LaunchActivity extends BeanActivity implements WebPageView {

    /**
     * Created first in onCreate and used by every callback below, so no callback may run before
     * onCreate.
     */
    public LaunchPresenter launchManager;
    private View advertLayout;
    private View closeView;
    private ImageView advertImage;
    private View advertBmText;
    private Handler handler = new Handler();
    /**
     * Holds only the most recently posted delayed task; each callback overwrites it, so
     * removeCallbacks can cancel only the latest one.
     */
    private Runnable skipRunnable;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.warn("push------------", "LaunchActivity onNewIntent url: " + intent.getStringExtra("pushOpenUrl"));
        // Replaces the stored intent so later getIntent reads, such as the push URL lookup, see
        // the new extras.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the check below, which asks it for the push URL.
        launchManager = new LaunchPresenter(this);
        // 启动时把宿主提供的id写入 FAKE_DEVICE_ID
        MmkvStoreManager.getInstance().getDefaultStore().putString("FAKE_DEVICE_ID", HostSdkManager.getInstance().getUserId());
        // no launch uri && no push url && brought to front from an existing task
        if (getIntent().getData() == null && StringUtils2.isNullOrEmpty((CharSequence) launchManager.getPushUrl(this)) && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returns before setContentView, so no view fields are set on this path.
            finish();
            return;
        }
        // The layout must be set before initViews looks up views, and the launch state is reset
        // before the presenter is told the activity launched.
        setContentView(R.layout.activity_launch);
        StatusBarHelper.applyStatusBar(this);
        initViews();
        initLaunchState();
        launchManager.onLaunchActivity(this);
    }

    private void initViews() {
        advertLayout = findViewById(R.id.advert_layout);
        closeView = findViewById(R.id.tvClose);
        advertImage = (ImageView) findViewById(R.id.advert_img);
        // The welcome logo stays in place until an advert image replaces it in loadUrl.
        advertImage.setImageResource(R.drawable.welcome_logo);
        advertBmText = findViewById(R.id.advert_bm_text);
        // The bottom text opens the IP settings page only in debug mode.
        if (AppGlobals.isDebugMode()) {
            advertBmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSetIpPage();
                }
            });
        }
    }

    private void openAdvertPage() {
        launchManager.getLaunchedApp(this).launched(true);

        String url = Uri.parse(launchManager.getLaunchTitle())
                .buildUpon()
                .appendQueryParameter("isAdvert", "1")
                .toString();
        WebViewSDK.openWebView(this, url);
        if (!StringUtils2.isNullOrEmpty((CharSequence) launchManager.getLaunchScreenId())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("bannerid", launchManager.getLaunchScreenId());
            EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", map);
        }
        // Finishing here keeps the launch screen out of the back stack behind the advert page.
        finish();
    }

    private void openSetIpPage() {
        launchManager.getLaunchedApp(this).launched(true);

        Intent intent = AppUtils.createIntent(this, SetIpActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a running main activity and clears anything above it; this
     * activity does not finish itself here.
     */
    @Override
    public void onPageStart() {

        Intent intent = AppUtils.createIntent(this, CreditCardMgrMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_fade_in, R.anim.fade_out);
    }

    @Override
    public void onPageFinish() {
        // After three seconds, skips only when the presenter holds no launch URL, leaving that
        // case to whatever shows the advert.
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                if (!launchManager.hasLaunchUrl()) {
                    onReload();
                }
            }
        };
        handler.postDelayed(skipRunnable, 3 * 1000);
    }

    @Override
    public void onPageError() {
        // After 1.5 seconds opens two router routes in turn; the activity is not finished here.
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                UrlRouter.with(LaunchActivity.this).open("nt://app-creditcard/forceBindCard", (Activity) LaunchActivity.this, (RouterCallback) null);
                UrlRouter.with(LaunchActivity.this).open("nt://app-creditcard/noCardRedDot", (Activity) LaunchActivity.this, (RouterCallback) null);
            }
        };
        handler.postDelayed(skipRunnable, 1500);
    }

    @Override
    public void loadUrl(String url) {
        advertLayout.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReload();
            }
        });
        // Glide loads the advert into advertImage; both listener methods return false, so Glide
        // still applies its own result handling.
        Glide.with(getApplicationContext()).load(url)
                .asBitmap()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // The close control appears only once the image is ready and the SDK
                        // switch is off.
                        if (!launchManager.isSdkSwitchOn()){
                            closeView.setVisibility(View.VISIBLE);
                        }
                        return false;
                    }
                })
                .into(advertImage);
        advertImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a launch URL exists; otherwise the pending skip is
                // cancelled first so it cannot finish the activity while the advert page opens.
                if (!StringUtils2.isNullOrEmpty((CharSequence) launchManager.getLaunchTitle())) {
                    Analytics2.track("LAUNCH_SCREEN", launchManager.getLaunchScreenId());
                    handler.removeCallbacks(skipRunnable);
                    openAdvertPage();
                }
            }
        });
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                onReload();
            }
        };
        // Auto-skips after 3000 ms unless the advert tap cancelled it.
        handler.postDelayed(skipRunnable, 3 * 1000);
    }

    @Override
    public void onReload() {
        // Marking happens before the isFinishing guard, so a second call, such as the close tap
        // followed by the timer, marks again but does not repeat showSplash.
        launchManager.getLaunchedApp(this).launched(true);

        if (isFinishing()) {
            return;
        }
        if (launchManager != null) {
            launchManager.showSplash();
        }
        finish();
    }

    private void initLaunchState() {
        // Records the first no-card guide time only when the guide type is 0 and no time has been
        // stored yet, which is 0L.
        if (GuideEvaluationPrefs.getGuideShowType() == 0 && GuideEvaluationPrefs.getNoCardGuideShowTime() == 0L) {
            GuideEvaluationPrefs.updateNoCardGuideShowTime();
        }

        GuideEvaluationPrefs.guideShown = GuideEvaluationPrefs.shouldShowGuide();
        try {
            // Resets the presenter state and starts launch handling; any exception finishes the
            // activity, though onCreate still goes on to call onLaunchActivity.
            launchManager.onDestroy(this);
            launchManager.clearSession();
            launchManager.handleLaunch(this);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
    }
}
