package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.IWacWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Exposes the public static methods of a class (first parameter the web view, then strings) to
 * the page as window.&lt;name&gt;.&lt;method&gt;(...). A call reaches the app as a JS prompt holding
 * {"method": ..., "args": [...]}; the method's return value is the prompt's answer.
 */
public class WacJsCallJava {

    private final String mName;
    private final Class<?> mTarget;

    public WacJsCallJava(String name, Class<?> target) {
        mName = name;
        mTarget = target;
    }

    public String getPreloadInterfaceJS() {
        StringBuilder js = new StringBuilder("javascript:(function(){var o=window.")
                .append(mName).append("=window.").append(mName).append("||{};");
        for (Method method : mTarget.getMethods()) {
            if (isCallable(method)) {
                js.append("o.").append(method.getName()).append("=function(){return prompt(JSON.stringify({method:'")
                        .append(method.getName()).append("',args:Array.prototype.slice.call(arguments)}));};");
            }
        }
        return js.append("})()").toString();
    }

    /** Runs the call a prompt carries; answers "" when the method is unknown or fails. */
    public String call(IWacWebView webView, String message) {
        try {
            JSONObject call = new JSONObject(message);
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            for (Method method : mTarget.getMethods()) {
                if (isCallable(method) && method.getName().equals(name)
                        && method.getParameterTypes().length == count + 1) {
                    Object[] values = new Object[count + 1];
                    values[0] = webView;
                    for (int i = 0; i < count; i++) {
                        values[i + 1] = args.isNull(i) ? null : args.get(i).toString();
                    }
                    Object result = method.invoke(null, values);
                    return result == null ? "" : result.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static boolean isCallable(Method method) {
        Class<?>[] types = method.getParameterTypes();
        return Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == IWacWebView.class;
    }
}
