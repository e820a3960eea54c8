package com.lanrovan.android.configsdk.vo;

/**
 * A module (mod) the app was built with, by name and version name.
 */
public class SdkInfo {

    public String name;
    public String version;

    public SdkInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
