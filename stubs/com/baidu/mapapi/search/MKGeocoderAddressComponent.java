// Stand-in for the Baidu map SDK (native, not served): the province, city and district of an address.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String province;
    public String city;
    public String district;
}
