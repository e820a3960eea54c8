/*
 * Parses a mailbox login refresh response into an overall login status and a list of
 * MailLoginResult entries. fromJson reads the two keys with org.json and converts the array into a
 * typed list with Gson. It copies only non-empty values into a new object, so any missing part
 * keeps its default.
 */
package com.lanrovan.creditcardmgr.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.JsonDeserializable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MailRefreshResult implements JsonDeserializable<MailRefreshResult>, Serializable {
    public static String LOGIN_FINISH = "login_finish";
    public static String LOGIN_NOT_EXIST = "login_not_exist";
    public static String LOGIN_PROCESS = "login_process";
    private String loginStatus = "";
    /**
     * Starts as an empty list, so the getter returns non-null unless a caller sets null.
     */
    private ArrayList<MailLoginResult> mailLoginResultList = new ArrayList<>();

    public String getLoginStatus() {
        return this.loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public ArrayList<MailLoginResult> getMailLoginResultList() {
        return this.mailLoginResultList;
    }

    public void setMailLoginResultList(ArrayList<MailLoginResult> mailLoginResultList) {
        this.mailLoginResultList = mailLoginResultList;
    }

    @Override
    public MailRefreshResult fromJson(String json) {
        ArrayList<MailLoginResult> mailLoginResults;
        String loginStatus = "";
        String tmp = "";
        try {
            loginStatus = new JSONObject(json).optString("loginStatus");
            // When the key is absent, optJSONArray yields null and toString throws. The catch
            // leaves tmp as "", Gson returns null for empty input, and the default empty list is
            // kept.
            tmp = new JSONObject(json).optJSONArray("mailLoginResultList").toString();
        } catch (Exception e) {
            // keep whatever was read before the failure
        } finally {
            // Runs in finally, so whatever text was read is still parsed after an exception.
            mailLoginResults = new Gson().fromJson(tmp, new TypeToken<ArrayList<MailLoginResult>>() {
            }.getType());
        }
        MailRefreshResult mailRefreshResult = new MailRefreshResult();
        // A null or empty list is not set, which keeps the default empty list; likewise an empty
        // status keeps "".
        if (mailLoginResults != null && mailLoginResults.size() > 0) {
            mailRefreshResult.setMailLoginResultList(mailLoginResults);
        }
        if (!TextUtils.isEmpty(loginStatus)) {
            mailRefreshResult.setLoginStatus(loginStatus);
        }
        return mailRefreshResult;
    }
}
