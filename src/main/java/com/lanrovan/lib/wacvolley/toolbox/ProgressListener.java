package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Request;

/**
 * Told how far a download has come.
 */
public interface ProgressListener {

    void onProgress(Request request, long totalBytes, long transferredBytes);
}
