/*
 * A lock screen that asks for the saved gesture password and reports through PwdResultListener
 * whether it was entered or bypassed. Failed attempts are counted and stored in the host's user
 * profile, so the count outlives the dialog. When five are used up, or when the user taps forget,
 * a login flow starts: a successful login unlocks as if the password matched, while cancelling it
 * wipes the session, cookies and lock state and returns to the home screen. The outcome is kept in
 * result and delivered from onDismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.app.activity.HomeActivity;
import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;

public class LockPwdDialog extends PwdDialog implements DialogInterface.OnDismissListener {
    /**
     * Outcome passed on dismiss: 1 means unlocked, 0 means not, and 2 suppresses the callback.
     */
    private int result = 0;
    private int errorCount = 0;
    private PwdResultListener listener;
    private GesturesPwdView.OnPasswordListener pwdListener = new GesturesPwdView.OnPasswordListener() {
        @Override
        public void onPasswordComplete(GesturesPwdView view, String password) {
            // Patterns with fewer than four points are rejected without counting as an attempt.
            inputPwd = password;
            if (inputPwd == null || inputPwd.length() < 4) {
                view.clear();
                String error = getContext().getResources().getString(R.string.local_pwd_tip_1);
                dialogHost.showToast(error);
            } else {
                // A match clears both stored profile entries and returns before the attempt check.
                if (inputPwd.equals(savedPwd)) {
                    result = 1;
                    dialogHost.getUserProfile().remove(10);
                    dialogHost.getUserProfile().remove(11);
                    dismiss();
                    return;
                }
                // Example: with two earlier failures the count becomes 3, the prompt shows 2 tries
                // left, and 3 is saved so a later dialog resumes from it.
                errorCount = errorCount + 1;
                view.clear();
                ViewUtils.show(forgetText);
                tip = getContext().getResources().getString(R.string.local_pwd_tip_4, (5 - errorCount));
                promptText.setText(highlightNumber(tip, (5 - errorCount)));
                dialogHost.getUserProfile().putInt(10, errorCount);
            }
            checkRemainingAttempts();
        }
    };

    /**
     * Registers this dialog as its own dismiss listener through super, since the override below
     * rejects every other caller.
     */
    public LockPwdDialog(DialogHost dialogHost) {
        super(dialogHost);
        super.setOnDismissListener(this);
    }

    protected void onForgetPwd() {
        LoginNavigator.launchLogin((Activity) dialogHost,
                new LoginSuccessBridge((Activity) dialogHost) {
                    @Override
                    protected void onLoginReady() {
                        result = 1;
                        dialogHost.getUserProfile().remove(10);
                        dialogHost.getUserProfile().remove(11);
                        dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the login clears all app data; clearAppData always returns
                        // true, so the dialog then closes without setting result to 1.
                        if (clearAppData()) {
                            dismiss();
                        }
                    }
                });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvFogete) {
            onForgetPwd();
        } else if (id == R.id.tvClose) {
            result = 0;
            dismiss();
        }
    }

    protected void setupView() {
        // Hides the close button and restarts from result 0 and the stored failure count each time
        // the dialog is shown.
        ViewUtils.hide(findViewById(R.id.tvClose));
        result = 0;
        errorCount = dialogHost.getUserProfile().getInt(10, 0);
        ViewUtils.hide(findViewById(R.id.view));
        if (errorCount == 0) {
            promptText.setText(R.string.local_pwd_tip_3);
            ViewUtils.show(forgetText);
        } else {
            tip = getContext().getResources().getString(R.string.local_pwd_tip_16, (5 - errorCount));
            promptText.setText(highlightNumber(tip, (5 - errorCount)));
            ViewUtils.show(forgetText);
        }
        gesturesPwd.setShowPwdable(false);
        gesturesPwd.setOnPasswordListener(pwdListener);
        // A stored count of five or more sends the user straight to login as soon as the dialog
        // shows.
        checkRemainingAttempts();
    }

    // After five failed attempts the user has to log in again
    private void checkRemainingAttempts() {
        if ((5 - errorCount) <= 0) {
            onForgetPwd();
        }
    }

    /**
     * Runs on every dismissal, including cancel by the back key, and reports whatever result holds
     * at that moment.
     */
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null && result != 2) {
            listener.onResult(result == 1);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        throw new RuntimeException("ban function!");
    }

    public void setListener(PwdResultListener listener) {
        this.listener = listener;
    }

    /**
     * Navigates home first, then drops the lock state, resets the control centre, logs out, clears
     * cookies and finally shows a toast.
     */
    private boolean clearAppData() {
        goHome();
        AppGlobals.getApplicationInstance().setLockState(false);
        dialogHost.getControlCenter().reset();
        AccountSession.getInstance().logout();
        clearCookies(getContext());
        dialogHost.showToast(R.string.local_pwd_tip_clear_app);
        return true;
    }

    private void goHome() {
        Intent intent = new Intent(dialogHost.getContext(), HomeActivity.class);
        dialogHost.getContext().startActivity(intent);
    }

    /**
     * CookieSyncManager is created before use and synced after the removal so the cleared cookies
     * are written out.
     */
    private void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
