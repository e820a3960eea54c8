/*
 * Builds ShareData from a JSON share request and chooses which image to share. When type is
 * non-zero, it captures the visible part of the host's root view, minus the top inset, into a
 * temporary PNG. If that capture fails, it falls back to iconUrl. Otherwise it uses iconUrl, or
 * the app icon saved by FileHelper when iconUrl is empty.
 */
package com.android.wacai.webview.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.neutron.ShareData;

import java.io.File;

import org.json.JSONObject;

import unnamed.FileDirs;

/**
 * 分享工具类
 */
public class WvShareUtils {

    public static ShareData resolveJson(JSONObject obj, WacWebViewContext webViewContext) {

        String title = obj.optString("title", "");
        String url = obj.optString("url", "");
        String iconUrl = obj.optString("iconUrl", "");
        String subTitle = obj.optString("description", "");
        int type = obj.optInt("type", 0);

        // Any non-zero type selects a snapshot share, not only 1. A missing type defaults to 0.
        final boolean isImageShare = (type !=0);
        ShareData data = new ShareData();

        data.setUrl(url);
        data.setTitle(title);
        // An empty description falls back to the title; for example, {"title":"A"} gives the
        // description "A".
        data.setDescription(!TextUtils.isEmpty(subTitle) ? subTitle : title);

        if (isImageShare) {

            // Every snapshot share writes to the same tmp.png, so each one replaces the previous
            // file.
            String path = FileDirs.getDir(webViewContext.getWebView().getContext()).getAbsolutePath()
                    + "/tmp.png";

            boolean status = startSnapshot(webViewContext, path);

            if (status) {
                data.setImagePath(path);
            } else {
                data.setImagePath(iconUrl);
            }
        } else if (TextUtils.isEmpty(iconUrl)) {
            String path = FileHelper.saveLogoTo(webViewContext.getWebView().getContext(), "webv_tmp_logo.png"); // logo 请外部禁止有冲突
            data.setImagePath(path);
        } else {
            data.setImagePath(iconUrl);
        }

        return data;
    }

    // 快照分享
    private static boolean startSnapshot(WacWebViewContext webViewContext, String path) {
        File mFile = new File(path);
        Bitmap mBitmap = takeSnapshot(webViewContext);
        return mBitmap != null && FileDirs.saveBitmap(mBitmap, mFile);
    }

    // 获得快照
    private static Bitmap takeSnapshot(WacWebViewContext webViewContext) {
        // First: Find the visible area of the root view
        View dectorView = webViewContext.getHost().getRootView();
        dectorView.setDrawingCacheEnabled(true);
        dectorView.buildDrawingCache();
        Bitmap mSnapBitmap = dectorView.getDrawingCache();
        Rect mRect = new Rect();
        dectorView.getWindowVisibleDisplayFrame(mRect);
        // The top of the visible display frame is treated as the height to crop off the capture.
        int mStatusHeight = mRect.top;

        // Second: Create the screenshot
        final DisplayMetrics mDisplayMetrics = webViewContext.getWebView().getContext().getResources().getDisplayMetrics();
        // The drawing cache is destroyed on every exit path once the capture has been read or
        // cropped.
        if (mSnapBitmap == null) {
            dectorView.destroyDrawingCache();
            return null;
        }
        int mWidth = Math.min(mDisplayMetrics.widthPixels, mSnapBitmap.getWidth());
        int mHeight = Math.min(mDisplayMetrics.heightPixels, mSnapBitmap.getHeight());
        // Example: a 1080x1920 capture with a top of 72 yields a 1080x1848 crop. A negative top,
        // or no height left below it, returns null instead.
        if (mStatusHeight < 0 || mHeight <= mStatusHeight) {
            dectorView.destroyDrawingCache();
            return null;
        }
        Bitmap mCropBitmap = Bitmap.createBitmap(mSnapBitmap, 0, mStatusHeight, mWidth,
                mHeight - mStatusHeight);
        dectorView.destroyDrawingCache();

        // Return the image
        return mCropBitmap;
    }

}
