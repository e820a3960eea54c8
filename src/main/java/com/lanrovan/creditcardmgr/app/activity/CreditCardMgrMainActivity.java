/*
 * Hosts the app's main screen. onCreate hides the action bar, adds a MainContainerFragment to the
 * fragment_layout container, starts a version check, registers with the app event bus and logs a
 * home-page event with the stored and current device ids. The activity records itself in
 * ApplicationLike as the main activity when that slot is empty, and clears the slot on destroy.
 * Back presses go first to the fragment, then through a one-second double-press check before
 * exitApp finishes and resets shared caches. A QuitEvent from the bus runs the same exit.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.app.fragment.MainContainerFragment;

import java.util.HashMap;

import unnamed.AppGlobals;
import unnamed.EventTracker2;
import unnamed.FontLoader;
import unnamed.Logger;
import unnamed.QuitEvent;
import unnamed.MmkvStoreManager;
import unnamed.StringHolder;
import unnamed.StringUtils2;
import unnamed.TabConstants;
import unnamed.TimestampLists;
import unnamed.HostSdkManager;
import unnamed.VersionUpdateChecker;
import unnamed.WeakActivityHolder;

public class CreditCardMgrMainActivity extends BaseFragmentActivity {
    public static boolean isRunning;
    /**
     * Time in milliseconds of the last back press that showed the hint. It starts at zero, so the
     * first press always gives a gap far above one second and shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Either found in the container after recreation or created by setupFragment; onBackPressed
     * casts it to MainContainerFragment, so it must be of that type.
     */
    private Fragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_mgr_main);
        initViews();
        // Only fills an empty slot, so an instance already registered is not replaced; onResume
        // repeats the same check.
        if (ApplicationLike.getInstance().getMainActivity() == null)
            ApplicationLike.getInstance().setMainActivity(this);

        HashMap params = new HashMap<>();
        String fakeDeviceId = MmkvStoreManager.getInstance().getDefaultStore().getString("FAKE_DEVICE_ID");
        String realDeviceId = HostSdkManager.getInstance().getUserId();
        params.put("fakeDeviceId", fakeDeviceId);
        params.put("realDeviceId", realDeviceId);
        // The flag is the string form of the equality test between the stored id and the id from
        // HostSdkManager, as "true" or "false".
        params.put("isDeviceIdChanged", String.valueOf(fakeDeviceId.equals(realDeviceId)));
        EventTracker2.logEventWithParams("getInHomePage", params);
    }

    public void initViews() {
        setupActionBar();
        setupFragment();
        new VersionUpdateChecker(this).checkUpdate();
        // The guard keeps the activity from registering twice on the same bus.
        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        if (intent != null) {
            String tabType = intent.getStringExtra("target_type");
            if (!StringUtils2.isNullOrEmpty(tabType)) {
                // Only target_type "home" has an effect: it posts a StringHolder with the home tab
                // constant for bus listeners. Any other or empty value is ignored.
                if ("home".equals(tabType)) {
                    AppGlobals.getAppEventBus().post(new StringHolder(TabConstants.tabHome));
                }
            }
        }
    }

    private void setupFragment() {
        mainFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would stack a second copy.
        if (mainFragment != null)
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fragment_show, R.anim.fragment_hide);
        if (mainFragment == null)
            mainFragment = new MainContainerFragment();

        // The launch extras become the fragment's arguments; if setArguments throws, the fragment
        // goes on with null arguments.
        try {
            mainFragment.setArguments(getIntent().getExtras());
        } catch (RuntimeException e) {
            mainFragment.setArguments(null);
        }
        fragmentTransaction.add(R.id.fragment_layout, mainFragment);
        fragmentTransaction.show(mainFragment);
        // Allows the commit even if the activity state was already saved, at the risk of losing
        // this transaction on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    private void setupActionBar() {
        getNavigator().setActionBarVisible(false);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; a true return consumes the press.
        if (((MainContainerFragment) mainFragment).shouldHandleBack())
            return;
        handleBackPress();
    }

    // A second back press within one second exits; otherwise a hint is shown.
    public void handleBackPress() {
        // Example: a hint press at 5000 ms and another at 5800 ms gives 800 < 1000, so the app
        // exits. A second press at 6200 ms gives 1200, which shows the hint again and restarts the
        // window.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime < 1000L) {
            exitApp();
        } else {
            lastBackPressTime = curTime;
            showToast(R.string.home_back_cannot_tip);
        }
    }

    private void exitApp() {
        // Finishes through the default back handling, then marks the session as not launched and
        // clears the font and timestamp caches.
        super.onBackPressed();
        getSessionStore().launched(false);
        FontLoader.clearCache();
        TimestampLists.reset();
        getEventBus().post(new WeakActivityHolder(this));
    }

    /**
     * Called by the event bus on the main thread when a QuitEvent is posted, giving the same exit
     * as a double back press.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(QuitEvent event) {
        exitApp();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the container fragment sees the results of activities started from
        // this activity.
        if (mainFragment != null)
            mainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.warn("mainActivity", "onResume");
        getEventBus().post(new WeakActivityHolder(this));
        if (ApplicationLike.getInstance().getMainActivity() == null)
            ApplicationLike.getInstance().setMainActivity(this);
    }

    @Override
    public void onDestroy() {
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }

        Logger.warn("push------------", "main onDestroy");
        // Cleared without checking that this instance is the one stored.
        ApplicationLike.getInstance().setMainActivity(null);
        super.onDestroy();
    }
}
