package com.lanrovan.sdk.bindacc.protocol.result;

/**
 * How the shopping-account web login page is driven: its pages, the ids of its name and password
 * fields, and the style sheet laid over it.
 */
public class BAANBKTaobaoInfoResults {
    public String alipayUrl;
    public String taobaoUrl;
    public String welcomeUrl;
    public String userNameId;
    public String passwordId;
    public String smartCssUrl;
}
