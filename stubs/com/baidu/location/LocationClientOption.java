// Stand-in for the Baidu location SDK (native, not served): the location options and modes.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coordinateType) {
    }

    public void setIsNeedAddress(boolean option) {
    }

    /** A boolean setting under its short name; its one use does not tell which setting it is. */
    public void b(boolean option) {
    }
}
