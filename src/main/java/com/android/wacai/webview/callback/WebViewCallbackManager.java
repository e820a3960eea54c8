/*
 * Holds one process-wide login callback and one logout callback in public static fields. The
 * getters return whatever was last assigned, or null if nothing was.
 */
package com.android.wacai.webview.callback;

public class WebViewCallbackManager {

	public static IWebViewLoginCallback sIWebViewLoginCallback;
	public static IWebViewLogoutCallback sIWebViewLogoutCallback;

	public static IWebViewLoginCallback getWebViewLoginCallback() {
		return sIWebViewLoginCallback;
	}

	public static IWebViewLogoutCallback getWebViewLogoutCallback() {
		return sIWebViewLogoutCallback;
	}

	/**
	 * 该用法已废弃
	 * @deprecated
	 */
	@Deprecated
	public static void registerCallback(IWebViewLoginCallback iWebViewLoginCallback) {
		// A later call replaces the earlier callback, so only one login callback is kept at a
		// time.
		sIWebViewLoginCallback = iWebViewLoginCallback;
	}

	@Deprecated
	public static void registerCallback(IWebViewLogoutCallback iWebViewLogoutCallback) {
		sIWebViewLogoutCallback = iWebViewLogoutCallback;
	}

}
