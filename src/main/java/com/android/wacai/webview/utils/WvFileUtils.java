/*
 * Copies data from content URIs, assets and serialized objects into files, and picks cache and
 * photo folders on device storage. saveUriDataTo streams a URI into a file and then hands the
 * finished path to BitmapWriter.scanFile. loadObjectFrom and saveObjectTo round-trip
 * Java-serialized objects. The asset copy tries an external work folder first and falls back to
 * the internal data directory from getDataPath. getUsableDirCache relies on
 * WvSysUtils.checkSDCardWithWarning to choose between external and internal storage. Most helpers
 * report errors as false, null or an empty string, but loadObjectFrom rethrows failures other than
 * a missing file or class.
 */
package com.android.wacai.webview.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.BitmapWriter;

/**
 * File Utils
 */
public class WvFileUtils {
    public static final String TAG = "WvFileUtils";

    /**
     * The three segments are joined in order under the chosen base directory, so each one must
     * begin with a slash.
     */
    private static final String ROOT_DIR = "/lanrovan";

    private static final String APP_DIR = "/wv_sdk";

    private static final String DIR_CACHE = "/cache";

    /**
     * Evaluated once, at class load, from the external storage root. Because it is not final,
     * callers can reassign it.
     */
    public static String WA_CAI_WORK_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/lanrovan";

    public static boolean saveUriDataTo(final Context pContext, final Uri pUri,
                                        final File pFile) {
        // A null URI, or a file with an empty name, returns false before any stream is opened.
        if (pUri == null) {
            return false;
        }

        if (pFile == null || pFile.getName().length() <= 0) {
            return false;
        }

        // The ContentResolver lets content and file URIs be read through the same stream
        // interface.
        final ContentResolver resolver = pContext.getContentResolver();
        InputStream dataInputStream = null;
        FileOutputStream outputStream = null;
        String fileFullPath = null;
        try {
            dataInputStream = resolver.openInputStream(pUri);
            // DataInputStream only wraps the resolver stream here, and reads pass straight through
            // to it.
            DataInputStream fromStream = new DataInputStream(dataInputStream);
            outputStream = new FileOutputStream(pFile);
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            int bufferSize = 1024;
            while ((bytesRead = fromStream.read(buffer, 0, bufferSize)) != -1) {
                if (bytesRead > 0)
                    outputStream.write(buffer, 0, bytesRead);
            }
            // fileFullPath is set only after the copy and flush finish. On any exception the catch
            // returns false, so the scan below is never reached.
            outputStream.flush();
            fileFullPath = pFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in finally on every path, and errors on close are ignored.
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    ;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ;
                }
            }
        }
        // scanFile is called only after both streams are closed, so it sees the finished file.
        if (fileFullPath != null) {
            BitmapWriter.scanFile(fileFullPath);
        }
        return true;
    }

    /**
     * deletefile
     *
     * @param pFilePath
     */
    public static void deleteFile(String pFilePath) {
        // File.delete reports failure by returning false, which is discarded, so a missing file is
        // silent. A null path makes the File constructor throw, and that exception is caught and
        // printed.
        try {
            File f = new File(pFilePath);
            f.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unchecked cast relies on pClass matching what was stored, and pClass itself is never
     * consulted. A type mismatch therefore surfaces as a ClassCastException where the caller uses
     * the result.
     */
    @SuppressWarnings("unchecked")
    public static <E> E loadObjectFrom(String pFilePath, Class<E> pClass) throws Exception {
        ObjectInputStream stream = null;
        try {
            stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(pFilePath)));
            return (E) stream.readObject();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a successful return.
            try {
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e) {
            }
        }
    }

    public static boolean saveObjectTo(String pFilePath, Object pObject) {
        ObjectOutputStream stream = null;
        try {
            // Opening the file creates it or truncates it before writeObject runs. pObject and
            // everything it references must be Serializable, or the method returns false.
            stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pFilePath)));
            stream.writeObject(pObject);
            stream.flush();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
            } catch (IOException e) {
            }
        }
        return true;
    }

    /**
     * @param pContext Context
     * @return sd dir cache
     */
    public static File getUsableDirCache(Context pContext) {
        File extCacheDir = null;
        // Uses external storage when mounted, otherwise the internal files dir. The check may show
        // a toast. The result is <base>/lanrovan/wv_sdk/cache.
        if (WvSysUtils.checkSDCardWithWarning(pContext)) {
            extCacheDir = Environment.getExternalStorageDirectory();
        } else {
            extCacheDir = pContext.getFilesDir();
        }
        File dirCache = new File(extCacheDir, ROOT_DIR + APP_DIR + DIR_CACHE);
        // A directory that already exists is returned as it is. A null result means mkdirs could
        // not create it, so callers must check for null.
        if (!dirCache.exists()) {
            if (!dirCache.mkdirs()) {
                return null;
            }
        }
        return dirCache;
    }

    /**
     * asset文件整体拷贝。
     *
     * @param ctx
     * @param assetsFn
     * @param toFn
     * @return
     */
    public static String moveAssetsFileToSDCard(Context ctx,
                                                String assetsFn,
                                                String toFn) {

        // Same flow as FileHelper, but toFn lands directly under /lanrovan with no package subfolder.
        String toFullPath = WA_CAI_WORK_DIR + "/";
        File toPath = new File(toFullPath);
        // Fallback happens only when the folder is absent and mkdirs fails. toFn is then placed
        // straight in the internal data directory.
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

        // Example: toFn "x.html" gives <external root>/lanrovan/x.html.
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
     * @return /data/data/data_path
     */
    public static String getDataPath(Context ctx) {
        // Remains null if the package lookup throws, and that null is what the method returns.
        String filesDir = null;
        PackageManager manager = null;
        PackageInfo info = null;

        manager = ctx.getApplicationContext().getPackageManager();
        String packageName = ctx.getApplicationContext().getPackageName();
        try {
            // Looks up the context's own package with no flags, which is enough to read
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
        InputStream ins = null;
        FileOutputStream os = null;

        try {

            ins = ctx.getApplicationContext().getAssets().open(assetsFullFileName);
            // Creates or overwrites the destination file. Its parent directory must already exist,
            // or the open throws and the method returns false.
            os = new FileOutputStream(toFullPath);

            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            int bufferSize = 1024;

            // Copies in 1024-byte chunks until read returns -1. A zero-length read writes nothing.
            while ((bytesRead = ins.read(buffer, 0, bufferSize)) != -1) {
                if (bytesRead > 0) {
                    os.write(buffer, 0, bytesRead);
                }
            }

        } catch (Exception e) {
            // Any exception while opening or copying becomes false, and the finally block still
            // closes the streams that were opened.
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

            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Failures on close are printed but still count as success.
        return true;
    }

    /**
     * 在图片目录下创建图片文件
     *
     * @param filename 图片文件名
     * @return 文件
     */
    public static File createLanrovanPhotoFile(final String filename) {
        // The folder is fixed under external storage and does not depend on the filename argument.
        String folderName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lanrovan/.attachments/.photos";
        // A null or empty name returns null before any folder is created.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }

        File file = new File(folderName);
        if (!file.exists()) {
            // Only the folder is created here. The returned File is just a path, and no file is
            // written to disk.
            file.mkdirs();
        }

        return new File(folderName, filename);
    }
}
