package unnamed;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Lets a page call the public static methods of a bridge class: the page prompts with
 * {"obj": name, "func": method, "args": [...]}; the first parameter of each method is the
 * WebView, the rest are the arguments as strings. The prompt returns the method's result.
 */
public class JsChromeClient extends WebChromeClient {
    private final String name;
    private final Class<?> bridge;

    public JsChromeClient(String name, Class<?> bridge) {
        this.name = name;
        this.bridge = bridge;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            if (!name.equals(call.optString("obj"))) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method method : bridge.getMethods()) {
                if (method.getName().equals(call.optString("func")) && method.getParameterTypes().length == count + 1) {
                    Object[] values = new Object[count + 1];
                    values[0] = view;
                    for (int i = 0; i < count; i++) {
                        values[i + 1] = args.optString(i);
                    }
                    result.confirm(String.valueOf(method.invoke(null, values)));
                    return true;
                }
            }
            result.cancel();
            return true;
        } catch (Exception e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
