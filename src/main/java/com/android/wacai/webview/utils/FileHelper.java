/*
 * Copies bundled asset files and the app's own icon onto device storage and returns the paths it
 * wrote. The asset copy first targets a work folder on external storage named after the host
 * package. If that folder is missing and cannot be created, it falls back to the package's
 * internal data directory from getDataPath. Every copy streams the asset in 1024-byte chunks
 * through moveAssetsFileToFile. saveLogoTo turns the launcher icon into a bitmap and writes it as
 * a PNG under the same data directory. Copy failures come back as an empty string or false.
 */
package com.android.wacai.webview.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.HostSdkManager;

/**
 * 文件保存
 */
public class FileHelper {

    /**
     * Computed once, when the class loads, so the host SDK manager must already hold a context by
     * then. The field is public and not final, so callers can reassign it.
     */
    public static String WA_CAI_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/lanrovan/"
            + HostSdkManager.getInstance().getContext().getPackageName();

    /**
     * 将assets文件夹下的文件整体拷贝到SD卡中
     *
     * @param ctx      活动
     * @param assetsFn asset文件名称
     * @param toFn     路径下文件名
     * @return 空字符串 拷贝失败 否则返回拷贝后的全路径
     */
    public static String moveAssetsFileToSDCard(Context ctx,
                                                String assetsFn,
                                                String toFn) {

        // Starts from the work folder with a trailing slash, so toFn can be appended directly
        // further down.
        String toFullPath = WA_CAI_WORK_DIR + "/";
        File toPath = new File(toFullPath);
        // Only a missing folder whose mkdirs also fails sends the copy to the internal data
        // directory. An existing folder, or a successful mkdirs, falls through to the external
        // path. Example: toFn "a.js" becomes <dataDir>/a.js on fallback, or <work dir>/a.js
        // otherwise.
        if (!toPath.isDirectory()) {
            boolean isMK = toPath.mkdirs();
            if (!isMK) {
                toFullPath = getDataPath(ctx);
                toFullPath = toFullPath + "/" + toFn;
                if (moveAssetsFileToFile(ctx, assetsFn, toFullPath)) {
                    return toFullPath;
                } else {
                    return "";
                }
            }
        }

        toFullPath = toFullPath + toFn;
        if (moveAssetsFileToFile(ctx, assetsFn, toFullPath)) {
            return toFullPath;
        } else {
            return "";
        }

    }

    /**
     * 获取包内部存储路径
     *
     * @param ctx
     * @return data路径
     */
    public static String getDataPath(Context ctx) {
        // Stays null when the package lookup fails, and the method returns that null to its
        // caller.
        String filesDir = null;
        PackageManager manager = null;
        PackageInfo info = null;

        manager = ctx.getApplicationContext().getPackageManager();
        String packageName = ctx.getApplicationContext().getPackageName();
        try {
            // Flags 0 asks only for basic package info, which is enough to read
            // applicationInfo.dataDir.
            info = manager.getPackageInfo(packageName, 0);
            filesDir = info.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return filesDir;
    }

    /**
     * 将assets文件拷贝到制定路径
     *
     * @param ctx                上下文
     * @param assetsFullFileName assets文件名字
     * @param toFullPath         全路径
     * @return true 拷贝成功 false 拷贝失败
     */
    public static boolean moveAssetsFileToFile(Context ctx,
                                               String assetsFullFileName,
                                               String toFullPath
    ) {
        InputStream is = null;
        FileOutputStream os = null;

        try {

            is = ctx.getApplicationContext().getAssets().open(assetsFullFileName);
            // FileOutputStream creates the target or truncates it, so an existing file at
            // toFullPath is overwritten.
            os = new FileOutputStream(toFullPath);

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            int bufferSize = 1024;

            // read returns -1 only at the end of the stream. A zero-length read writes nothing.
            while ((bytesRead = is.read(buffer, 0, bufferSize)) != -1) {
                if (bytesRead > 0) {
                    os.write(buffer, 0, bytesRead);
                }
            }

        } catch (Exception e) {
            // Any failure while opening or copying yields false. The finally block still closes
            // whichever streams were opened.
            e.printStackTrace();
            return false;
        } finally {

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when the whole asset was copied without an exception. Errors on close are
        // printed but do not change the result.
        return true;
    }

    /**
     * Save current app icon as picName under the data path
     */
    public static String saveLogoTo(Context ctx, String picName) {
        try {
            // Looks up the icon of the context's own package. A failed lookup leads to the empty
            // string below.
            Drawable icon = ctx.getPackageManager()
                    .getApplicationIcon(ctx.getPackageName());
            // Only a BitmapDrawable icon yields a bitmap. Any other drawable type gives null, and
            // saveBitmap then writes nothing.
            Bitmap bitmap = drawableToBitmap(icon);
            String path = getDataPath(ctx);
            path = path + "/" + picName;
            FileHelper.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
            return path;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * Returns the drawable's existing bitmap instead of drawing it onto a new one. Null input, or
     * any drawable that is not a BitmapDrawable, gives null.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    private static void saveBitmap(Bitmap bitmap, String filePath,
                                   Bitmap.CompressFormat format) {
        if (bitmap == null) {
            //bitmap == null 直接返回
            return;
        }
        OutputStream out = null;
        File file = new File(filePath);
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed to compress; PNG output is lossless and ignores the quality
            // value.
            bitmap.compress(format, 100, out);
            // Errors on close after a write are swallowed, and the caller is told nothing either
            // way.
            out.close();
        } catch (IOException e) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
            }
        }
    }
}
