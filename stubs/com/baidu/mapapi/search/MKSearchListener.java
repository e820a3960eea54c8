// Stand-in for the Baidu map SDK (native, not served): told the results of an MKSearch.
package com.baidu.mapapi.search;

public interface MKSearchListener {
    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);
}
