package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Every class registered by a WaxDim, with its module; tells which module the running code
 * belongs to from a stack trace.
 */
public final class WaxDimManager {

    private static final WaxDimManager INSTANCE = new WaxDimManager();

    private final ConcurrentHashMap<String, WaxInfo> waxInfoByClass = new ConcurrentHashMap<>();

    public static WaxDimManager getInstance() {
        return INSTANCE;
    }

    private WaxDimManager() {
    }

    void register(String className, WaxInfo info) {
        waxInfoByClass.put(className, info);
    }

    public WaxInfo findWaxInfo(String className) {
        WaxInfo info = waxInfoByClass.get(className);
        int inner = className.indexOf('$');
        if (info == null && inner > 0) {
            info = waxInfoByClass.get(className.substring(0, inner));
        }
        return info;
    }

    /** The module of the innermost frame whose class is registered, or null. */
    public WaxInfo findWaxInfoByStackTrace(StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return null;
        }
        for (StackTraceElement element : stackTrace) {
            WaxInfo info = findWaxInfo(element.getClassName());
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
