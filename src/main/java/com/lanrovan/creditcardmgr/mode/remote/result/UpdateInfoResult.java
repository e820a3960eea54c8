/*
 * Data bean that fromJson fills by Gson from a reply object. Gson matches JSON keys to the private
 * field names, so renaming a field changes which key it reads.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

import org.json.JSONObject;

import unnamed.Chainable;
import com.google.gson.Gson;

public class UpdateInfoResult implements Chainable<UpdateInfoResult> {

    private String description;
    private String majorUpdate;
    private String version;
    private String focusUpdate;
    private String url;
    private String verid;

    /**
     * A key missing from the JSON leaves this false and the String fields null. majorUpdate and
     * focusUpdate are text, not booleans.
     */
    private boolean updateAble;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMajorUpdate() {
        return majorUpdate;
    }

    public void setMajorUpdate(String majorUpdate) {
        this.majorUpdate = majorUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFocusUpdate() {
        return focusUpdate;
    }

    public void setFocusUpdate(String focusUpdate) {
        this.focusUpdate = focusUpdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVerid() {
        return verid;
    }

    public void setVerid(String verid) {
        this.verid = verid;
    }

    public boolean isUpdateAble() {
        return updateAble;
    }

    public void setUpdateAble(boolean updateAble) {
        this.updateAble = updateAble;
    }

    /**
     * Ignores the receiver and returns a new instance. The JSONObject is turned back into text
     * because Gson parses a string here.
     */
    @Override
    public UpdateInfoResult fromJson(JSONObject fromJson) {
        return new Gson().fromJson(fromJson.toString(), UpdateInfoResult.class);
    }
}
