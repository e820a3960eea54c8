/*
 * Swaps the activity's content for an ActionBarLayout and hosts dialogs and timers so they can be
 * torn down with the activity. On every resume it runs the lock check: for a logged-in user with
 * the app locked, it shows a password dialog if a local password is stored, otherwise possibly a
 * one-time gesture dialog. The peepMask view covers the screen while the password dialog waits. A
 * failed unlock posts an ActivityCloseEvent, which the base class's handler answers by finishing
 * registered activities. Construct with the layout, then call onCreate before any findViewById.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.jalvotra.creditcard.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class LockedPresenter extends BasePresenter3 implements DialogHost {

    /**
     * Every dialog added here is dismissed and the list cleared in onDestroy.
     */
    private ArrayList<Dialog> dialogs = new ArrayList<Dialog>();
    private ArrayList<Timer> timers = new ArrayList<Timer>();

    private LoadingDialog2 currentDialog;

    private LockPwdDialog lockDialog;
    private GesturePwdDialog passwordDialog;

    private ActionBarLayout contentView;

    private List<Runnable> pendingTasks = null;
    private boolean resumed = false;
    /**
     * Set at the start of onDestroy and reported by isDestroyed.
     */
    private boolean destroyed = false;

    public LockedPresenter(Activity activity, ActionBarLayout layout) {
        super(activity);
        contentView = CommonUtils.requireNonNull(layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must build its views before its root view is taken.
        contentView.initView();
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View root = viewGroup.getChildAt(0);
        // The activity's first content child, normally set by setContentView, is replaced by the
        // ActionBarLayout root.
        viewGroup.removeView(root);
        viewGroup.addView(contentView.getRootView());

        // super runs after the swap, so event handlers can only arrive once the new layout is in
        // place.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Set first, so isDestroyed is already true while the dialogs are being dismissed.
        destroyed = true;

        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }

        if (dialogs != null && dialogs.size() > 0) {
            for (Dialog dialog : dialogs) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            dialogs.clear();
        }

        if (timers != null && timers.size() > 0) {
            for (Timer timer : timers) {
                // Timers are cancelled, but the list keeps them.
                if (timer != null) timer.cancel();
            }
        }

        // super runs last, cancelling requests and unregistering from the event bus.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Running on each resume reapplies the lock when the user returns to the activity.
        checkLock();

        resumed = true;

        if (pendingTasks != null) {

            for (Runnable task : pendingTasks)
                task.run();

            pendingTasks.clear();
        }
    }


    void checkLock() {
        // The activity, not this presenter, must be the DialogHost; its isActive decides whether
        // locking applies.
        if (!(activity instanceof DialogHost))
            return;

        final DialogHost host = (DialogHost) activity;
        if (!host.isActive()) {
            ViewUtils.hide(findViewById(R.id.peepMask));
            return;
        }

        if (AccountSession.getInstance().isLoggedIn()) {
            boolean isLock = getApplication().isLock();
            if (isLock) {//查看锁定状态
                String pwd = "";
                try {
                    // A failed read is treated as no stored password.
                    pwd = MmkvStoreManager.getInstance().getClearableStore().getStringOrDefault("Local_encode_pwd", "");
                } catch (RuntimeException e) {
                    // 读取失败时按未设置密码处理
                }
                if (!TextUtils.isEmpty(pwd)) {//本地有存储锁屏密码,则进行密码校验.

                    if (activity.isFinishing())
                        return;

                    // Created once and reused; an already showing dialog ends the check, so
                    // repeated resumes do not stack dialogs.
                    if (lockDialog == null) {
                        lockDialog = new LockPwdDialog(host);
                    }
                    if (lockDialog.isShowing()) {
                        return;
                    }
                    lockDialog.setListener(new PwdResultListener() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                // This reaches BasePresenter3's ActivityCloseEvent handler in
                                // every registered presenter, closing those activities.
                                getApplication().getAppEventBus().post(new ActivityCloseEvent());
                            } else {
                                ViewUtils.hide(findViewById(R.id.peepMask));
                                getApplication().setLockState(false);
                            }
                        }
                    });
                    lockDialog.show();
                    // The mask hides the page content behind the dialog until unlock succeeds.
                    ViewUtils.show(findViewById(R.id.peepMask));
                } else {//手势密码
                    //本地没有锁屏密码且尚未尝试过时,弹出重输框.

                    if (MmkvStoreManager.getInstance().getClearableStore().getBooleanOrDefault("IsTryLocalPwd", true)) {
                        return;
                    }
                    // Reached only when the flag is stored as false: the lock is cleared before
                    // the gesture dialog is offered.
                    ViewUtils.hide(findViewById(R.id.peepMask));
                    getApplication().setLockState(false);
                    if (passwordDialog == null) {
                        passwordDialog = new GesturePwdDialog(host);
                    }
                    if (passwordDialog.isShowing()) {
                        return;
                    }
                    passwordDialog.setMode(2);
                    passwordDialog.show();

                    // Setting the flag makes later checks return early, so this dialog is offered
                    // once until the flag is reset.
                    MmkvStoreManager.getInstance().getClearableStore().putBoolean("IsTryLocalPwd", true);
                }
            } else {
                ViewUtils.hide(findViewById(R.id.peepMask));
            }
        } else {
            //当用户未登录账号的时候,直接关闭bg
            getApplication().setLockState(false);
            ViewUtils.hide(findViewById(R.id.peepMask));
        }
    }


    @Override
    public void onPause() {
        resumed = false;

        hideKeyboard();

        super.onPause();
    }

    public View findViewById(int id) {
        // Searches the ActionBarLayout installed in onCreate, not the activity's original views.
        return contentView.findView(id);
    }


    public void setLayoutMode(int mode) {
        contentView.inflateContent(mode);
    }

    public void addContentView(View view) {
        contentView.addContentView(view);
    }

    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        contentView.addContentViewWithParams(view, layoutParams);
    }

    public ActionBarController getPageNavigator() {
        return contentView.getActionBarController();
    }

    @Override
    public UserProfileCache getUserProfile() {
        return getApplication().getUserProfile();
    }

    @Override
    public AppInitializer getControlCenter() {
        return getApplication().getControlCenter();
    }

    public RequestManager2 getRemoteClient2() {
        return getApplication().getRemoteClient();
    }

    public EventBus getEventBus() {
        return getApplication().getAppEventBus();
    }


    @Override
    public void showToast(int messageId) {
        getApplication().showToast(messageId);
    }

    @Override
    public void showToast(String message) {
        getApplication().showToast(message);
    }

    @Override
    public boolean isActive() {
        // Always true here; checkLock instead consults the activity's own isActive.
        return true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public void addDialog(Dialog dialog) {
        // Null dialogs are ignored, and the list is recreated if it was null.
        if (dialog == null) {
            return;
        }
        if (dialogs == null) {
            dialogs = new ArrayList<Dialog>();
        }
        dialogs.add(dialog);
    }

    @Override
    public void addTimer(Timer timer) {
        if (timer == null) {
            return;
        }
        if (timers == null) {
            timers = new ArrayList<Timer>();
        }
        timers.add(timer);
    }

    @Override
    public boolean hasVisibleDialog() {
        // Only showing NoticeDialog instances count; other registered dialogs never make this
        // true.
        if (dialogs == null || dialogs.size() <= 0)
            return false;

        for (Dialog dialog : dialogs) {
            if (dialog instanceof NoticeDialog && dialog.isShowing())
                return true;
        }

        return false;
    }
}
