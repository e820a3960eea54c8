// Stand-in for the Baidu map SDK (native, not served): told the results of an MKSearch.
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    /** The address of a point (reverseGeocode); the listeners that never ask take nothing. */
    default void onGetAddrResult(MKAddrInfo result, int error) {
    }
}
