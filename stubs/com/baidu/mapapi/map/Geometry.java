// Stand-in for the Baidu map SDK (native, not served): a shape on the map.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {

    GeoPoint center;
    int radius;

    /** A circle of that radius in metres. */
    public void setCircle(GeoPoint center, int radius) {
        this.center = center;
        this.radius = radius;
    }
}
