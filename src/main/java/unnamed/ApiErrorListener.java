/*
 * Error listener that handles two server codes before passing errors on to the subclass's
 * onBusinessError. Code 5004 may open the logout route and launches LrTranseMiddlewareActivity,
 * then reports the error. Code 5005 opens the token-refresh route and, when the refresh succeeds,
 * resends a stored copy of the failed request with the new token headers. That copy has to be
 * stored through setRequest before the request is queued; without it, a successful refresh
 * triggers no retry. Routes are opened from the activity that getTopActivity finds, and every
 * other code goes straight to onBusinessError.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.lanrovan.android.loginregistersdk.activity.LrTranseMiddlewareActivity;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public abstract class ApiErrorListener extends WacErrorListener {

    /**
     * Static, so the one-second throttle on the middleware redirect is shared by all listener
     * instances; for example, three 5004 errors within 1000 ms launch the activity once.
     */
    private static long lastRedirectTime = 0;

    public abstract void onBusinessError(WacError error);

    /**
     * A request rebuilt through copy() with the original path, params, listeners and response
     * class; the 5005 branch queues this object again.
     */
    private WacRequest pendingRequest;

    public void setRequest(ApiRequest3 pendingRequest) {
        this.pendingRequest = pendingRequest.copy();
    }

    public void setRequest(FileUploadRequest request) {
        this.pendingRequest = request.copy();
    }

    @Override
    public void onErrorResponse(final WacError volleyError) {

        // 5004
        if (volleyError.getErrCode() == 5004) {

            // Logout is opened only while the session still counts as logged in and an unpaused
            // activity exists to open the route from.
            if (AccountSession.getInstance().isLoggedIn()) {
                // 会话失效但仍处于登录状态时，触发nt://sdk-user/logout
                Activity activity = getTopActivity();
                if (activity != null) {
                    UrlRouter.with(activity).open("nt://sdk-user/logout", activity, new RouterCallback() {

                        @Override
                        public void onDone(String neutronResult) {

                        }

                        @Override
                        public void onError(NeutronError routerError) {

                        }
                    });
                }
            }

            long now = System.currentTimeMillis();
            // More than 1000 ms must have passed since the last launch. NEW_TASK lets the start
            // work from a context that is not an activity.
            if (now - lastRedirectTime > 1000) {
                Intent intent = new Intent(AppResources.getContext(), LrTranseMiddlewareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppResources.getContext().startActivity(intent);
                lastRedirectTime = now;
            }

            // Subclasses receive the 5004 error whether or not a logout or redirect took place.
            onBusinessError(volleyError);

            // 5005，refresh token后重试这个请求
        } else if (volleyError.getErrCode() == 5005) {
            // With no unpaused activity, there is no retry and the 5005 error goes to onBusinessError.
            final Activity activity = getTopActivity();
            if (activity != null) {
                UrlRouter.with(activity).open("nt://sdk-user/refreshtoken", activity, new RouterCallback() {

                    @Override
                    public void onDone(String neutronResult) {
                        // Both headers are read at retry time, so the resent request carries the
                        // token the refresh just stored. With no stored copy, a successful refresh
                        // does nothing and onBusinessError is not called.
                        if (pendingRequest != null) {
                            pendingRequest
                                    .addHeader("X-Access-Token", AccountSession.getInstance().getToken());
                            pendingRequest.addHeader("X-Trace-Id", SessionManager.getInstance().getSessionId());
                            VolleyTools.getDefaultRequestQueue().add(pendingRequest);
                        }
                    }

                    @Override
                    public void onError(NeutronError routerError) {
                        // A failed refresh reports the original 5005 error, not the routing error.
                        onBusinessError(volleyError);
                    }
                });
            } else {
                onBusinessError(volleyError);
            }
        } else {
            onBusinessError(volleyError);
        }
    }

    /**
     * 获取Top Activity
     */
    public static Activity getTopActivity() {
        Class activityThreadClass;
        try {
            // Reads the mActivities map of the current ActivityThread by reflection and returns
            // the activity of the first record whose paused flag is false, in the map's iteration
            // order. It returns null if none is unpaused or if a listed reflective exception is
            // thrown.
            activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread")
                    .invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
