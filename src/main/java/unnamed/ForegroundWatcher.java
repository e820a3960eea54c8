/*
 * Watches activity lifecycle events to run a callback each time the app comes to the foreground. A
 * single flag tracks whether the app counts as started. The first onActivityStarted after launch,
 * or after a return from background, sets the flag and fires the callback once. onActivityStopped
 * clears the flag only when the process is judged to be in the background. The instance must be
 * registered as lifecycle callbacks on the Application to receive any events.
 */
package unnamed;

import rx.functions.Action0;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * app run background/foreground listener
 * <p/>
 * 在application中注册，然后通过接口回调实现app切换前后台的拦截事件
 * <p/>
 * <p/>
 */
public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * True from a foreground entry until backgrounding is next detected. Moving between the app's
     * own activities keeps it true, so the callback does not fire again.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private Action0 callback;

    public ForegroundWatcher(Action0 callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //app active
        if (!started.get()) {
            started.set(true);
            runCallback();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //app off active
        if (started.get()) {
            if (isAppBackground(activity)) {
                started.set(false);
            }
        }
    }

    private void runCallback() {
        callback.call();
    }

    //是否已到后台了
    private boolean isAppBackground(Context mContext) {
        // Runs two checks. If GET_TASKS is granted and the top task's top activity belongs to
        // another package, the app is in the background. Otherwise this process's importance
        // decides, and anything other than IMPORTANCE_FOREGROUND counts as background. If no
        // matching process is found, the result is false, so the started flag stays set.
        String pkgName = mContext.getPackageName();
        boolean isNeedCheckTasks = false;
        int permissionResult = mContext.getPackageManager().checkPermission(android.Manifest.permission.GET_TASKS, pkgName);
        if (permissionResult == PackageManager.PERMISSION_GRANTED) {
            isNeedCheckTasks = true;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        if (isNeedCheckTasks) {
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName topAct = tasks.get(0).topActivity;

                if (!StringUtils3.isEqual(pkgName, topAct.getPackageName()))
                    return true;
            }
        }

        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (Process.myPid() == appProcess.pid) {
                    return (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
                }
            }
        }
        return false;
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
