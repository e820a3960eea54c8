package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.wacai.webview.middleware.compat.WvUrlParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Exposes the public static methods of a class (first parameter the web view, then strings) to
 * the page as window.&lt;name&gt;.&lt;method&gt;(...), without addJavascriptInterface: the object is
 * injected as the page loads, and each call reaches the app as a JS prompt holding
 * {"method": ..., "args": [...]}. Only the app's own pages get the object and have their calls
 * answered; any other page's prompt is an ordinary prompt.
 */
public class CustomWebChromeClient extends WebChromeClient {
    private final String name;
    private final Class<?> target;
    private final String preloadJs;

    public CustomWebChromeClient(Activity activity, String name, Class<?> target) {
        this.name = name;
        this.target = target;
        StringBuilder js = new StringBuilder("javascript:(function(){var o=window.").append(name)
                .append("=window.").append(name).append("||{};");
        for (Method method : target.getMethods()) {
            if (isCallable(method)) {
                js.append("o.").append(method.getName()).append("=function(){return prompt(JSON.stringify({method:'")
                        .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));};");
            }
        }
        preloadJs = js.append("})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (isOwnPage(view.getUrl())) {
            view.loadUrl(preloadJs);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!isOwnPage(url)) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            JSONObject call = new JSONObject(message);
            String methodName = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method method : target.getMethods()) {
                if (isCallable(method) && method.getName().equals(methodName)
                        && method.getParameterTypes().length == count + 1) {
                    Object[] values = new Object[count + 1];
                    values[0] = view;
                    for (int i = 0; i < count; i++) {
                        values[i + 1] = args.isNull(i) ? null : args.get(i).toString();
                    }
                    Object answer = method.invoke(null, values);
                    result.confirm(answer == null ? "" : answer.toString());
                    return true;
                }
            }
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        } catch (Exception e) {
            Logger2.error("CustomWebChromeClient", "call from " + name + " failed", e);
            result.confirm("");
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /** The app's bundled pages, pages on its hosts, and pages on its own sites or their subdomains. */
    private static boolean isOwnPage(String url) {
        return url != null && (url.startsWith("file:///android_asset/") || WebUrls.isAppHost(url)
                || WvUrlParser.isLanrovanWebUrl(Uri.parse(url)));
    }

    private static boolean isCallable(Method method) {
        Class<?>[] types = method.getParameterTypes();
        if (!Modifier.isStatic(method.getModifiers()) || types.length == 0 || !WebView.class.isAssignableFrom(types[0])) {
            return false;
        }
        for (int i = 1; i < types.length; i++) {
            if (types[i] != String.class) {
                return false;
            }
        }
        return true;
    }
}
