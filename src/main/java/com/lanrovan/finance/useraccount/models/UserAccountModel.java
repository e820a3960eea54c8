package com.lanrovan.finance.useraccount.models;

/** The user's identity facts as the finance service takes them for the real-name check. */
public class UserAccountModel {
    public String realName;
    public String idNo;
    public String mobile;
    public int mobileVerify;
    public String email;
    public int emailVerify;
    public int verify;
    /** Whether the real-name check has bound the account. */
    public boolean bind;
    /** The SMS code for an unverified mobile; unset when the mobile is verified. */
    public String checkCode;
}
