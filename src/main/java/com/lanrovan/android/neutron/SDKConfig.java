/*
 * Holds a fixed table of module names and version strings. The constructor fills it once, and
 * callers read it through the public raw map, so entries carry no type checks.
 */
package com.lanrovan.android.neutron;

import java.util.HashMap;

public class SDKConfig {
    public HashMap sdkList = new HashMap();
    public SDKConfig(){
        // Each key maps to a two-element array that repeats the name at index 0 and holds its
        // version string at index 1.
        sdkList.put("sdk-email-login", new String[]{"sdk-email-login", "7.0.5"});
        sdkList.put("sdk-sdk-billimport", new String[]{"sdk-sdk-billimport", "6.0.1"});
        sdkList.put("sdk-sdk-manual-login", new String[]{"sdk-sdk-manual-login", "4.0.2"});
        sdkList.put("sdk-user", new String[]{"sdk-user", "3.1.1"});
        sdkList.put("sdk-sdk-loan-login", new String[]{"sdk-sdk-loan-login", "3.0.0"});
        sdkList.put("sdk-sdk-credit-ocr", new String[]{"sdk-sdk-credit-ocr", "2.0.0"});
        sdkList.put("sdk-sdk-share", new String[]{"sdk-sdk-share", "1.0.6"});
        sdkList.put("sdk-ccm-request-sdk", new String[]{"sdk-ccm-request-sdk", "1.0.3-SNAPSHOT"});
    }
}
