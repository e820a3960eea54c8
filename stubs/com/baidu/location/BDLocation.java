// Stand-in for the Baidu location SDK (native, not served): a located place.
package com.baidu.location;

public class BDLocation {

    private String city;
    private String province;

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
