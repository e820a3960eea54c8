package com.android.lanrovan.webview.middleware.internal;

import com.android.lanrovan.webview.WacWebViewContext;
import com.android.lanrovan.webview.helper.HostWhiteListManager;
import com.android.lanrovan.webview.jsbridge.handler.InternalJsCallHandlerRegister;
import com.android.lanrovan.webview.jsbridge.handler.OldJsCallHandlerRegister;
import com.android.lanrovan.webview.middleware.GlobalInitMiddleWare;
import com.android.lanrovan.webview.middleware.Next;
import com.android.lanrovan.webview.middleware.Stop;

/**
 * Registers both JS call handler sets and syncs the host white list before the chain continues.
 */
public class WebViewEnvInitMiddleWare extends GlobalInitMiddleWare {

	@Override
	public void init(WacWebViewContext ctx, Stop stop, Next next) {
		OldJsCallHandlerRegister.register();
		InternalJsCallHandlerRegister.register();
		HostWhiteListManager.get().syncWhiteList();

		// next is called as soon as these calls return.
		next.next();
	}
}
