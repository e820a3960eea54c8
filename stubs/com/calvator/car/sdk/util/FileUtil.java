// Stand-in for the car-service SDK's file helper (com.calvator.car.sdk, not available): the host package it files under.
package com.calvator.car.sdk.util;

public class FileUtil {
    public static String packageName;
}
