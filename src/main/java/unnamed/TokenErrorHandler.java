/*
 * Reacts to token errors from network calls by error code. For 5005 and 409 it reloads user info
 * on a background thread and hands the reply's code and message to the finisher on the main
 * thread. For 5004 it logs out and starts login in a new task, then reports 0 on success or -1 on
 * cancel. Other codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

public class TokenErrorHandler implements ExtendedErrorCallback {
    @Override
    public void onError(int errorCode, String errorMsg) {
        // With a null finisher the same recovery still runs, but nothing is reported back to the
        // caller.
        onErrorWithFinisher(errorCode, errorMsg, null);
    }

    @Override
    public void onErrorWithFinisher(int errorCode, String errorMsg, final Finisher finisher) {
        Logger.warn("tokenFailed", "" + errorCode);
        if(errorCode == 5005 || (errorCode == 409)) {
            // The server's message is shown only for 409 while a user is signed in; 5005 refreshes
            // without a toast.
            if(errorCode == 409 && AccountSession.getInstance().isLoggedIn()) {
                AppGlobals.showToast(errorMsg);
            }
            // getUserInfo runs off the main thread, and its result is posted back through a
            // main-looper Handler so the finisher always runs on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final LrLoginResponse loginResponse = AccountSession.getInstance().getUserInfo();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(finisher != null) {
                                finisher.finish(loginResponse.code, loginResponse.msg);
                            }
                        }
                    });
                }
            }).start();
        } else if(errorCode == 5004) {
            // Logs out before login starts, so the new login begins from a signed-out session.
            AccountSession.getInstance().logout();

            LoginLauncher.startLoginNewTask(AppGlobals.getApplicationContext(), new CcmLoginBridge() {
                @Override
                public void onSuccess() {
                    if(finisher != null) {
                        finisher.finish(0, null);
                    }
                }

                @Override
                public void onCancel() {
                    if(finisher != null) {
                        finisher.finish(-1, "");
                    }
                }
            }, true, true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
