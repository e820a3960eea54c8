/*
 * Turns single nav-bar changes into NavBarOption objects for a NavBar bound to one
 * WacWebViewContext. Each method builds a fresh option, sets only the fields its change concerns,
 * and passes it to NavBar.apply together with the stored context. No option is kept between calls,
 * so the helper holds no nav-bar state beyond its two references.
 */
package com.android.wacai.webview.helper;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;

import rx.functions.Action1;
import unnamed.HostSdkManager;

public class NavBarHelper {

    private NavBar mNavBar;
    private WacWebViewContext mWacWebViewContext;

    public NavBarHelper(NavBar navBar, WacWebViewContext wacWebViewContext) {
        mNavBar = navBar;
        mWacWebViewContext = wacWebViewContext;
    }

    public void showNavBar() {
        NavBarOption option = new NavBarOption();
        option.visible = true;
        mNavBar.apply(mWacWebViewContext, option);
    }

    public boolean isShow() {
        return mNavBar.isShow();
    }

    /**
     * Leaves visibleAnim at the value a new NavBarOption starts with; the overload below sets it
     * explicitly.
     */
    public void hideNavBar() {
        NavBarOption option = new NavBarOption();
        option.visible = false;
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void hideNavBar(boolean anim) {
        NavBarOption option = new NavBarOption();
        option.visible = false;
        option.visibleAnim = anim;
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void setTheme(NavBarOption.Style style) {
        NavBarOption option = new NavBarOption();
        option.style = style;
        mNavBar.apply(mWacWebViewContext, option);
    }

    /**
     * Only the close button's visibility is set; its other fields keep the values a new ActionBtn
     * starts with.
     */
    public void showCloseButton() {
        NavBarOption option = new NavBarOption();
        NavBarOption.ActionBtn btn = new NavBarOption.ActionBtn();
        btn.visible = true;
        option.closeButton = btn;
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void setTitle(String title) {
        NavBarOption option = new NavBarOption();
        option.title = title;
        mNavBar.apply(mWacWebViewContext, option);
    }

    /**
     * The string is resolved at call time through HostSdkManager's context, not through the web
     * view context.
     */
    public void setTitle(@StringRes int titleId) {
        NavBarOption option = new NavBarOption();
        option.title = HostSdkManager.getInstance().getContext().getString(titleId);
        mNavBar.apply(mWacWebViewContext, option);
    }

    /**
     * The option carries a one-element array holding this button. Both addIconButton overloads use
     * the same shape and differ only in supplying an icon URL or a drawable resource instead of
     * text.
     */
    public void addCustomButton(String caption, Action1<View> clickAction) {
        NavBarOption.MenuBtn button = new NavBarOption.MenuBtn();
        button.text = caption;
        button.clickAction = clickAction;
        NavBarOption option = new NavBarOption();
        option.customButtons = new NavBarOption.MenuBtn[]{button};
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void addIconButton(String iconUrl, Action1<View> clickAction) {
        NavBarOption.MenuBtn button = new NavBarOption.MenuBtn();
        button.iconUrl = iconUrl;
        button.clickAction = clickAction;
        NavBarOption option = new NavBarOption();
        option.customButtons = new NavBarOption.MenuBtn[]{button};
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void addIconButton(@DrawableRes int res, Action1<View> clickAction) {
        NavBarOption.MenuBtn button = new NavBarOption.MenuBtn();
        button.iconResId = res;
        button.clickAction = clickAction;
        NavBarOption option = new NavBarOption();
        option.customButtons = new NavBarOption.MenuBtn[]{button};
        mNavBar.apply(mWacWebViewContext, option);
    }

    /**
     * Sends an empty array rather than leaving customButtons unset.
     */
    public void removeCustomButtons() {
        NavBarOption option = new NavBarOption();
        option.customButtons = new NavBarOption.MenuBtn[0];
        mNavBar.apply(mWacWebViewContext, option);
    }

    public void setForeGroundColor(int color) {
        NavBarOption option = new NavBarOption();
        option.foregroundColor = color;
        mNavBar.apply(mWacWebViewContext, option);
    }

}
