// Stand-in for the Baidu location SDK (native, not served): the location modes under their short name.
package unnamed;

public enum nk {
    Hight_Accuracy, Battery_Saving, Device_Sensors
}
