/*
 * Caches the privacy statement page, its version and the agreements information in a per-channel
 * folder. When no cached copy exists, it falls back to files bundled in assets.
 * fetchLatestAgreement requests the privacy statement and, if its version is higher than the local
 * one, writes the HTML and a small JSON file that holds the version. The static initializer builds
 * every path from the host context, so that context must be set before the class is first used.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Response;
import com.lanrovan.android.loginregistersdk.model.LrPrivacyAgreementResp;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>用户协议</h1>
 * <p>
 * 管理隐私声明页和用户协议信息的本地缓存，优先读取缓存，没有缓存时读取内置asset。
 */

public class UserAgreementManager {
    /**
     * @return 本地缓存中的隐私声明版本。没有缓存的话返回内置版本号。
     */
    public static synchronized int getLocalPrivacyVersion() {
        // Reads the cached info file if it exists, otherwise the bundled asset. A read or parse
        // failure returns 0, the same as a missing version field.
        InputStream is = null;
        try {
            int version = 0;
            File info = new File(privacyInfoPath);
            if (info.exists()) {
                is = new BufferedInputStream(new FileInputStream(info));
            } else {
                is = HostSdkManager.getInstance().getContext().getAssets().open(privacyInfoAsset);
            }
            version = readVersion(is);
            return version;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        // Because failures return 0, any fetched version above 0 replaces the cache.
        return 0;
    }

    /**
     * @return 协议页的url，有缓存时为file协议的缓存地址，否则为内置asset地址
     */
    public static String getPrivacyPageUrl() {
        File html = new File(privacyPagePath);
        if (html.exists()) {
            String path = html.getAbsolutePath();
            if (path.startsWith("/")) return "file://" + path;
            return "file:///" + path;
        }
        return privacyAssetUrl;
    }

    /**
     * @return 读取缓存中的协议说明
     */
    @Nullable
    public synchronized static String getAgreementsInfo() {
        // Bytes are decoded with the platform default charset, and any failure returns null.
        InputStream is = null;
        try {
            String info = null;
            File privacy = new File(agreementsInfoPath);
            if (privacy.exists()) {
                is = new BufferedInputStream(new FileInputStream(privacy));
            } else {
                is = HostSdkManager.getInstance().getContext().getAssets().open(agreementsInfoAsset);
            }
            info = new String(FileDirs.readBytes(is));
            return info;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return null;
    }

    /**
     * 将协议说明内容保存到缓存中
     *
     * @param jsonString json格式的信息块
     */
    public synchronized static void saveAgreementsInfo(String jsonString) {
        // A null jsonString or a failed write is printed and ignored, leaving the earlier cache in
        // place.
        try {
            File file = new File(agreementsInfoPath);
            FileDirs.writeBytes(jsonString.getBytes(), file);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set once by the static initializer below and never changed.
     */
    private static String privacyPagePath;  // 隐私声明页缓存路径
    private static String privacyAssetUrl;  // 隐私声明页asset路径
    private static String privacyInfoPath;  // 隐私声明信息缓存路径
    private static String privacyInfoAsset; // 隐私声明信息asset路径

    private static String agreementsInfoPath;  // 用户协议信息缓存路径
    private static String agreementsInfoAsset; // 用户协议信息asset路径

    static {
        // Falls back to the app's external files folder when the internal one is null.
        File filesDir = HostSdkManager.getInstance().getContext().getFilesDir();
        if (null == filesDir) {
            filesDir = HostSdkManager.getInstance().getContext().getExternalFilesDir(null);
        }

        // The channel keeps caches apart, so channel c caches the page at
        // sdk-user-agreement/c/privacy-agreement.html; the assets are shared by all channels.
        String channel = HostSdkManager.getInstance().getChannel();

        privacyPagePath = new File(filesDir, String.format("sdk-user-agreement/%s/privacy-agreement.html", channel)).getAbsolutePath();
        privacyInfoPath = new File(filesDir, String.format("sdk-user-agreement/%s/privacy-agreement.info", channel)).getAbsolutePath();
        privacyAssetUrl = "file:///android_asset/sdk-user-agreement/privacy-agreement.html";
        privacyInfoAsset = "sdk-user-agreement/privacy-agreement.info";

        agreementsInfoPath = new File(filesDir, String.format("sdk-user-agreement/%s/agreements.info", channel)).getAbsolutePath();
        agreementsInfoAsset = "sdk-user-agreement/agreements.info";
    }

    /**
     * A missing version key gives 0; invalid JSON is thrown to the caller.
     */
    private static int readVersion(InputStream in) throws IOException, JSONException {
        String info = new String(FileDirs.readBytes(in));
        JSONObject json = new JSONObject(info);

        return json.optInt("version", 0);
    }

    /**
     * 获取最新的隐私声明，版本比本地新时保存到缓存
     */
    public static void fetchLatestAgreement() {
        // The listener runs when the response arrives and compares it with the local version read
        // at that time.
        ApiClient.getPrivacyAgreement(new Response.Listener<LrPrivacyAgreementResp>() {
            @Override
            public void onResponse(LrPrivacyAgreementResp obj) {
                handleResponse(obj);
            }

            public void handleResponse(LrPrivacyAgreementResp response) {
                try {
                    if (null == response) return;
                    // The comparison is strictly greater: for example, local 3 and server 4 saves,
                    // while server 3 does not.
                    if (response.version > getLocalPrivacyVersion()) {
                        savePrivacyAgreement(response);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                Log.w("Agreements", "fetchLatestPrivacyAgreement failed:" + error.getErrMsg());
            }
        });
    }

    /**
     * Holds the class lock that getLocalPrivacyVersion, getAgreementsInfo and saveAgreementsInfo
     * also use, so none of them runs during the save.
     */
    private static synchronized void savePrivacyAgreement(LrPrivacyAgreementResp response) {
        File privacy = new File(privacyPagePath);
        // Both files share this parent folder, so creating it once covers the version file too.
        if (!privacy.getParentFile().exists()) {
            privacy.getParentFile().mkdirs();
        }
        FileDirs.writeBytes(response.html.getBytes(), privacy);

        try {
            File info = new File(privacyInfoPath);
            JSONObject infoJson = new JSONObject();
            infoJson.put("version", response.version);
            FileDirs.writeBytes(infoJson.toString().getBytes(), info);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

}
