// Stand-in for the Baidu map SDK (native, not served): a located place in degrees.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
}
