// Stand-in for the Baidu map SDK (native, not served): the search service. The map search server cannot be had: every search answers, on the main thread, an
// empty result (no places, no route plans) with error 0.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKSearch {

    private static int poiPageCapacity = 10;
    private MKSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static void setPoiPageCapacity(int capacity) {
        poiPageCapacity = capacity;
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Places named by the key within radius metres of the point. */
    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        return goToPoiPage(0);
    }

    public int goToPoiPage(int page) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetPoiResult(new MKPoiResult(new ArrayList<MKPoiInfo>(), 0), 0, 0);
            }
        });
        return 0;
    }

    public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(new MKDrivingRouteResult(new ArrayList<MKRoutePlan>()), 0);
            }
        });
        return 0;
    }

    /** The address of the point: the map search server cannot be had, so it answers no address (error 100). */
    public int reverseGeocode(GeoPoint point) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetAddrResult(null, 100);
            }
        });
        return 0;
    }
}
