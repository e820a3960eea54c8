/*
 * AppEvent type 2 switches the state to foreground, and type 5 switches it to background only when
 * AppUtils confirms it. Each real switch runs handleStateChange once. Atomic flags hold the
 * foreground, syncing and needsCheck states. Entering the foreground refreshes app data, logs
 * ENTER_APP with a per-card payload, refreshes the controller and may set the lock. Leaving logs
 * EXIT_APP and records the exit time that the later lock check compares against.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.vo.CreditCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks whether the app is in the foreground and reacts to the switch.
 */
public class AppForegroundMonitor {
    private AtomicBoolean foreground = new AtomicBoolean(false);
    private AtomicBoolean syncing = new AtomicBoolean(false);
    private AtomicBoolean needsCheck = new AtomicBoolean(true);
    private AtomicLong lastExitTime = new AtomicLong(0L);
    private ApplicationLike application;
    private final MainThreadHandler handler;

    public AppForegroundMonitor(ApplicationLike application) {
        this.application = application;
        this.handler = new MainThreadHandler(Looper.getMainLooper());
    }

    /**
     * Event-bus callback; null events and any type other than 2 or 5 are ignored.
     */
    public void onEventMainThread(AppEvent event) {
        if (event == null)
            return;
        switch (event.getEventType()) {
            case 2:
                onAppForeground();
                break;
            case 5:
                onAppBackground();
                break;
            default:
                break;
        }
    }

    private void onAppForeground() {
        // Only a real switch runs handleStateChange, so repeated foreground events do not log or
        // refresh again.
        if (!isForeground()) {
            handleStateChange(true);
        }
        // Syncing restarts on any foreground event that finds it stopped, even without a state
        // switch.
        if (!syncing.get()) {
            startSyncing();
        }
    }

    private void onAppBackground() {
                // The event alone changes nothing; the state moves only when AppUtils reports the
                // app as backgrounded.
                if (AppUtils.isAppInBackground()) {
                    if (syncing.get()) {
                        stopSyncing();
                    }
                    if (isForeground()) {
                        handleStateChange(false);
                    }
                    AppGlobals.getAppProfile().setAppInBackground(true);
                }
    }

    private void handleStateChange(boolean foreground) {
        this.foreground.set(foreground);
        if (isForeground()) {
            AppRefresher.refresher.refresh(application
                    .getContext());


            try {
                // Builds the ENTER_APP payload from the stored card list. Each card appends its id
                // followed by ";false|" when its repay model's col32 equals a fixed text,
                // otherwise ";true|". For example, cards 7 and 9 with only 7 matching give
                // "7;false|9;true|".
                String jsonCreditCard = EncodedFileStore.readUserFile(AppGlobals.getApplicationInstance().getApplication(), "credit_account.json");
                JsonConverter parser = new JsonConverter();
                ArrayList<CreditCard> accountInfo = parser.fromJson(jsonCreditCard, new JsonTypeToken<List<CreditCard>>() {
                }.getType());
                StringBuilder builder = new StringBuilder();
                if (accountInfo != null && accountInfo.size() > 0) {
                    for (int i = 0; i < accountInfo.size(); i++) {
                        if (TextUtils.equals(accountInfo.get(i).getCardRepayModel().getCol32(), "\u6682\u65e0\u672c\u671f\u8d26\u5355")){
                            builder.append(accountInfo.get(i).getId() + ";");
                            builder.append("false" + "|");
                        }else{
                            builder.append(accountInfo.get(i).getId() + ";");
                            builder.append("true" + "|");
                        }
                    }
                    Analytics2.logEvent("ENTER_APP",builder.toString());
                } else {
                    // A null or empty list, or any read or parse failure, logs ENTER_APP without a
                    // payload through EventTracker2 instead.
                    EventTracker2.logEvent("ENTER_APP");
                }
            } catch (Exception e) {
                EventTracker2.logEvent("ENTER_APP");
            }
            AppGlobals.getApplicationInstance().getControlCenter().getController().refresh();
            // Locks only when not already locked and more than 90000 ms (90 s) have passed since
            // lastExitTime. While lastExitTime is still 0 the gap is huge, so the first foreground
            // switch locks.
            if (!AppGlobals.getApplicationInstance().isLock()&&(Math.abs(System.currentTimeMillis()-lastExitTime.get())>90000))
            AppGlobals.getApplicationInstance().setLockState(true);
        } else {
            // enter background
            EventTracker2.logEvent("EXIT_APP");
            // Recorded only while unlocked; when already locked, the foreground check skips the
            // lock step anyway.
            if (!AppGlobals.getApplicationInstance().isLock())
            lastExitTime.set(System.currentTimeMillis());
        }
    }

    public boolean isForeground() {
        return foreground.get();
    }

    /**
     * syncing and needsCheck are kept opposite: starting clears the check flag, and stopping sets
     * it.
     */
    public void startSyncing() {
        syncing.set(true);
        needsCheck.set(false);
    }

    public void stopSyncing() {
        syncing.set(false);
        needsCheck.set(true);
    }

    /**
     * Main-looper handler: message 1 clears needsCheck, message 3 runs the background check on the
     * main thread, and other messages are ignored.
     */
    class MainThreadHandler extends Handler {
        public MainThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    needsCheck.set(false);
                    break;
                case 3:
                    onAppBackground();
                    break;
                default:
                    break;
            }
        }
    }
}
