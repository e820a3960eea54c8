/*
 * Carries the outcome of one mailbox login attempt: captcha image, email, login URL, status code,
 * response time and user id. Text fields default to empty strings, so unset ones read as "" rather
 * than null. It is Serializable and is the element type of the list in MailRefreshResult.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

public class MailLoginResult implements Serializable {
    private String captchaImg = "";
    private String email = "";
    private String loginUrl = "";
    /**
     * -1 is the value before any status has been set.
     */
    private int mailLoginStatus = -1;
    private long responseTime = 0;
    private long uid = 0;

    public String getCaptchaImg() {
        return this.captchaImg;
    }

    public void setCaptchaImg(String captchaImg) {
        this.captchaImg = captchaImg;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginUrl() {
        return this.loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public int getMailLoginStatus() {
        return this.mailLoginStatus;
    }

    public void setMailLoginStatus(int mailLoginStatus) {
        this.mailLoginStatus = mailLoginStatus;
    }

    public long getResponseTime() {
        return this.responseTime;
    }

    /**
     * Takes an int, which is widened to fit the long field.
     */
    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
