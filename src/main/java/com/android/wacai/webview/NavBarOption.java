package com.android.wacai.webview;

import android.text.TextUtils;
import android.view.View;

import rx.functions.Action1;

/**
 * What a page, a middleware or the host asks of the nav bar. A null object, Integer.MIN_VALUE
 * colour or non-positive font size means "leave as it is".
 */
public class NavBarOption {

    public enum Style {
        RED, WHITE, BLUE
    }

    public static class Highlight {
        public int textColor;
        public int onPressedColor;
    }

    public static class ActionBtn {
        public Boolean visible;
        public String iconUrl;
        public int iconResId;
        public String text;
        public Action1<View> clickAction;
    }

    public static class MenuBtn {
        public enum Type {
            IMAGE, TEXT
        }

        public String iconUrl;
        public int iconResId;
        public String text;
        /** The script run when the button is clicked and no clickAction is set. */
        public String message;
        public Action1<View> clickAction;

        public Type getType() {
            return iconResId != 0 || !TextUtils.isEmpty(iconUrl) ? Type.IMAGE : Type.TEXT;
        }
    }

    public Boolean visible;
    public boolean visibleAnim = true;
    public Style style;
    public boolean animate;
    public Boolean gradientBackgroundColor;
    public String title;
    public String subTitle;
    public int titleFontSize = -1;
    public int subTitleFontSize = -1;
    public int backgroundColor = Integer.MIN_VALUE;
    public int foregroundColor = Integer.MIN_VALUE;
    public int titleColor = Integer.MIN_VALUE;
    public int dividerColor = Integer.MIN_VALUE;
    public Boolean divider;
    public Highlight highlight;
    public ActionBtn backButton;
    public ActionBtn closeButton;
    public MenuBtn[] customButtons;

    public static boolean isValidColor(int color) {
        return color != Integer.MIN_VALUE;
    }

    /** Takes over every field the other option sets. */
    public void merge(NavBarOption other) {
        if (other == null) {
            return;
        }
        if (other.visible != null) {
            visible = other.visible;
            visibleAnim = other.visibleAnim;
        }
        if (other.style != null) {
            style = other.style;
            animate = other.animate;
        }
        if (other.gradientBackgroundColor != null) {
            gradientBackgroundColor = other.gradientBackgroundColor;
        }
        if (other.title != null) {
            title = other.title;
            subTitle = other.subTitle;
        }
        if (other.titleFontSize > 0) {
            titleFontSize = other.titleFontSize;
        }
        if (other.subTitleFontSize > 0) {
            subTitleFontSize = other.subTitleFontSize;
        }
        if (isValidColor(other.backgroundColor)) {
            backgroundColor = other.backgroundColor;
        }
        if (isValidColor(other.foregroundColor)) {
            foregroundColor = other.foregroundColor;
        }
        if (isValidColor(other.titleColor)) {
            titleColor = other.titleColor;
        }
        if (isValidColor(other.dividerColor)) {
            dividerColor = other.dividerColor;
        }
        if (other.divider != null) {
            divider = other.divider;
        }
        if (other.highlight != null) {
            highlight = other.highlight;
        }
        if (other.backButton != null) {
            backButton = other.backButton;
        }
        if (other.closeButton != null) {
            closeButton = other.closeButton;
        }
        if (other.customButtons != null) {
            customButtons = other.customButtons;
        }
    }
}
