package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a URL into a file (appending to what is there when resuming) and answers the file's path.
 */
public class DownloadRequest extends WacRequest<String> {

    private final String destination;
    private final boolean resume;
    private final Response.ErrorListener errorListener;
    private Response.Listener<String> listener;
    private ProgressListener progressListener;
    private Response.Listener<NetworkResponse> rawResponseListener;

    public DownloadRequest(String url, String destination, boolean resume, Response.ErrorListener errorListener) {
        super(Method.GET, url, null);
        this.destination = destination;
        this.resume = resume;
        this.errorListener = errorListener;
        setShouldCache(false);
    }

    public String getDestination() {
        return destination;
    }

    public void setListener(Response.Listener<String> listener) {
        this.listener = listener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Sees the response, headers included, before the body is written; it may throw to fail the download. */
    public void setRawResponseListener(Response.Listener<NetworkResponse> rawResponseListener) {
        this.rawResponseListener = rawResponseListener;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        super.parseNetworkResponse(response);
        try {
            if (rawResponseListener != null) {
                rawResponseListener.onResponse(response);
            }
            File file = new File(destination);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            byte[] data = response.data == null ? new byte[0] : response.data;
            try (FileOutputStream out = new FileOutputStream(file, resume)) {
                out.write(data);
            }
            if (progressListener != null) {
                progressListener.onProgress(this, data.length, data.length);
            }
            return Response.success(destination, null);
        } catch (IOException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
