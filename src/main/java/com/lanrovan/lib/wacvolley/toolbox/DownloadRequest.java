package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * GET request that saves the body to a target file and delivers the file's path. In resume mode an
 * existing file is continued: a Range header asks for the rest, and a 206 answer is appended.
 */
public class DownloadRequest extends WacRequest<String> {

    private final String target;
    private final boolean resume;
    private final Response.Listener<String> listener;
    private ProgressListener progressListener;
    private Response.Listener<NetworkResponse> rawResponseListener;

    public DownloadRequest(String url, String target, boolean resume, Response.Listener<String> listener,
            WacErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.target = target;
        this.resume = resume;
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Sees the raw response on the network thread before the body is written; may throw to fail. */
    public void setRawResponseListener(Response.Listener<NetworkResponse> rawResponseListener) {
        this.rawResponseListener = rawResponseListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        File file = new File(target);
        if (resume && file.exists() && file.length() > 0) {
            headers.put("Range", "bytes=" + file.length() + "-");
        }
        return headers;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        try {
            if (rawResponseListener != null) {
                rawResponseListener.onResponse(response);
            }
            File file = new File(target);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            boolean append = resume && response.statusCode == 206;
            long offset = append ? file.length() : 0;
            long total = offset + response.data.length;
            try (FileOutputStream out = new FileOutputStream(file, append)) {
                out.write(response.data);
            }
            if (progressListener != null) {
                progressListener.onProgress(this, total, total);
            }
            return Response.success(target, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Throwable t) {
            return Response.error(new VolleyError(t));
        }
    }

    @Override
    public void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
