/*
 * Mutable record for one route; RouterConfig stores it by source and reads target, both types and
 * the two flags.
 */
package com.lanrovan.android.neutron.vo;

public class RouterInfo {
    public String source;
    public String target;
    public String sourceType;
    public String targetType;
    public boolean needLogin;
    public boolean needAuth;
    public String authType;
    public String authAction;
    public String waxName;

    public RouterInfo() {
    }
}
