/*
 * Holds values read from a JSON reply: an account-exists flag, tips, captcha image, user token,
 * user id, cookie key and description. fromJson turns raw text into a JSONObject and builds a new
 * instance through the JSON constructor, returning null when the text is not valid JSON; missing
 * keys get false, empty strings or 0.
 */
package com.lanrovan.creditcardmgr.vo;

import org.json.JSONObject;

import unnamed.JsonDeserializable;

public class EmailParse implements JsonDeserializable<EmailParse>
{
    private Boolean isAccountExist;
    private String tips;
    private String captchaImg;
    private String userToken;
    private Long userId;
    private String cookieKey;
    private String desc;

    public EmailParse()
    {

    }

    public EmailParse (JSONObject obj)
    {
        isAccountExist = obj.optBoolean( "accountExist", false );
        tips = obj.optString( "tips", "" );
        captchaImg = obj.optString( "captchaImg", "" );
        userToken = obj.optString( "userToken", "" );
        // optLong gives 0 when userId is missing, so after this constructor the boxed Long is
        // never null.
        userId = obj.optLong( "userId" );
        cookieKey = obj.optString( "cookieKey", "" );
        desc = obj.optString( "desc", "" );
    }

    public boolean getIsAccountExist()
    {
        return isAccountExist;
    }

    public String getTips()
    {
        return tips;
    }

    public String getCaptchaImg()
    {
        return captchaImg;
    }

    public String getUserToken()
    {
        return userToken;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setUserId( Long userId )
    {
        this.userId = userId;
    }

    public String getCookieKey()
    {
        return cookieKey;
    }

    public String getDesc()
    {
        return desc;
    }

    @Override
    public EmailParse fromJson( String raw )
    {
        JSONObject json;
        try {
            json = new JSONObject( raw );
        } catch ( org.json.JSONException e ) {
            return null;
        }
        return new EmailParse( json );
    }

    @Override
    public String toString()
    {
        // desc is not part of this text, though the other fields are.
        return "EmailParse{" + "isAccountExist=" + isAccountExist + ", tips='"
                + tips + '\'' + ", captchaImg='" + captchaImg + '\''
                + ", userToken='" + userToken + '\'' + ", userId='" + userId
                + '\'' + ", cookieKey='" + cookieKey + '\'' + '}';
    }
}
