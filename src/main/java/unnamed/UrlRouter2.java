/*
 * Routes a URL by scheme. http and https open in the web view, nt goes to UrlRouter, and other
 * schemes try AppUrlHandler, then the legacy opener, then the web view. Null or empty URLs are
 * ignored, and any exception while routing falls back to the web view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.android.wacai.webview.WebViewSDK;

/**
 * URL 路由, 分发 http/https 等 url 到指定的 Activity
 */
public class UrlRouter2 {

  /**
   * 打开指定 URL
   */
  public static void openUrl(Activity activity, String url) {
      if (StringUtils2.isNullOrEmpty(url)) {
          /* 空字符串，则不处理 */
          return;
      }

      try {
          Uri uri = Uri.parse(url);

          // A URL without a scheme gives a null scheme here, and the resulting exception sends it
          // to the web view in the catch.
          if (uri.getScheme().equals("https") || uri.getScheme().equals("http")) {
              /*
               * WebView 打开http/https
               */
              WebViewSDK.openWebView(activity, url);
          } else if (uri.getScheme().equals("nt")) {
              /*
               * 交给 简单路由 解析打开的 URL
               */
              UrlRouter.getInstance(activity).openUrl(url, activity, null);

          } else {
              /*
               * 交给 AppUrlHandler 处理
               */
              boolean handled = false;
              AppUrlHandler urlHandler = new AppUrlHandler(activity, url);
              handled = urlHandler.handleUrl();

              if (handled) { /* 解析成功 */

                  if (urlHandler.getIntent() != null) {
                      activity.startActivity(urlHandler.getIntent());
                  }

              } else { /* 解析失败 */

                  // URLs containing this marker skip the legacy opener and go straight to the web
                  // view.
                  if (url.contains("bind_taobao")) {
                      WebViewSDK.openWebView(activity, url);
                      return;
                  }

                  int res = LegacyLinkOpener.openLink(activity, url, null);
                  /* 旧规则无法解析, 则尝试使用 webview 打开 */
                  if (res < 0) {
                      WebViewSDK.openWebView(activity, url);
                  }
              }
          }

      } catch (Exception e) {
          WebViewSDK.openWebView(activity, url);
      }
  }

  /**
   * This Context overload skips routing and opens any non-empty URL in the web view.
   */
  public static void openUrl(Context activity, String url) {
      if (StringUtils2.isNullOrEmpty(url)) {
          /* 空字符串，则不处理 */
          return;
      }
      WebViewSDK.openWebView(activity, url);

  }

}
