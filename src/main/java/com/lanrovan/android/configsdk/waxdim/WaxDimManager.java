package com.lanrovan.android.configsdk.waxdim;

import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds every module registry and tells which module a class, or the code running now, belongs to.
 */
public class WaxDimManager {

    private static final WaxDimManager INSTANCE = new WaxDimManager();

    private final List<WaxDim> waxDims = new CopyOnWriteArrayList<>();

    public static WaxDimManager getInstance() {
        return INSTANCE;
    }

    void addWaxDim(WaxDim waxDim) {
        waxDims.add(waxDim);
    }

    public WaxInfo findWaxInfo(String className) {
        // An inner class belongs to the module of its outer class.
        int inner = className.indexOf('$');
        String outer = inner > 0 ? className.substring(0, inner) : className;
        for (WaxDim waxDim : waxDims) {
            WaxInfo info = waxDim.getWaxInfo(outer);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    /** The module of the innermost registered class on the given stack, or null. */
    public WaxInfo findWaxInfoByStackTrace(StackTraceElement[] stackTrace) {
        for (StackTraceElement element : stackTrace) {
            WaxInfo info = findWaxInfo(element.getClassName());
            if (info != null) {
                return info;
            }
        }
        return null;
    }
}
