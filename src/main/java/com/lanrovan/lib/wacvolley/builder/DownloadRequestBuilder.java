package com.lanrovan.lib.wacvolley.builder;

import com.android.volley.Request;
import com.lanrovan.lib.wacvolley.toolbox.DownloadRequest;
import com.lanrovan.lib.wacvolley.toolbox.ProgressListener;

/**
 * Builds a DownloadRequest: the file is saved to the target path, whose path is the response.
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
        DownloadRequest request = new DownloadRequest(url, target, resume, responseListener, wacErrorListener());
        request.setProgressListener(progressListener);
        return finish(request);
    }
}
