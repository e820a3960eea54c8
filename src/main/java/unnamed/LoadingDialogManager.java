/*
 * Lets any Context show or hide the loading dialog. Contexts that are ErBaseActivity instances get
 * the dialog from their getHelper method, and all other contexts are silently ignored. The manager
 * itself is a lazily created singleton, built under a class-level lock.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.android.sdkemaillogin.activity.ErBaseActivity;

/**
 * 加载框的管理类，简单封装了一下，使调用更友好。
 */
public class LoadingDialogManager {

    public static LoadingDialogManager getInstance() {
        synchronized (LoadingDialogManager.class) {
            if (instance == null) {
                instance = new LoadingDialogManager();
            }
            return instance;
        }
    }

    public LoadingDialog createLoadingDialog(ErBaseActivity activity) {
        // Whatever the activity's getHelper returns is used, so show and hide reach the same
        // dialog only if that method hands back the same instance each time.
        return activity.getHelper(activity);
    }

    /**
     * 显示Loading界面
     *
     * @param context 上下文
     */
    public static void showLoading(Context context) {
        if (context instanceof ErBaseActivity) {
            LoadingDialogManager.getInstance().createLoadingDialog((ErBaseActivity) context).show();
        }
    }

    /**
     * 隐藏Loading界面
     *
     * @param context 上下文
     */
    public static void hideLoading(Context context) {
        if (context instanceof ErBaseActivity) {
            LoadingDialogManager.getInstance().createLoadingDialog((ErBaseActivity) context).dismiss();
        }
    }

    private static volatile LoadingDialogManager instance;

}
