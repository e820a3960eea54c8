/*
 * Helpers for external storage, the camera and file copying. They check the mount state and show
 * the user a toast for known failure states, create the shared root folder and files under it,
 * copy content-URI data into a file, and resolve download and cache folders. The root and photo
 * paths are fixed when the class loads, from the external storage directory.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.lanrovan.android.ccmmiddleware.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 存储卡工具
 */
public class StorageUtils {

    private static final String photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/acme/.attachments/.photos";
    /**
     * Public and mutable. ensureRootDir and getOrCreateFile use whatever value it holds at the
     * time of the call.
     */
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/acme";

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 根据给定路径创建存储目录
     *
     * @param context 上下文
     * @param path    文件夹路径
     * @return 是否已经存在或者创建成功
     */
    public static boolean ensureDir(Context context, String path) {
        // True means the storage state is usable and folder creation was attempted. A failed
        // mkdirs still returns true, and only an unusable storage state yields false.
        if (!checkStorageState()) {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return true;
    }


    /**
     * 确保根目录存在，不存在则创建之
     *
     * @param context 上下文
     * @return 是否已经存在或者创建成功
     */
    public static boolean ensureRootDir(Context context) {
        return ensureDir(context, rootDir);
    }

    /**
     * Returns an existing file as it is, or creates an empty one. Returns null when storage is not
     * usable or file creation throws.
     */
    public static File getOrCreateFile(Context context, String fileName) {
        if (!ensureRootDir(context)) {
            return null;
        }
        File f = new File(rootDir, fileName);
        if (f.exists()) {
            return f;
        }
        try {
            f.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return f;
    }

    /**
     * Only MEDIA_MOUNTED passes. The two arrays are parallel, so the state at index i shows the
     * message at the same index; for example, MEDIA_REMOVED at index 4 shows the removed alert. A
     * state not in the list returns false without a toast. Adding a state needs a matching message
     * at the same index.
     */
    public static boolean checkStorageState() {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        String[] excptionStorageState = new String[]{Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTABLE,
                Environment.MEDIA_BAD_REMOVAL, Environment.MEDIA_REMOVED,
                Environment.MEDIA_NOFS, Environment.MEDIA_CHECKING, Environment.MEDIA_MOUNTED_READ_ONLY};
        int[] alertMsgResId = new int[]{R.string.cmw_Alert_MEDIA_SHARED,
                R.string.cmw_Alert_MEDIA_UNMOUNTED,
                R.string.cmw_Alert_MEDIA_UNMOUNTABLE,
                R.string.cmw_Alert_MEDIA_BAD_REMOVAL,
                R.string.cmw_Alert_MEDIA_REMOVED,
                R.string.cmw_Alert_MEDIA_NOFS,
                R.string.cmw_Alert_MEDIA_CHECKING,
                R.string.cmw_Alert_MEDIA_MOUNTED_READ_ONLY};
        for (int i = 0; i < excptionStorageState.length; i++) {
            if (state.equalsIgnoreCase(excptionStorageState[i])) {
                Toast.makeText(HostSdkManager.getInstance().getContext(), alertMsgResId[i], Toast.LENGTH_LONG).show();
                break;
            }
        }
        return false;
    }


    /**
     * For string values, null, empty, "null", "0" and "0.0" count as empty; "0.00" and " 0" do
     * not.
     */
    public static boolean isEmptyText(CharSequence amountText) {
        return StringUtils3.isEmpty(amountText)
                || "null".equals(amountText) || "0".equals(amountText) || "0.0".equals(amountText);
    }

    /**
     * Probes by opening the default camera and writing its own parameters back to it. Any
     * exception means the camera is unavailable. The camera is released afterwards so the probe
     * does not keep holding it.
     */
    public static boolean isCameraAvailable() {
        boolean isCameraAvailable = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCameraAvailable = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isCameraAvailable;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. resultPath is set only after a full copy
     * and flush, so BitmapWriter.process runs in the finally block only on success, after the
     * streams are closed. Any failure returns false and may leave a partial target file.
     */
    public static boolean copyUriToFile(Context context, Uri uri, File target) {
        if (uri == null) {
            return false;
        }
        if (target == null || target.getName().length() < 1) return false;
        ContentResolver cr = context.getContentResolver();
        InputStream is = null;
        DataInputStream dis = null;
        FileOutputStream fos = null;

        String resultPath = null;
        try {
            is = cr.openInputStream(uri);
            dis = new DataInputStream(is);
            fos = new FileOutputStream(target);
            byte[] b = new byte[1024];
            int size = 0;
            while (size != -1) {
                size = dis.read(b, 0, 1024);
                if (size > 0) {
                    fos.write(b, 0, size);
                }
            }
            fos.flush();
            resultPath = target.getAbsolutePath();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if (resultPath != null) {
                BitmapWriter.process(resultPath);
            }

        }
        return false;
    }

    /**
     * Where downloaded packages go: the app's download folder, ending in a separator.
     */
    public static String getDownloadDir() {
        // Falls back to a download folder under internal files when the external files directory
        // is unavailable. The trailing separator lets callers append a file name directly.
        File dir = AppGlobals.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(AppGlobals.getContext().getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static File getCacheDir(Context context) {
        File parentDir = context.getExternalCacheDir();
        // The leading slash is still resolved under parentDir. Null is returned only when the
        // folder is missing and cannot be created.
        File cacheDir = new File(parentDir, "/acme/ccmmiddleware/cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return null; //无外部存储卡
        }
        return cacheDir;
    }
}
