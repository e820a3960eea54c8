package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.toolbox.DownloadRequest;
import com.lanrovan.lib.wacvolley.toolbox.ProgressListener;

/**
 * A GET that saves the answer into the target file; the result is the file's path.
 */
public class DownloadRequestBuilder extends RequestBuilder<String, DownloadRequestBuilder> {

    private String target;
    private boolean resume;
    private ProgressListener progressListener;

    public DownloadRequestBuilder setTarget(String target) {
        this.target = target;
        return this;
    }

    public DownloadRequestBuilder setResume(boolean resume) {
        this.resume = resume;
        return this;
    }

    public DownloadRequestBuilder setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    @Override
    public Request<String> build() {
        DownloadRequest request = new DownloadRequest(url, target, resume, errorListener);
        request.setListener(responseListener);
        request.setProgressListener(progressListener);
        request.addHeaders(headers);
        request.setRetryPolicy(retryPolicy);
        return request;
    }
}
