package com.android.wacai.webview.middleware;

/** A web view middleware; it takes part in each lifecycle hook it implements. */
public interface IMiddleWare {
}
