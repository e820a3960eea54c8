/*
 * Carries one notification's title, description, link, alert style and news id, plus a no-card
 * title, a push type, a UUID and two custom content strings. It also declares string keys for push
 * payload fields and intent extras, and int codes for alert styles. The five-argument constructor
 * sets the core fields. The six-argument constructor delegates to it with an empty news id and
 * then adds the no-card title and the push type. Every string field except pushType starts as "",
 * and pushType starts as null.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public static final String INTENT_KEY1 = "key1";
    public static final String INTENT_KEY2 = "key2";
    /**
     * These are the codes stored in mStyle: 0 silent, 1 all, 2 sound, 3 vibrate, 4 lights. Nothing
     * in this class checks that a style is one of them.
     */
    public static final int ALERT_STYLE_ALL = 1;
    public static final int ALERT_STYLE_SOUND = 2;
    public static final int ALERT_STYLE_VIBRATE = 3;
    public static final int ALERT_STYLE_LIGHTS = 4;
    public static final int ALERT_STYLE_SILENT = 0;
    /**
     * A fixed serialization id. Changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5923968997329644438L;
    public static final String URL_SCHEME_HTTP = "http";
    public static final String URL_SCHEME_HTTPS = "https";
    /**
     * Key names only; this class reads no payload itself, so the strings must match the keys of
     * whatever data they are used against.
     */
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_DESCRIPTION = "description";
    public static final String PUSH_MSG_URL = "url";
    public static final String PUSH_STYLE = "notification_basic_style";
    //额外推送参数
    public static final String PUSH_CUSTOM = "custom_content";
    public static final String PUSH_TYPE = "pushType";
    public static final String PUSH_UID = "uid";
    public static final String PUSH_URL = "pushOpenUrl";
    public static final String PUSH_NEWS_ID = "newsId";
    public static final String FORCE_ACCOUNT="refresh_account";
    public static final String REFRESH_INDEX="refresh_index";
    public static final String PUSH_IS_MANUAL = "isManual";
    public static final String PUSH_ACCOUNT_ID = "accountId";
    public static final String TARGET_TYPE = "target_type";
    /**
     * Candidate string values for a push type, kept beside the key names.
     */
    public static final String PUSH_TYPE_MANUAL = "PUSH_TYPE_MANUAL";
    public static final String PUSH_TYPE_NOTICE = "PUSH_TYPE_NOTICE";

    public static final String PUSH_IS_NOTIFYCATION = "is_notifycation";
    public static final String PUSH_MORE_ID = "pushMoreID";


    private String mTitle = "";
    private String mDescription = "";
    private String mUrl = "";
    private String mNewsId = "";
    
    private String mNoCreditTitle = ""; // 无卡、有卡；0、0
    
    private String mPushUUID= "";
    private boolean mIsNotifyCation=false;
    /**
     * Stays null unless the six-argument constructor sets it, so getPushType can return null.
     */
    private String pushType;

    public String getmPushUUID() {
        return mPushUUID;
    }

    public void setmPushUUID(String mPushUUID) {
        this.mPushUUID = mPushUUID;
    }

    public String getPushType() {
        return pushType;
    }

    //非自定义内容
    public String getNoCreditTitle() {
        return mNoCreditTitle;
    }

    public void setNoCreditTitle(String pNoCreditTitle) {
        mNoCreditTitle = pNoCreditTitle;
    }
   
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    public String getUrl() {
        return mUrl;
    }
    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
    public String getDescription() {
        return mDescription;
    }
    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }
    /**
     * Starts at 0, which equals ALERT_STYLE_SILENT when no style is passed in.
     */
    private int mStyle = 0;
    public int getStyle() {
        return mStyle;
    }
    public void setStyle(int mStyle) {
        this.mStyle = mStyle;
    }
    /**
     * These fields are package-private, so code in this package can write them without the
     * setters. Both start empty.
     */
    String mCustomContent1 = "";
    String mCustomContent2 = "";
    public String getCustomContent1() {
        return mCustomContent1;
    }

    public String getCustomContent2() {
        return mCustomContent2;
    }

    public void setCustomContent1(String customContent1) {
        mCustomContent1 = customContent1;
    }

    public void setCustomContent2(String customContent2) {
        mCustomContent2 = customContent2;
    }
    public String getmNewsId() {
        return mNewsId;
    }
    public void setmNewsId(String mNewsId) {
        this.mNewsId = mNewsId;
    }

    public boolean ismIsNotifyCation() {
        return mIsNotifyCation;
    }

    /**
     * It does not touch pushType, mPushUUID, mNoCreditTitle or the custom contents, so pushType
     * stays null and the others stay empty until set.
     */
    public PushMessage(String title, String description, String url, int style, String newid) {
        this.mTitle = title;
        this.mDescription = description;
        this.mUrl = url;
        this.mStyle = style;
        this.mNewsId = newid;
    }

    /**
     * A local notice (AlarmReceiver): its no-card title, title, text, link, alert style and push type.
     */
    public PushMessage(String noCreditTitle, String title, String description, String url, int style, String pushType) {
        // Delegating first with an empty news id sets the title, text, link and style before the
        // two extra fields are stored.
        this(title, description, url, style, "");
        this.mNoCreditTitle = noCreditTitle;
        this.pushType = pushType;
    }
}
