package com.android.wacai.webview;

/** A host that shows a nav bar above the page. */
public interface INavBarSupport {
    NavBar getNavBar();
}
