package com.lanrovan.lib.wacvolley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Volley error listener that hands callers a WacError, with its code and a message meant for the
 * user, instead of the raw VolleyError.
 */
public abstract class WacErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        onErrorResponse(new WacError(error));
    }

    public abstract void onErrorResponse(WacError error);
}
