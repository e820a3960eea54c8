/*
 * Turns per-activity lifecycle calls into app-wide events sent through a LifecycleDispatcher.
 * Start and resume arrive through the ReportFragment listener attached to each new activity, while
 * pause and stop arrive through the application callbacks. Two counters and two pending flags make
 * each app event fire once per foreground or background cycle. install must run on a thread with a
 * Looper, and activities created before it never get the listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ReportFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * 进程级的生命周期：汇总所有 Activity 的 start/resume 计数。
 * 最后一个 Activity 暂停后等待 {@value #TIMEOUT_MS} 毫秒，若期间没有 Activity 恢复，再分发 ON_PAUSE 和 ON_STOP 事件。
 */
public class ProcessLifecycle implements LifecycleHost {

    private ProcessLifecycle() {
    }

    private int startedCount = 0;
    private int resumedCount = 0;
    private Handler handler;
    private static final long TIMEOUT_MS = 700;
    // 是否需要重新分发 ON_RESUME / ON_START
    private boolean resumePending = true;
    private boolean startPending = true;

    private final LifecycleDispatcher lifecycleRegistry = new LifecycleDispatcher(this);

    private Runnable pauseRunnable = new Runnable() {

        @Override
        public void run() {
            dispatchPause();
            dispatchStop();
        }
    };

    private ReportFragment.ActivityInitializationListener fragmentCallback = new ReportFragment.ActivityInitializationListener() {
        @Override
        public void onCreate() {

        }

        @Override
        public void onStart() {
            activityStarted();
        }

        @Override
        public void onResume() {
            activityResumed();
        }
    };


    /**
     * Only the first started activity can raise ON_START, and only after an earlier ON_STOP has
     * set startPending again.
     */
    void activityStarted() {
        startedCount++;
        if (0x01 == startedCount) {
            if (startPending) {
                lifecycleRegistry.handleEvent(AppLifecycle.Event.ON_START);
                startPending = false;
            }
        }
    }

    /**
     * When resumePending is false, ON_PAUSE was never sent, so this resume only cancels the
     * delayed pause. Example: in a rotation the old activity pauses (count 0, runnable posted) and
     * stops without ON_STOP. The new one starts and resumes within 700 ms, so no app event is
     * sent.
     */
    void activityResumed() {
        resumedCount++;

        if (0x01 == resumedCount) {
            // 上次暂停，本次是首次resume
            if (resumePending) {
                lifecycleRegistry.handleEvent(AppLifecycle.Event.ON_RESUME);
                resumePending = false;
            } else {
                handler.removeCallbacks(pauseRunnable);
            }
        }
    }

    void activityPaused() {
        resumedCount--;
        if (0x00 == resumedCount) {
            handler.postDelayed(pauseRunnable, TIMEOUT_MS);
        }
    }

    /**
     * This dispatchStop has an effect only if ON_PAUSE was already sent; otherwise the delayed
     * runnable sends ON_STOP right after ON_PAUSE.
     */
    void activityStopped() {
        startedCount--;
        dispatchStop();
    }

    private void dispatchPause() {
        if (0x00 == resumedCount) {
            resumePending = true;
            lifecycleRegistry.handleEvent(AppLifecycle.Event.ON_PAUSE);
        }
    }

    /**
     * ON_STOP needs both no started activity and an ON_PAUSE already sent, which keeps pause
     * before stop.
     */
    private void dispatchStop() {
        if (0x00 == startedCount && resumePending) {
            lifecycleRegistry.handleEvent(AppLifecycle.Event.ON_STOP);
            startPending = true;
        }
    }

    private static final ProcessLifecycle instance = new ProcessLifecycle();

    public static void install(Context context) {
        instance.attach(context);
    }

    // 初始化
    void attach(Context context) {
        // The Handler binds to the calling thread's Looper, and the delayed pause runs there.
        handler = new Handler();
        lifecycleRegistry.handleEvent(AppLifecycle.Event.ON_CREATE);

        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            // 注册对每个Activity的监听，来保证事件被分发到此类
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ReportFragment.get(activity)
                        .setProcessListener(fragmentCallback);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // 不需要生命周期全回调，只取pause
                activityPaused();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // 不需要生命周期全回调，只取stop
                activityStopped();
            }
        });
    }

    @Override
    @NonNull
    public AppLifecycle getLifecycle() {
        return lifecycleRegistry;
    }

}
