package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The head picture being edited: its file, and its upload once cropped. After the upload the
 * new avatar is fetched, which tells the listener that chooseAvatar waits on.
 */
public class HeadPicHelper {

    public static File getHeadPicFile() {
        File dir = LoginHelper.getContext().getExternalCacheDir();
        return new File(dir != null ? dir : LoginHelper.getContext().getCacheDir(), "head_pic.jpg");
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    public static void onHeadPicSaved(final Activity activity) {
        ApiClient.uploadAvatar(getHeadPicFile(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LoginManager.downloadHeadPic();
                activity.finish();
            }
        }, new FileUploadErrorListener() {
            @Override
            public void handleError(WacError error) {
                Toast.makeText(activity, error.getErrMsg(), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }
}
