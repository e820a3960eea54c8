// Stand-in for the Tinker hot-patch library (not served): patches are never applied.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
