// Stand-in for the Baidu map SDK (native, not served): the map view's controller; it keeps the center and zoom (the map starts on Beijing, as the SDK's does).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

    GeoPoint center = new GeoPoint(39915000, 116404000);
    float zoom = 12;

    public void setZoom(float level) {
        zoom = level;
    }

    public void setCenter(GeoPoint point) {
        center = point;
    }

    /** No animation: the center moves at once. */
    public void animateTo(GeoPoint point) {
        center = point;
    }

    public void setRotationGesturesEnabled(boolean on) {
    }

    public void enableClick(boolean on) {
    }
}
