// Stand-in for the Baidu location SDK (native, not served): told the place the device was located at.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
