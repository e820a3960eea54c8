/*
 * Maps a source string to its RouterInfo and answers per-field lookups. The getters check
 * containsKey first, so an unknown source yields null for strings and false for flags.
 */
package com.lanrovan.android.neutron.vo;

import java.util.HashMap;
import java.util.Map;

public class RouterConfig {
    private final Map<String, RouterInfo> mRouterMap = new HashMap<String, RouterInfo>();

    public String getTargetCode(String source) {
        return this.mRouterMap.containsKey(source) ? this.mRouterMap.get(source).target : null;
    }

    public String getTargetType(String source) {
        return this.mRouterMap.containsKey(source) ? this.mRouterMap.get(source).targetType : null;
    }

    public String getSourceType(String source) {
        return this.mRouterMap.containsKey(source) ? this.mRouterMap.get(source).sourceType : null;
    }

    public boolean needLogin(String source) {
        return this.mRouterMap.containsKey(source) ? this.getRouter(source).needLogin : false;
    }

    public boolean needAuth(String source) {
        return this.mRouterMap.containsKey(source) ? this.getRouter(source).needAuth : false;
    }

    /**
     * Unlike the other accessors, this has no containsKey guard, so an unknown source returns null
     * here too.
     */
    public RouterInfo getRouter(String source) {
        return this.mRouterMap.get(source);
    }

    /**
     * Entries are keyed by info.source, so a second entry with the same source replaces the first;
     * info itself must be non-null.
     */
    public void put(RouterInfo info) {
        this.mRouterMap.put(info.source, info);
    }
}
