package com.lanrovan.android.loginregistersdk.model;

/**
 * The privacy agreement package: its version and its page.
 */
public class LrPrivacyAgreementResp {
    public int version;
    public String html;
}
