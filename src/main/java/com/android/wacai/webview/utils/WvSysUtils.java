/*
 * Checks whether external storage is mounted. If it is not, shows a long toast that explains the
 * current storage state.
 */
package com.android.wacai.webview.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.wacai.webview.R;

/**
 * 系统相关工具类
 */
public class WvSysUtils {

    public static boolean checkSDCardWithWarning(Context pContext) {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            // The two arrays are parallel: the index of the matching state picks the alert text at
            // the same position. A state missing from the list shows no toast, but the method
            // still returns false.
            String[] SD_STATE = {Environment.MEDIA_SHARED, Environment.MEDIA_UNMOUNTED, Environment.MEDIA_UNMOUNTABLE,
                    Environment.MEDIA_BAD_REMOVAL, Environment.MEDIA_REMOVED, Environment.MEDIA_NOFS, Environment.MEDIA_CHECKING,
                    Environment.MEDIA_MOUNTED_READ_ONLY};
            int[] SD_ALERT = {R.string.webv_Alert_MEDIA_SHARED, R.string.webv_Alert_MEDIA_UNMOUNTED, R.string.webv_Alert_MEDIA_UNMOUNTABLE,
                    R.string.webv_Alert_MEDIA_BAD_REMOVAL, R.string.webv_Alert_MEDIA_REMOVED, R.string.webv_Alert_MEDIA_NOFS, R.string.webv_Alert_MEDIA_CHECKING,
                    R.string.webv_Alert_MEDIA_MOUNTED_READ_ONLY};
            int index = 0;
            for (; index < SD_STATE.length; index++) {
                if (state.equalsIgnoreCase(SD_STATE[index])) {
                    break;
                }
            }
            if (index < SD_STATE.length) {
                Toast.makeText(pContext, SD_ALERT[index], Toast.LENGTH_LONG)
                        .show();
            }
            return false;
        }
    }
}
