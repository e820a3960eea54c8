/*
 * Shows the login landing screen: a swipeable pager of guide pages built from the guide title and
 * content string arrays, a login or register button and a no-account link. A LoginPresenter drives
 * the flow. The activity calls it on create and on each click, and gets callbacks that set the
 * button text, start GetTagService, or open CreditCardMgrMainActivity and finish. Back presses use
 * a one-second double-press check before exiting.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.service.GetTagService;
import com.lanrovan.creditcardmgr.ui.widget.SimpleIndicator;
import com.lanrovan.treasuresdk.widget.SensitiveViewPager;

import unnamed.AccountSession;
import unnamed.Analytics2;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.FlagHolder;
import unnamed.FontLoader;
import unnamed.LoginPresenter;
import unnamed.LoginContract;
import unnamed.StringUtils2;
import unnamed.TagStrStore;
import unnamed.WeakActivityHolder;

public class HomeActivity extends BeanActivity implements View.OnClickListener, LoginContract.StringCallback {
    /**
     * Zero until the first press, so the first back press always shows the hint.
     */
    private long lastBackPressTime;
    View noAccountText;
    Button loginButton;
    private SensitiveViewPager viewPager;
    private LoginContract.ActivityCallback presenter;
    private SimpleIndicator indicator;
    private GuidePagerAdapter guideAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        presenter = new LoginPresenter(this);
        initViews();
        // The presenter's setup calls run before the login check, after the views exist, because
        // its callbacks write to loginButton.
        presenter.onAction();
        presenter.onCancel2();
        if (!AccountSession.getInstance().isLoggedIn()) {
            // A user who is not logged in goes straight into the presenter's login action without
            // a tap.
            presenter.onActivityAction(this);
        }
    }

    private void initViews() {
        noAccountText = findViewById(R.id.login_no_account_text);
        loginButton = (Button) findViewById(R.id.login_btn);
        viewPager = (SensitiveViewPager) findViewById(R.id.viewPager);
        indicator = (SimpleIndicator) findViewById(R.id.indicator);
        guideAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(guideAdapter);
        indicator.setViewPager(viewPager);
        String emptyString = null;
        try {
            // Any failure reading the configured register title is swallowed, so the button keeps
            // its layout text; an empty title is ignored too.
            emptyString = TagStrStore.getTagStr().registerStr.getTitle();
        } catch (Exception e) {
        }
        if (!StringUtils2.isNullOrEmpty(emptyString)) {
            loginButton.setText(emptyString);
        }
        loginButton.setOnClickListener(this);
        noAccountText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                Analytics2.onEvent("HOME_LOGIN_REGISTER");
                // Both entries run the same presenter action and differ only in the analytics
                // event they log.
                presenter.onActivityAction(this);
                break;
            case R.id.login_no_account_text:
                Analytics2.onEvent("HOME_TOUR");
                presenter.onActivityAction(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDelegate().getApplication().getAppEventBus().post(new WeakActivityHolder(this));
    }

    // A second back press within one second exits; otherwise a hint is shown.
    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime < 1000L) {
            // Example: presses at 3000 ms and 3700 ms exit, since 700 < 1000; the exit marks the
            // app as not launched, clears the font cache and posts a WeakActivityHolder.
            super.onBackPressed();
            getDelegate().getApplication().launched(false);
            FontLoader.clearCache();
            getDelegate().getApplication().getAppEventBus().post(new WeakActivityHolder(this));
        } else {
            lastBackPressTime = curTime;
            AppGlobals.showToastRes(R.string.home_back_cannot_tip);
        }

    }

    @Override
    public void onResult(String result) {
        // The presenter can replace the button text at any time after creation.
        loginButton.setText(result);
    }

    @Override
    public void onReady() {
        startService(new Intent(this, GetTagService.class));
    }

    @Override
    public void onFinish() {
        Intent intent = AppUtils.createIntent(HomeActivity.this, CreditCardMgrMainActivity.class);
        // The FlagHolder is posted before the main screen starts and this screen finishes, so bus
        // listeners see it first.
        AppGlobals.getAppEventBus().post(new FlagHolder(true));
        startActivity(intent);
        finish();
    }

    public void openSetIp() {
        startActivity(new Intent(this, SetIpActivity.class));
    }

    class GuidePagerAdapter extends PagerAdapter {
        private String[] guideTitles;

        private String[] guideContents;
        private LayoutInflater inflater;

        public GuidePagerAdapter() {
            guideTitles = getResources().getStringArray(R.array.guide_title_array);
            guideContents = getResources().getStringArray(R.array.guide_content_array);
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A missing title array yields an empty pager. The content array is read at the same
            // positions, so it must be at least as long as the title array.
            if (guideTitles == null) {
                return 0;
            }
            return guideTitles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Out-of-range positions return null instead of throwing.
            if (guideTitles == null || position < 0 || position >= guideTitles.length) {
                return null;
            }
            View view = inflater.inflate(R.layout.layout_guide_page, container, false);
            ((TextView) view.findViewById(R.id.guide_title)).setText(guideTitles[position]);
            ((TextView) view.findViewById(R.id.guide_content)).setText(guideContents[position]);
            ((TextView) view.findViewById(R.id.guide_content))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a page's content opens SetIpActivity only in debug mode.
                            if (AppGlobals.isDebugMode()){
                                openSetIp();
                            }
                        }
                    });
            ((ImageView) view.findViewById(R.id.guide_img))
                    .setImageResource(getGuideImageId(position + 1));
            // The inflated page is added to the container and also returned as the key object,
            // which is why isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        private int getGuideImageId(int position) {
            // Drawables are looked up by name from a 1-based index, so page 0 gets guide1;
            // getIdentifier returns 0 when no such drawable exists.
            return getResources().getIdentifier("guide" + position, "drawable",
                    getPackageName());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
