package com.soltabex.share;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A WeChat mini program to open: its user name and the page path.
 */
public class MiniExtraData implements Serializable {
    private String userName;
    private String path;

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public static boolean isLegal(MiniExtraData data) {
        return data != null && !TextUtils.isEmpty(data.userName);
    }
}
