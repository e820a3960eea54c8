// Stand-in for the car-service SDK's string helper (com.calvator.car.sdk, not available).
package com.calvator.car.sdk.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
