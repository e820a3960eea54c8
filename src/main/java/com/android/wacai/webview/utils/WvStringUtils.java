/*
 * Converts between string arrays, Bundles and JSON, and handles null or empty strings. The Bundle
 * and JSON conversions both store each value as its toString text and skip null entries, so value
 * types are not kept in either direction.
 */
package com.android.wacai.webview.utils;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一工具类
 */
public class WvStringUtils {
    /**
     * 将string数组转换成字符串 形如 [aaa,bbb]
     *
     * @param items
     * @param comma
     * @return
     */
    public static String array2String(String[] items, String comma) {
        // A null or empty array gives an empty string, not "[]". For example, {"a","b"} with ","
        // gives "[a,b]".
        if (items != null && items.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            int length = items.length;
            for (int i = 0; i < length; i++) {
                sb.append(items[i]);
                if (i != length - 1) {
                    sb.append(comma);
                }
            }
            sb.append("]");
            return sb.toString();
        } else {
            return "";
        }
    }

    public static String bundle2Json(Bundle bundle) {
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            Object object = bundle.get(key);
            if (object == null) {
                continue;
            }
            try {
                // Values are stored as strings, so an int 5 becomes "5".
                jsonObject.put(key, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static Bundle json2Bundle(JSONObject jsonObject) {
        Bundle bundle = new Bundle();
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object object = jsonObject.opt(key);
            if (object == null) {
                continue;
            }
            // Every value is put as a string, so numbers and nested objects come back as their
            // text form.
            bundle.putString(key, object.toString());
        }
        return bundle;
    }

    /**
     * Judge a string is Empty String
     *
     * @param str
     * @return true if is Empty,else false
     */
    public static boolean isEmpty(String str) {
        // A string made only of whitespace does not count as empty here.
        return str == null || "".equals(str);
    }

    /**
     * 检查字符串是否为 null ， null 返回 ""
     *
     * @param src 源字符串
     * @return
     */
    public static String getStringNotNull(String src) {
        // Never returns null, so callers can use the result without a null check.
        if (src == null) {
            src = "";
        }
        return src;
    }

}
