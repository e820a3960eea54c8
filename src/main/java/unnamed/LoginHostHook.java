/*
 * Connects the login module to the host app's lifecycle. On start it points UrlConfig at debug or
 * release hosts, registers route processors for token refresh, login and re-login, and starts
 * fetching the latest user agreement. The other lifecycle callbacks only log. Each
 * getHostLifecycleCallback call returns a new listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanrovan.android.loginregistersdk.activity.LrTranseMiddlewareActivity;

public class LoginHostHook implements HostLifecycleProvider {
    public static final String TAG = "zv";

    @Override
    public HostLifecycle getHostLifecycleCallback() {
        return new LifecycleListener();
    }

    /**
     * Inner class with a private constructor, created only by getHostLifecycleCallback.
     */
    class LifecycleListener implements HostLifecycle {

        private LifecycleListener() {
        }

        @Override
        public void onStart(Application application, HostInfo hostInfo, final ErrorCallback callback) {
            // The URLs follow hostInfo.isDebug(): true picks the test hosts (the user host and web
            // site the environment setting chose), false the https ones.
            UrlConfig.userHost = hostInfo.isDebug() ? AppConfig.appIdentifier : "https://user.service.example";
            UrlConfig.commonHost = hostInfo.isDebug() ? WebUrls.debugHost : "https://common.vendor.example";
            UrlConfig.kaptchaUrl = hostInfo.isDebug() ? "http://smsweb.test.staging.example/v1/kaptcha/new?"
                    : "https://www.service.example/validate/v1/kaptcha/new?";
            // Registered for the names "refreshToken" and "get". Every call wraps the same shared
            // Observable from AccountInfoCache, so concurrent refresh routes share one request.
            UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
                @Override
                public RouteResult process(Context context, String url, Object extra) {
                    // The route's url and extra are ignored.
                    return new TaskResult(AccountInfoCache.getInstance().getObservable());
                }
            }, "refreshToken", "get");

            UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
                @Override
                public RouteResult process(final Context context, String url, Object extra) {
                    // An Activity context opens the login route inside it. Any other context, such
                    // as the Application, can only start an activity in a new task, so the
                    // middleware activity gets FLAG_ACTIVITY_NEW_TASK.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // Both callbacks are empty, so whether the login page opened is not
                        // reported; the route returns DefaultResult straight away.
                        UrlRouter.with(activity).open("nt://sdk-user/login", activity, new RouterCallback() {
                            @Override
                            public void onDone(String s) {
                            }

                            @Override
                            public void onError(NeutronError e) {

                            }
                        });
                    } else {
                        Intent i = new Intent(context, LrTranseMiddlewareActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    return new DefaultResult();
                }
            }, "login", "lanrovan");

            // Handled exactly like "login", but registered under "re-login".
            UrlRouter3.registerSchemeProcessor(new RouteProcessor() {
                @Override
                public RouteResult process(final Context context, String url, Object extra) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        UrlRouter.with(activity).open("nt://sdk-user/login", activity, new RouterCallback() {
                            @Override
                            public void onDone(String s) {
                            }

                            @Override
                            public void onError(NeutronError e) {

                            }
                        });
                    } else {
                        Intent i = new Intent(context, LrTranseMiddlewareActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                    return new DefaultResult();
                }
            }, "re-login", "lanrovan");

            // Runs after the route registrations, once per onStart.
            UserAgreementManager.fetchLatestAgreement();
        }

        @Override
        public void onPostStart(Application application) {
            Log.d(TAG, "onPostStart");
        }

        @Override
        public void onUserLogon() {
            Log.d(TAG, "onUserLogon");
        }

        @Override
        public void onUserLogout() {
            Log.d(TAG, "onUserLogout");
        }
    }
}
