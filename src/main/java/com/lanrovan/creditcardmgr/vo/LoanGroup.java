/*
 * Holds display data for a loan product: icon, code, name, redirect URL and subtitle. Only getters
 * exist and nothing in the class assigns the fields, so their values are set from outside it.
 */
package com.lanrovan.creditcardmgr.vo;

public class LoanGroup {
    private String icon;
    private String productCode;
    private String productName;
    private String redirectUrl;
    private String secondTitle;

    public String getProductCode() {
        return this.productCode;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public String getSecondTitle() {
        return this.secondTitle;
    }
}
