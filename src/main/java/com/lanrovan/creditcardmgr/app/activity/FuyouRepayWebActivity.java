/*
 * Opens a repayment web page. Before the base web activity is created, it turns the launching
 * intent's card, business, id and amount extras into a query URL and stores it as the from_url
 * extra. Each time the activity starts, it switches the WebView to load without cache. The intent
 * is rewritten before super.onCreate, so the extra is already present when the base class's
 * onCreate runs.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.UrlConfig;

/**
 * 复有页面和普通页面的区别在于需要在onStart中修改webView的缓存策略
 */
public class FuyouRepayWebActivity extends NormalWvActivity {

    @Override
    public void onStart() {
        super.onStart();
        WebView webView = this.getWebView();
        // Reapplied on every onStart, after the base onStart, so the no-cache mode is set again
        // each time the activity starts; a missing WebView or settings object is skipped.
        if (webView != null && webView.getSettings() != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent oldIntent = getIntent();
        if (oldIntent == null) {
            oldIntent = new Intent();
        }
        // buildRepayUrl reads the intent as it was before this rewrite, and any from_url already
        // in it is overwritten.
        oldIntent.putExtra("from_url", buildRepayUrl());
        setIntent(oldIntent);
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the repay URL from intent extras. Empty extras are left out, except bizFrom, which
     * falls back to "money". The three fixed flags are always added. For example, cardNo "1234"
     * alone gives FUYOU_REPAY_URL +
     * "cardNo=1234&bizFrom=money&need_login=1&need_zinfo=1&lanrovanClientNav=0".
     */
    public String buildRepayUrl() {
        String cardNo = getIntent().getStringExtra("key_card_no");
        String bizFrom = getIntent().getStringExtra("key_biz_from");
        String bizId = getIntent().getStringExtra("key_biz_id");
        String money = getIntent().getStringExtra("key_money");

        StringBuilder sBuilder = new StringBuilder();

        sBuilder.append(UrlConfig.FUYOU_REPAY_URL);
        if(!StringUtils2.isNullOrEmpty(cardNo)) {
            // Unlike the later parameters, cardNo gets no leading ampersand, so the separator
            // after the base URL has to come from FUYOU_REPAY_URL itself; when cardNo is empty the
            // query starts directly with &bizFrom.
            sBuilder.append("cardNo=").append(cardNo);
        }
        if(!StringUtils2.isNullOrEmpty(bizFrom)) {
            sBuilder.append("&bizFrom=").append(bizFrom);
        } else if(StringUtils2.isNullOrEmpty(bizFrom)) {
            sBuilder.append("&bizFrom=").append("money");
        }

        if(!StringUtils2.isNullOrEmpty(bizId)) {
            sBuilder.append("&bizId=").append(bizId);
        }

        if(!StringUtils2.isNullOrEmpty(money)) {
            sBuilder.append("&money=").append(money);
        }
        sBuilder.append("&need_login=").append("1");
        sBuilder.append("&need_zinfo=").append("1");
        sBuilder.append("&lanrovanClientNav=").append("0");

        Logger.log("fuyouurl", sBuilder.toString());
        return sBuilder.toString();
    }


}
