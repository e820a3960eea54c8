/*
 * Keeps the app running when a crash is traced to the SDK's own classes in a non-debug host build.
 * install posts a task to the main looper that calls the given task and then Looper.loop inside a
 * catch-all. A Throwable thrown while the main thread handles a message is therefore caught there:
 * it is rethrown if the host is a debug build or the stack is not from the SDK, and otherwise
 * reported as "appCrash" before the loop starts again. uncaughtException applies the same test to
 * crashes passed in through the MonitorSdk crash listener, and also reports and consumes
 * background-thread crashes unless passBackgroundCrashes is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrovan.android.monitorsdk.crash.CrashListener;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler implements CrashListener {
    private PerformanceMonitor options;

    public void install(PerformanceMonitor options, final Runnable task) {
        this.options = options;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The outer loop restarts the inner one after each reported crash, so task.run is
                // called again on every restart, not only once.
                while (true) {
                    try {
                        //noinspection InfiniteLoopStatement
                        while (true) {
                            task.run();
                            Looper.loop();
                        }
                    } catch (Throwable e) {
                        if (HostSdkManager.getInstance().getHostInfo().isDebug()
                                || !isFromSdk(e)) {
                            // Rethrowing leaves both loops and the posted Runnable, so the main
                            // thread fails as it would without this handler.
                            throw e;
                        }

                        MonitorSdk.reportError("appCrash", e, true);
                    }
                }
            }
        });

        MonitorSdk.setCrashListener(this);
    }

    @Override
    public boolean uncaughtException(Thread thread, Throwable e) {
        try {
            if (!HostSdkManager.getInstance().getHostInfo().isDebug()
                    && isFromSdk(e)) {
                MonitorSdk.reportError("appCrash", e, true);

                return true;
            }

            // crashes on background threads
            if (!HostSdkManager.getInstance().getHostInfo().isDebug()
                    && thread != Looper.getMainLooper().getThread()) {
                // With passBackgroundCrashes set, background crashes return false without being
                // reported.
                if (options.passBackgroundCrashes) {
                    return false;
                }

                MonitorSdk.reportError("appCrash", e, true);

                return true;
            }
        } catch (Throwable t) {
        }

        // Reached for any crash in a debug build, for main-thread crashes not from the SDK, and
        // when the checks themselves throw.
        return false;
    }

    /**
     * Returns true when any stack frame's class name contains one of the configured SDK names.
     * With no names configured, one default SDK package is used instead. Example: a frame
     * "a.sdk.Foo" with the name "a.sdk" gives true. Any failure while scanning gives false.
     */
    private boolean isFromSdk(Throwable e) {
        try {
            boolean isFromSdk = false;

            StackTraceElement[] stacks = e.getStackTrace();
            List<String> sdkNames = AppEnvironment.getInstance().getNameList();
            if (sdkNames == null || sdkNames.isEmpty()) {
                sdkNames = new ArrayList<>();
                sdkNames.add("com.lanrovan.android.monitorsdk");
            }
            if (stacks != null && stacks.length > 0) {
                for (StackTraceElement stack : stacks) {
                    if (stack != null) {
                        String classname = stack.getClassName();
                        if (!TextUtils.isEmpty(classname)) {
                            for (String name : sdkNames) {
                                DebugLogger.log("ExceptionProcessor", name);
                                // contains is a substring match. Frames of CrashHandler itself,
                                // including its anonymous loop class, are excluded; otherwise
                                // every main-thread crash caught by the install loop would count
                                // as coming from the SDK.
                                if (classname.contains(name) && !classname.contains(CrashHandler.class.getName())) {
                                    isFromSdk = true;
                                }
                            }
                        }
                    }
                }
            }

            return isFromSdk;
        } catch (Throwable t) {
        }
        return false;
    }
}
