/*
 * Sets up the webview environment as a global-init middleware: it registers the old and internal
 * JS-bridge call handlers, syncs the host whitelist, and then passes control on.
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.HostWhiteListManager;
import com.android.wacai.webview.jsbridge.handler.InternalJsCallHandlerRegister;
import com.android.wacai.webview.jsbridge.handler.OldJsCallHandlerRegister;
import com.android.wacai.webview.middleware.GlobalInitMiddleWare;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class WebViewEnvInitMiddleWare extends GlobalInitMiddleWare {

	@Override
	public void init(WacWebViewContext ctx, Stop stop, Next next) {
		OldJsCallHandlerRegister.register();
		InternalJsCallHandlerRegister.register();
		HostWhiteListManager.get().syncWhiteList();

		// Continues the chain unconditionally once the three setup calls have run in order.
		next.next();
	}
}
