/*
 * Holds the application context and the bridge used throughout the service window code. init must
 * run first: it sets the context and initialises Volley. When it is given a bridge, it also
 * serializes that bridge to the files directory, so getBridge can restore it if the static field
 * is later null.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrovan.lib.wacvolley.VolleyTools;

/**
 * 服务窗管理中心
 */
public class ServiceWindowManager {
    private static Context appContext;
    private static ServiceWindowBridge bridge;

    /**
     * Fixed when the class loads; BitmapLoadTask saves images here and ServiceItemView reads them
     * back.
     */
    public static final String ATTACHMENT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleco/.attachments";

    public static synchronized void init(Context context, ServiceWindowBridge bridge_) {
        VolleyTools.init(context);

        // Keeping the application context avoids holding on to an Activity that may be passed in.
        appContext = context.getApplicationContext();
        if (bridge_ != null) {
            bridge = bridge_;
            FileUtils.writeObject(appContext.getFilesDir().getAbsolutePath() + "/swbridge", bridge);
        }
    }

    public static ServiceWindowBridge getBridge() {
        if (bridge == null) {
            try {
                // If the file can't be read, the error is printed and null is returned.
                bridge = FileUtils.readObject(appContext.getFilesDir().getAbsolutePath() + "/swbridge", ServiceWindowBridge.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bridge;
    }

    public static Context getContext() {
        return appContext;
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) return;

        Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
    }

    public static void showToastResource(int resId) {
        showToast(appContext.getString(resId));
    }
}
