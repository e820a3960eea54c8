/*
 * Turns the JSON parameters of a nav-bar call into a NavBarOption, hands it to the host's nav bar,
 * then answers the page with an empty string. handle reads each field through the private readers.
 * Strings become null when missing or empty. Colors go through convertColorToInt and fall back to
 * Integer.MIN_VALUE or transparent. Nested objects become Highlight or ActionBtn values, or null
 * when absent. Fields the page leaves out keep markers such as null, -1 or Integer.MIN_VALUE.
 */
package com.android.wacai.webview.jsbridge.handler;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavBarJsCallHandler implements JsCallHandler {

    @Override
    public void handle(WacWebViewContext context, JSONObject jsParam, JsResponseCallback callback) {
        NavBarOption navBarOption = new NavBarOption();

        try {
            // getBoolean throws when the key is missing or unreadable as a boolean, so visible
            // ends up null rather than false and visibility stays unspecified.
            navBarOption.visible = jsParam.getBoolean("visible");
        } catch (JSONException e) {
            navBarOption.visible = null;
        }

        // 导航栏主题
        String theme = jsParam.optString("theme");
        // Only the three listed names set a style; any other theme, such as "green", leaves style
        // null.
        if (!TextUtils.isEmpty(theme)) {
            switch (theme) {
                case "red":
                    navBarOption.style = NavBarOption.Style.RED;
                    break;
                case "white":
                    navBarOption.style = NavBarOption.Style.WHITE;
                    break;
                case "blue":
                    navBarOption.style = NavBarOption.Style.BLUE;
                    break;
            }
        }
        // 标题
        navBarOption.title = readString(jsParam, "title");
        // 副标题
        navBarOption.subTitle = readString(jsParam, "subTitle");
        // 标题字体大小
        navBarOption.titleFontSize = jsParam.optInt("titleFontSize", -1);
        // 副标题字体大小
        navBarOption.subTitleFontSize = jsParam.optInt("subTitleFontSize", -1);
        // 背景颜色
        navBarOption.backgroundColor = readColor(jsParam, "backgroundColor", Integer.MIN_VALUE);
        // 控件字体颜色
        navBarOption.foregroundColor = readColor(jsParam, "foregroundColor", Integer.MIN_VALUE);
        // 标题字体颜色
        navBarOption.titleColor = readColor(jsParam, "titleColor", Integer.MIN_VALUE);
        // 高亮区域
        navBarOption.highlight = readHighLight(jsParam, "highlight");
        // 返回按钮
        navBarOption.backButton = readActionButton(jsParam, "backButton");
        // 关闭按钮
        navBarOption.closeButton = readActionButton(jsParam, "closeButton");
        // 分割线
        navBarOption.divider = jsParam.optBoolean("divider", true);
        // 分割线颜色
        navBarOption.dividerColor = readColor(jsParam, "dividerColor", Integer.MIN_VALUE);
        // 自定义菜单栏按钮
        JSONArray customButtonList = jsParam.optJSONArray("customButtonList");
        // A missing or non-array customButtonList leaves customButtons unset; an array keeps its
        // full length, so [{"text":"A"}, 5] gives a two-slot array whose second slot stays null.
        if (customButtonList != null) {
            int count = customButtonList.length();
            navBarOption.customButtons = new NavBarOption.MenuBtn[count];
            for (int i = 0; i < count; i++) {
                JSONObject object = customButtonList.optJSONObject(i);
                if (object != null) {
                    NavBarOption.MenuBtn menuBtn = new NavBarOption.MenuBtn();
                    menuBtn.iconUrl = readString(object, "iconUrl");
                    menuBtn.text = readString(object, "text");
                    menuBtn.message = readString(object, "message");
                    navBarOption.customButtons[i] = menuBtn;
                }
            }
        }

        // Animation is requested only when a style or a background color was given; a call that
        // sets just a title gets animate false.
        boolean animate = navBarOption.style != null || navBarOption.backgroundColor != Integer.MIN_VALUE;
        navBarOption.animate = animate;
        context.getHost().getNavBar().apply(context, navBarOption);
        // The empty reply is sent right after apply returns and carries no result from the nav
        // bar.
        callback.callback("");
    }

    /**
     * optString yields an empty string for a missing key, so both missing and empty values come
     * back as null.
     */
    private String readString(JSONObject jsonObject, String key) {
        String value = jsonObject.optString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return null;
    }

    /**
     * Integer.MIN_VALUE is the "not set" sentinel the callers pass. Non-empty text that
     * Color.parseColor cannot read yields defaultColor.
     */
    private int readColor(JSONObject jsonObject, String key, int defaultColor) {
        // An empty value counts as missing and also yields defaultColor.
        String value = jsonObject.optString(key);
        if (!TextUtils.isEmpty(value)) {
            return convertColorToInt(value, defaultColor);
        }
        return defaultColor;
    }

    /**
     * Returns null when the key is absent or not an object. Inside it, a missing color leaves that
     * Highlight field as constructed, and unreadable color text becomes Color.TRANSPARENT.
     */
    private NavBarOption.Highlight readHighLight(JSONObject parentObj, String key) {
        JSONObject jsonObject = parentObj.optJSONObject(key);
        if (jsonObject != null) {
            NavBarOption.Highlight highlight = new NavBarOption.Highlight();

            String foregroundColor = jsonObject.optString("foregroundColor");
            if (!TextUtils.isEmpty(foregroundColor)) {
                highlight.textColor = convertColorToInt(foregroundColor, Color.TRANSPARENT);
            }
            String backgroundColor = jsonObject.optString("backgroundColor");
            if (!TextUtils.isEmpty(backgroundColor)) {
                highlight.onPressedColor = convertColorToInt(backgroundColor, Color.TRANSPARENT);
            }
            return highlight;
        }
        return null;
    }

    /**
     * Returns null when the key is absent or not an object; an empty iconUrl leaves the
     * constructor's value in place.
     */
    private NavBarOption.ActionBtn readActionButton(JSONObject parentObj, String key) {
        JSONObject jsonObject = parentObj.optJSONObject(key);
        if (jsonObject != null) {
            NavBarOption.ActionBtn actionBtn = new NavBarOption.ActionBtn();
            String iconUrl = jsonObject.optString("iconUrl");
            if (!TextUtils.isEmpty(iconUrl)) {
                actionBtn.iconUrl = iconUrl;
            }
            // A button object without visible is shown by default.
            actionBtn.visible = jsonObject.optBoolean("visible", true);
            return actionBtn;
        }
        return null;
    }

    /**
     * defaultColor is returned for null input and for text that cannot be parsed as a color.
     */
    private int convertColorToInt(CharSequence color, int defaultColor) {
        if (color == null) {
            return defaultColor;
        }

        String colorString = color.toString();
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "red1", and the catch turns that into defaultColor.
        try {
            // Only exactly four characters with a leading # are expanded, e.g. "#f0a" becomes
            // "#ff00aa"; "#f0a8" or "f0a" goes to parseColor unchanged.
            if (colorString.startsWith("#") && colorString.length() == 4) { //将4位16进制颜色转化为6位，Color.parseColor上只写8位和6位，否则会抛出异常
                String mColorString = colorString.substring(1);
                return Color.parseColor("#" + mColorString.charAt(0) + mColorString.charAt(0)
                        + mColorString.charAt(1) + mColorString.charAt(1)
                        + mColorString.charAt(2) + mColorString.charAt(2));
            } else {
                return Color.parseColor(colorString);
            }
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
