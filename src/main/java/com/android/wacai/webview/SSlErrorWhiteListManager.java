/*
 * Keeps one process-wide list of regex patterns and answers whether a URL matches any of them;
 * entries accumulate through addUrl until clear empties the list.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 免错误提示白名单
 */
public class SSlErrorWhiteListManager {

    private static SSlErrorWhiteListManager sSSlErrorWhiteListManager = new SSlErrorWhiteListManager();

    private List<String> mUrlList;


    private SSlErrorWhiteListManager() {
        mUrlList = new ArrayList<>();
    }

    public static SSlErrorWhiteListManager get() {
        return sSSlErrorWhiteListManager;
    }

    public void addUrl(String url){
        mUrlList.add(url);
    }

    public boolean isMatch(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        for (String urlPattern : mUrlList){
            if(url.matches(urlPattern)){
                return true;
            }
        }
        return false;
    }

    public void clear(){
        mUrlList.clear();
    }

}
