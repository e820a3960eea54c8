// Stand-in for the Baidu map SDK (native, not served): the map engine's manager; it starts nothing, the stand-in map needs no engine.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /** Takes any key; the listener is never called. */
    public boolean init(String key, Object generalListener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }

    public void destroy() {
    }
}
