package com.lanrovan.lib.wacvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the application context and two request queues: the default one for API calls and one for
 * heavy traffic (downloads), so large files don't hold up API calls. init() must run first.
 */
public final class VolleyTools {

    private static Context sContext;
    private static RequestQueue sDefaultQueue;
    private static RequestQueue sHeavyTrafficQueue;

    private VolleyTools() {
    }

    public static synchronized void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized RequestQueue getDefaultRequestQueue() {
        if (sDefaultQueue == null) {
            sDefaultQueue = Volley.newRequestQueue(sContext);
        }
        return sDefaultQueue;
    }

    public static synchronized RequestQueue getHeavyTrafficQueue() {
        if (sHeavyTrafficQueue == null) {
            sHeavyTrafficQueue = Volley.newRequestQueue(sContext);
        }
        return sHeavyTrafficQueue;
    }
}
