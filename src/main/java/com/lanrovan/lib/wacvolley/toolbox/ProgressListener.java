package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Request;

/**
 * Told how many bytes of a download have arrived; totalBytes is -1 when the server gives no length.
 */
public interface ProgressListener {

    void onProgress(Request request, long totalBytes, long transferredBytes);
}
