/*
 * Holds one eagerly created, process-wide instance whose only setting is a LoadShowPolicy;
 * getLoadShowPolicy returns null until a caller has set one, so readers must handle that case.
 */
package com.android.wacai.webview;

public class WebViewConfigManager {

    private static WebViewConfigManager sWebViewConfigManager = new WebViewConfigManager();

    private LoadShowPolicy mLoadShowPolicy;

    public LoadShowPolicy getLoadShowPolicy() {
        return mLoadShowPolicy;
    }

    public void setLoadShowPolicy(LoadShowPolicy loadShowPolicy) {
        this.mLoadShowPolicy = loadShowPolicy;
    }

    public static WebViewConfigManager getInstance() {
        return sWebViewConfigManager;
    }

    public static class LoadShowPolicy {
        /**
         * 最小显示进度
         */
        public double minProgress;
        /**
         * 延时时间
         */
        public int delayMs;
    }

}
