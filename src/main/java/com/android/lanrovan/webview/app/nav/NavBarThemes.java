/*
 * Defines the three fixed colour schemes that NavBarImpl picks by style. Each scheme answers the
 * same five questions: background, icon foreground, title colour, divider colour and whether the
 * divider is shown. The divider colour is read from the host context's resources on every call,
 * while the other colours are fixed in code.
 */
package com.android.lanrovan.webview.app.nav;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.android.lanrovan.webview.R;

import unnamed.HostSdkManager;

class NavBarThemes {
    /**
     * Background, foreground and title values are packed ARGB ints that NavBarImpl passes straight
     * to views and the status bar.
     */
    interface INavBarTheme {
        @ColorInt
        int foregroundColor();

        /**
         * Unlike the other colours, this one is looked up at call time, so a host context must be
         * available when a theme is applied.
         */
        int dividerColor();

        @ColorInt
        int backgroundColor();

        boolean showDivider();

        @ColorInt
        int titleColor();
    }

    /**
     * Parsed main colour as the background, white icons and title, and no divider.
     */
    static class BlueTheme implements INavBarTheme {
        /**
         * Parsed once when each theme instance is created, and a new instance is created for each
         * style change.
         */
        private int mainColor = Color.parseColor("#0097FF");

        @Override
        public int backgroundColor() {
            return mainColor;
        }

        @Override
        public int dividerColor() {
            return HostSdkManager.getInstance().getContext().getResources()
                    .getColor(R.color.webv_detail_divider);
        }

        @Override
        public int foregroundColor() {
            return Color.WHITE;
        }

        @Override
        public boolean showDivider() {
            return false;
        }

        @Override
        public int titleColor() {
            return Color.WHITE;
        }

    }

    /**
     * Reuses the same parsed colour as BlueTheme, but as the icon tint over a white background,
     * with a black title and a visible divider.
     */
    static class WhiteTheme implements INavBarTheme {
        private int mainColor = Color.parseColor("#0097FF");

        @Override
        public int backgroundColor() {
            return Color.WHITE;
        }

        @Override
        public int dividerColor() {
            return HostSdkManager.getInstance().getContext().getResources()
                    .getColor(R.color.webv_detail_divider);
        }

        @Override
        public int foregroundColor() {
            return mainColor;
        }

        @Override
        public boolean showDivider() {
            return true;
        }

        @Override
        public int titleColor() {
            return Color.BLACK;
        }

    }

    /**
     * Same layout as BlueTheme but with its own parsed background colour.
     */
    static class RedTheme implements INavBarTheme {
        private int mainColor = Color.parseColor("#d94b40");

        @Override
        public int backgroundColor() {
            return mainColor;
        }

        @Override
        public int dividerColor() {
            return HostSdkManager.getInstance().getContext().getResources()
                    .getColor(R.color.webv_detail_divider);
        }

        @Override
        public int foregroundColor() {
            return Color.WHITE;
        }

        @Override
        public boolean showDivider() {
            return false;
        }

        @Override
        public int titleColor() {
            return Color.WHITE;
        }

    }
}
