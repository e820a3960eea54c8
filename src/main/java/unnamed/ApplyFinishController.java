/*
 * Shows a "完成" button on the web view's nav bar, or removes it, when events arrive on the app
 * event bus. onWebViewCreate saves the context and registers this object. A TextHolder event saves
 * a page address and shows the button, and a HideButtonEvent restores the close button.
 * onWebViewDestroy clears the context and unregisters. Clicking the button logs an analytics event
 * and reloads the web view with the saved address.
 */
package unnamed;

import android.view.View;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

/**
 * 根据事件在webview的导航栏上显示或隐藏"完成"按钮
 */
public class ApplyFinishController implements IOnWebViewCreate, IOnWebViewDestroy {
    private WacWebViewContext webViewContext;

    // 点击"完成"按钮后要加载的页面地址
    private String pageUrl;

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        // Saved for the event handlers, which change the nav bar and web view later; it is null
        // again after onWebViewDestroy.
        webViewContext = context;

        // The isRegistered check stops a second onWebViewCreate from registering the same object
        // twice.
        if (!AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().register(this);
        }

        next.next();
    }

    /**
     * 显示导航栏上的完成按钮
     */
    private void showDoneButton() {
        NavBarOption option = webViewContext.getHost().getNavBar().getOption();

        // 隐藏导航栏的"关闭按钮"
        option.closeButton.visible = false;

        //在WebView的导航栏上显示---完成按钮
        NavBarOption.MenuBtn btn = new NavBarOption.MenuBtn();
        btn.text = "完成";
        // pageUrl is read at click time, not when the button is built, so the address from the
        // latest TextHolder event is the one loaded.
        btn.clickAction = new Action() {
            @Override
            public void call(Object arg) {
                finishApply((View) arg);
            }

            // 点击"完成"按钮后的事件响应
            public void finishApply(View v) {
                // 埋点
                Analytics2.onEvent("APPLY_FOR_APPLICATION_SUCCESS_FINISH");
                // 使用获取到的url地址，重新加载WebView
                webViewContext.getWebView().loadUrl(pageUrl, null);
            }
        };

        // Replaces all existing custom buttons, so repeated TextHolder events still leave a single
        // 完成 button.
        option.customButtons = new NavBarOption.MenuBtn[]{btn};
        webViewContext.getHost().getNavBar().apply(webViewContext, option);
    }

    /**
     * 隐藏导航栏上的完成按钮，恢复关闭按钮
     */
    private void hideCloseButton() {
        NavBarOption option = webViewContext.getHost().getNavBar().getOption();

        option.closeButton.visible = true;
        // Clears every custom button, the 完成 button included, before the option is applied.
        option.customButtons = new NavBarOption.MenuBtn[0];
        webViewContext.getHost().getNavBar().apply(webViewContext, option);
    }

    /**
     * 接收到页面地址后显示"完成"按钮
     *
     * @param holder
     */
    public void onEventMainThread(TextHolder holder) {
        pageUrl = holder.text;
        showDoneButton();
    }

    /**
     * 接收到隐藏"完成"按钮的通知
     *
     * @param holder
     */
    public void onEventMainThread(HideButtonEvent holder) {
        hideCloseButton();
    }

    @Override
    public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
        // Cleared first; unregistering then stops later events from reaching the nav bar code with
        // no context.
        webViewContext = null;
        if (AppGlobals.getAppEventBus().isRegistered(this)) {
            AppGlobals.getAppEventBus().unregister(this);
        }
    }
}
