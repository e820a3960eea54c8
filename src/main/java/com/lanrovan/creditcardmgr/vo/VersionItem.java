/*
 * Carries an upgrade description, a version and a download URL, persists those three under fixed
 * keys and reads them back, and decides whether the stored version is newer than the running app.
 * parseDataSucceed writes and getNewestVersion reads the same key strings, and needUpdateApp
 * compares. majorUpdate and platform are neither saved nor restored.
 */
package com.lanrovan.creditcardmgr.vo;

import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;

import unnamed.AppUtils;
import unnamed.EncodedFileStore;

public class VersionItem {
    private String descr = ""; // 升级描述
    private String version = ""; // 待升级的版本
    private String url = ""; // 从那个url下载升级包
    private String majorUpdate = "";
    private String platform = "";

    public String getMajorUpdate() {
        return majorUpdate;
    }

    public void setMajorUpdate(String majorUpdate) {
        this.majorUpdate = majorUpdate;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void parseDataSucceed() {
        ThreadHelper.startSaveFileWithoutId(this.version, "keyNewstVerionName");
        ThreadHelper.startSaveFileWithoutId(this.descr, "keyNewstVerionDesc");
        ThreadHelper.startSaveFileWithoutId(this.url, "keyNewstVerionUrl");
    }

    /**
     * Any exception stops the reads; fields read before it keep their values and the rest stay at
     * their "" initial value.
     */
    public static VersionItem getNewestVersion(Context ctx) {
        VersionItem v = new VersionItem();
        try {
            v.version = EncodedFileStore.readFile(ctx, "keyNewstVerionName");
            v.descr = EncodedFileStore.readFile(ctx, "keyNewstVerionDesc");
            v.url = EncodedFileStore.readFile(ctx, "keyNewstVerionUrl");
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Returns false when no version is stored, whether null or ""; otherwise it compares the
     * padded forms as plain strings.
     */
    public boolean needUpdateApp() {
        String verCur = AppUtils.getAppVersionName();
        return !TextUtils.isEmpty(this.version)
                && toComplexVer(this.version).compareTo(toComplexVer(verCur)) > 0;
    }

    /**
     * "1.6.5" -&gt; "01.06.05."
     */
    private static String toComplexVer(String verSimple) {
        if (TextUtils.isEmpty(verSimple)) return null;

        StringBuffer b = new StringBuffer(verSimple.length());
        String[] verSplit = verSimple.split("\\.");
        int n = verSplit.length - 1;
        // Single-digit parts get a leading 0 so string order matches numeric order: "1.10.0"
        // becomes "01.10.00.", which sorts after "01.06.05."; without padding, "1.6" would sort
        // after "1.10" because '6' > '1'.
        for (int i = 0; i <= n; i++) {
            if (verSplit[i].length() == 1) b.append("0");

            b.append(verSplit[i]).append(".");
        }
        return b.toString();
    }

    @Override
    public String toString() {
        return "VersionItem{" +
                "descr='" + descr + '\'' +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", majorUpdate='" + majorUpdate + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
