/*
 * Extends the middleware contract with a method that returns an array of Domain values.
 */
package com.android.wacai.webview.option.webview.middleware;

import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.option.Domain;

public interface IDomainMiddleWare extends IMiddleWare {

    public Domain[] getDomain();

}
