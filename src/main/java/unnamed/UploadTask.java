package unnamed;

import android.os.Handler;

import com.jalvotra.financessdk.app.activity.OldWebViewActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the photo a finance page asked for to the page's upload address, telling the page's
 * picture handler (the old web page's, or the one given): 0 show the wait dialog, 1 dismiss it, then 2 done, 3 failed or 4 no network.
 */
public class UploadTask implements Runnable {
    private final Handler handler;
    private final File photo;
    private final TakePhotoParams params;

    public UploadTask(OldWebViewActivity activity, TakePhotoParams params) {
        this(OldWebViewActivity.getPictureHandler(activity), OldWebViewActivity.getPhotoFile(activity), params);
    }

    public UploadTask(Handler handler, File photo, TakePhotoParams params) {
        this.handler = handler;
        this.photo = photo;
        this.params = params;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable()) {
            handler.sendEmptyMessage(4);
            return;
        }
        handler.sendEmptyMessage(0);
        boolean done = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params.getUploadUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = connection.getOutputStream()) {
                java.nio.file.Files.copy(photo.toPath(), out);
            }
            done = connection.getResponseCode() == 200;
        } catch (Exception e) {
            Logger2.error("UploadTask", "upload: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(done ? 2 : 3);
    }
}
