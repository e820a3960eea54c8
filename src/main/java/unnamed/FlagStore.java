/*
 * Holds four process-wide boolean flags in static fields, which start at their declared defaults
 * each time the process starts. Only flagB can be read back. getVersionName returns the device id
 * from AppGlobals.
 */
package unnamed;

public class FlagStore {
    private static boolean flagA = true;
    private static boolean flagB = false;
    private static boolean flagC = true;
    private static boolean flagD = true;

    public static boolean getFlagB() {
        return flagB;
    }

    public static void setFlagD(boolean value) {
        flagD = value;
    }

    public static void setFlagC(boolean value) {
        flagC = value;
    }

    public static void setFlagA(boolean value) {
        flagA = value;
    }

    public static void setFlagB(boolean value) {
        flagB = value;
    }

    public static String getVersionName() {
        return AppGlobals.getDeviceId();
    }
}
