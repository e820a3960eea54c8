/*
 * Gesture-password dialog that runs in one of three modes, set with setMode before setupView. Mode
 * 0 checks the saved gesture and then records a new one, mode 1 checks it and then removes the
 * stored password, and mode 2 records a new gesture. Each mode installs its own listener on the
 * gesture view, and the listeners share inputPwd, tryCount, firstPassword and the prompt text.
 * When tryCount reaches five failed checks, initViews hands over to onForgetPwd, which starts a
 * login; cancelling that login clears local user data. Every dismissal passes through onDismiss,
 * which may fire the unlock callback.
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

public class GesturePwdDialog extends PwdDialog implements DialogInterface.OnDismissListener {

    public interface UnlockListener {
        void onUnlock();
    }

    private boolean verified = false;
    private boolean dismissed = false;
    private int tryCount = 0;
    private int mode;
    private String firstPassword;
    /**
     * Looked up when the instance is built, after the superclass constructor has run, so it relies
     * on the content view already being set by then. It is used as the shake target and is shown
     * again on each setupView.
     */
    private View contentLayout = findViewById(R.id.view);
    private UnlockListener listener;

    public GesturePwdDialog(DialogHost dialogHost) {
        super(dialogHost);
        // Registers through the superclass because this class's own setOnDismissListener refuses
        // any listener.
        super.setOnDismissListener(this);
    }


    @Override
    protected void onForgetPwd() {
        // A successful login sets lock type 10, the same value the clear-app path stores, shows a
        // tip and closes the dialog. Cancelling the login only acts once at least five failures
        // have been counted.
        LoginNavigator.launchLogin((Activity) dialogHost, new LoginSuccessBridge((Activity) dialogHost) {

            @Override
            protected void onLoginReady() {
                GesturePwdDialog.this.dialogHost.getUserProfile().setLockType(10);
                GesturePwdDialog.this.dialogHost.showToast(R.string.local_pwd_tip_18);
                GesturePwdDialog.this.dismiss();
            }

            @Override
            public void onCancel() {
                // total 5 times
                if (tryCount >= 5) {
                    if (clearAppData()) {
                        GesturePwdDialog.this.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Any outside dismiss listener is rejected with an exception. This keeps the listener
        // registered in the constructor in place, so onDismiss stays the route to the unlock
        // callback.
        throw new RuntimeException("ban function!");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whichever path closed the dialog. A successful save, a cleared
        // password and the close button all reach onUnlock, as long as a listener is set and
        // dismissed is false.
        if (listener != null && !dismissed) {
            listener.onUnlock();
        }
    }

    public void setUnlockListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvFogete) {
            onForgetPwd();

        } else if (i == R.id.tvClose) {
            dismiss();

        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Two-step entry keyed on whether tryCount is even or odd: an even count stores the drawing as
     * firstPassword, and an odd count compares the new drawing against it. Trace: at count 0 the
     * drawing is stored; at count 1 a match saves the encrypted gesture and dismisses. On a
     * mismatch the count moves to 2, so the next drawing starts a new pair. Input shorter than
     * four characters is rejected and not counted.
     */
    private GesturesPwdView.OnPasswordListener setupListener = new GesturesPwdView.OnPasswordListener() {
        @Override
        public void onPasswordComplete(GesturesPwdView view, String password) {
            inputPwd = password;
            if (inputPwd == null || inputPwd.length() < 4) {
                view.clear();
                final String msg = getContext().getResources().getString(R.string.local_pwd_tip_1);
                dialogHost.showToast(msg);
            } else {
                if (tryCount % 2 == 0) {
                    view.clear();
                    firstPassword = inputPwd;
                    tip = getContext().getResources().getString(R.string.local_pwd_tip_2);
                    promptText.setText(tip);
                } else {
                    if (inputPwd.equals(firstPassword)) {
                        MmkvStoreManager.getInstance().getClearableStore().putString("Local_encode_pwd",
                                ByteCipher.encrypt(inputPwd));
                        dialogHost.showToast(R.string.local_pwd_tip_17);
                        dismiss();
                    } else {
                        view.clear();
                        tip = getContext().getResources().getString(R.string.local_pwd_tip_6);
                        promptText.setText(tip);
                    }
                }
                tryCount++;
            }
        }
    };

    private GesturesPwdView.OnPasswordListener clearAppListener = new GesturesPwdView.OnPasswordListener() {
        @Override
        public void onPasswordComplete(GesturesPwdView view, String password) {
            inputPwd = password;
            if (inputPwd == null || inputPwd.length() < 4) {
                view.clear();
                final String msg = getContext().getResources().getString(R.string.local_pwd_tip_1);
                dialogHost.showToast(msg);
            } else {
                // A match deletes the stored gesture by writing an empty string, then sets lock
                // type 10. A miss raises tryCount and shows the remaining attempts; for example,
                // the third miss shows 5 - 3 = 2.
                if (inputPwd.equals(savedPwd)) {
                    MmkvStoreManager.getInstance().getClearableStore().putString("Local_encode_pwd", "");
                    dialogHost.getUserProfile().setLockType(10);
                    dialogHost.showToast(R.string.local_pwd_tip_18);
                    dismiss();
                } else {
                    tryCount++;
                    view.clear();
                    ViewUtils.shake(contentLayout);
                    tip = getContext().getResources().getString(R.string.local_pwd_tip_4,
                            (5 - tryCount));
                    promptText.setText(highlightNumber(tip, 5 - tryCount));
                }
            }
            // Runs after every drawing, including rejected short ones, so the forget-password
            // login starts once five misses have been counted.
            initViews();
        }
    };

    private GesturesPwdView.OnPasswordListener unlockListener = new GesturesPwdView.OnPasswordListener() {
        @Override
        public void onPasswordComplete(GesturesPwdView view, String password) {
            inputPwd = password;
            if (inputPwd == null || inputPwd.length() < 4) {
                view.clear();
                final String msg = getContext().getResources().getString(R.string.local_pwd_tip_1);
                dialogHost.showToast(msg);
            } else {
                // Once the saved gesture has matched, the same even/odd two-step entry used by
                // setupListener records the new gesture.
                if (verified) {
                    ViewUtils.shake(findViewById(R.id.view));
                    if (tryCount % 2 == 0) {
                        view.clear();
                        firstPassword = inputPwd;
                        tip = getContext().getResources().getString(R.string.local_pwd_tip_2);
                        promptText.setText(tip);
                    } else {
                        if (inputPwd.equals(firstPassword)) {
                            MmkvStoreManager.getInstance().getClearableStore().putString("Local_encode_pwd",
                                    ByteCipher.encrypt(inputPwd));
                            dialogHost.showToast(R.string.local_pwd_tip_17);
                            dismiss();
                        } else {
                            view.clear();
                            tip = getContext().getResources().getString(R.string.local_pwd_tip_6);
                            promptText.setText(tip);
                        }
                    }
                    tryCount++;
                } else {
                    // A match marks the dialog as verified, reveals the drawn path and resets
                    // tryCount to 0, so the two-step entry above starts on a fresh pair. A miss
                    // counts toward the five-try limit.
                    if (inputPwd.equals(savedPwd)) {
                        view.clear();
                        view.setShowPwdable(true);
                        ViewUtils.shake(findViewById(R.id.view));
                        ViewUtils.show(contentLayout);
                        verified = true;
                        tip = getContext().getResources().getString(R.string.local_pwd_tip_9);
                        promptText.setText(tip);
                        tryCount = 0;
                    } else {
                        tryCount++;
                        view.clear();
                        ViewUtils.shake(contentLayout);
                        tip = getContext().getResources().getString(R.string.local_pwd_tip_4,
                                (5 - tryCount));
                        promptText.setText(highlightNumber(tip, 5 - tryCount));
                        initViews();
                    }
                }
            }
        }
    };

    @Override
    protected void setupView() {

        // Resets the shared state so a reused dialog starts with no failures and no verified
        // gesture.
        dismissed = false;
        verified = false;
        tryCount = 0;
        ViewUtils.show(contentLayout);
        // Modes 0 and 1 hide the drawn path while checking the saved gesture; any other mode shows
        // the path and asks for a new gesture.
        if (mode == 0 || mode == 1) {
            ViewUtils.show(findViewById(R.id.view));
            promptText.setText(getContext().getResources().getString(R.string.local_pwd_tip_5));
            gesturesPwd.setShowPwdable(false);
        } else {
            ViewUtils.shake(findViewById(R.id.view));
            promptText.setText(getContext().getResources().getString(R.string.local_pwd_tip_9));
            gesturesPwd.setShowPwdable(true);
        }

        switch (mode) {
            case 0:
                gesturesPwd.setOnPasswordListener(unlockListener);
                break;
            case 1:
                gesturesPwd.setOnPasswordListener(clearAppListener);
                break;
            case 2:
                gesturesPwd.setOnPasswordListener(setupListener);
                break;
            // Any value other than 0, 1 or 2 leaves the gesture view with whatever listener it
            // already had.
            default:
                break;
        }
    }

    private void initViews() {
        // Fires when tryCount reaches 5 or more; for example, 5 - 5 = 0.
        if ((5 - tryCount) <= 0) {
            onForgetPwd();
        }
    }

    /**
     * clear user info.
     */
    private boolean clearAppData() {
        // Navigates home first, then turns the lock state off, empties the stored gesture, flags
        // need_loaded in the file cache, resets the control center, logs the session out and
        // removes web cookies. It always returns true, so the caller always dismisses.
        gotoHome();
        AppGlobals.getLockSettings().setLockState(false);
        MmkvStoreManager.getInstance().getClearableStore().putString("Local_encode_pwd", "");
        FileCache.get(AppGlobals.getApplicationContext()).putBoolean("need_loaded", true);
        dialogHost.getControlCenter().reset();
        AccountSession.getInstance().logout();
        clearCookies(this.getContext());

        dialogHost.showToast(R.string.local_pwd_tip_clear_app);
        return true;
    }

    private void gotoHome() {
        Intent i = new Intent(dialogHost.getContext(), HomeActivity.class);
        dialogHost.getContext().startActivity(i);
    }

    // 清除cookies
    private void clearCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
        // sync then flushes the cookie removal.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
