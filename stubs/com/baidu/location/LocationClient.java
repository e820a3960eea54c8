// Stand-in for the Baidu location SDK (native, not served): the location client; it is not rebuilt and never locates, so no listener is called.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    public LocationClient(Context context) {
    }

    /** Registers the listener. */
    public void registerLocationListener(BDLocationListener listener) {
    }

    /** Sets the options. */
    public void setLocOption(LocationClientOption option) {
    }

    /** Starts locating. */
    public void start() {
    }

    /** Stops locating. */
    public void stop() {
    }
}
