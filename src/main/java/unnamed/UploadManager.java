package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a photo a page asked for (a "takephoto" link) to the address the link names, with the
 * page's token; the server's answer goes back to the page.
 */
public class UploadManager {

    /** What a takephoto link asks: where to, with which token, camera or gallery, size and hint. */
    public static class UploadParams implements Serializable {
        private final String url;
        private final String token;
        private final int mode;
        private final int size;
        private final String tips;

        public UploadParams(Uri uri) {
            url = uri.getQueryParameter("url");
            token = uri.getQueryParameter("token");
            mode = parseInt(uri.getQueryParameter("mode"), 0);
            size = parseInt(uri.getQueryParameter("size"), 200);
            tips = uri.getQueryParameter("tips");
        }

        /** 1 gallery, 2 camera, anything else lets the user choose. */
        public int getMode() {
            return mode;
        }

        /** The largest photo the server takes, in KB. */
        public int getSize() {
            return size;
        }

        public String getTips() {
            return tips;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        private static int parseInt(String value, int fallback) {
            try {
                return value == null ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public interface UploadCallback {
        void onStart();

        void onSuccess(byte[] thumbnail);

        void onError(Exception ex);
    }

    private UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void upload(final UploadParams params, String path) {
        if (callback != null) {
            callback.onStart();
        }
        final byte[] body;
        try {
            body = readFile(new File(path));
        } catch (IOException e) {
            deliverError(e);
            return;
        }
        Request<byte[]> request = new Request<byte[]>(Request.Method.POST, params.getUrl(),
                error -> deliverError(error)) {
            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                if (params.getToken() != null) {
                    headers.put("X-Access-Token", params.getToken());
                }
                return headers;
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        };
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    private void deliverError(final Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(e);
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return data;
    }
}
