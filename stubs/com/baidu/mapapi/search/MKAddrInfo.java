// Stand-in for the Baidu map SDK (native, not served): the address of a point, by its parts.
package com.baidu.mapapi.search;

public class MKAddrInfo {
    public String strAddr;
    public MKGeocoderAddressComponent addressComponents;
}
