/*
 * Read-only bean of five string fields for a loan group entry. It has no setters and no argument
 * constructor, so only reflection can fill it; otherwise every getter returns null.
 */
package com.lanrovan.android.sdkloanlogin.vo;

import android.support.annotation.Keep;

@Keep
public class SllLoanGroup {
    private String icon;
    private String secondTitle;
    private String productCode;
    private String productName;
    private String redirectUrl;

    public String getProductCode() {
        return productCode;
    }

    public String getIcon() {
        return icon;
    }

    public String getProductName() {
        return productName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getSecondTitle() {
        return secondTitle;
    }
}
