/*
 * Holds one flag in a static field that every caller shares. It is false when the class loads.
 */
package com.lanrovan.creditcardmgr.vo;

public class TagLoanList {
    private static boolean isShowRent;

    public static boolean isShowRent() {
        return isShowRent;
    }

    public static void setShowRent(boolean showRent) {
        isShowRent = showRent;
    }

}
