/*
 * Builds the entry URL for a customer help center from a process-wide Config plus details read
 * from the app and the device. setConfig must be called before buildUrl. buildUrl validates the
 * config, picks the base address and adds a query separator. It then appends entranceId and the
 * optional platform, app version, phone model, system version and JSON data, and percent-encodes
 * only that parameter part. Failures reading platform or version are logged and only drop that
 * parameter.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class CustomerCenterHelper {

    private Config config;

    private CustomerCenterHelper() {
    }

    public static CustomerCenterHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily without explicit locking.
     */
    static class SingletonHolder {
        static CustomerCenterHelper instance = new CustomerCenterHelper();
    }

    /**
     * 初始化配置
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * 构造url
     */
    public String buildUrl(Context context) {
        checkRequired();
        StringBuilder sb = new StringBuilder();
        StringBuilder temp = new StringBuilder();
        // checkRequired still requires a non-empty domain when useDefaultDomain is true, even
        // though its value is then ignored.
        sb.append(config.useDefaultDomain ? "http://openapi.customer.example/help/customerCenter/common/entrance?" : config.domain);
        // A base without '?' gets '?', one like path?x=1 gets '&', and one already ending in '?'
        // gets nothing, so entranceId always starts a fresh parameter.
        if(!sb.toString().contains("?")){
          sb.append("?");
        }else if(!sb.toString().endsWith("?")){
            sb.append("&");
        }
        temp.append("entranceId=");
        temp.append(config.entranceId);

        int platform = 0;
        try {
            platform = AppInfo.getPlatformCode(context);
        } catch (Exception e) {
            Log.e(CustomerCenterHelper.class.getSimpleName(), "platform获取失败", e);
        }
        // A platform of 0, whether absent from meta-data or failing to load, leaves the parameter
        // out.
        if (platform > 0) {
            temp.append("&platform=");
            temp.append(platform);
        }

        String version = null;
        try {
            version = AppInfo.getVersionName(context);
        } catch (Exception e) {
            Log.e(CustomerCenterHelper.class.getSimpleName(), "appversion获取失败", e);
        }
        if (!TextUtils.isEmpty(version)) {
            temp.append("&appVersion=");
            temp.append(version);
        }

        // phoneModel is always sent, brand and model joined by an underscore: brand B and model M
        // give B_M.
        temp.append("&phoneModel=");
        temp.append(Build.BRAND);
        temp.append("_");
        temp.append(Build.MODEL);

        String deviceVersion = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(deviceVersion)) {
            temp.append("&systemVersion=");
            temp.append(deviceVersion);
        }
        // data is sent only if it parses as a JSON object; a JSON array or plain text is dropped
        // without any log.
        if (!TextUtils.isEmpty(config.data) && isValidJson(config.data)) {
            temp.append("&data=");
            temp.append(config.data);
        }
        // The base is appended as given and only the parameters are encoded; spaces, braces and
        // quotes in values become percent escapes while '&' and '=' stay literal.
        sb.append(encodeParam(temp.toString()));
        return sb.toString();
    }

    private String encodeParam(String targetUrl) {

        try {
            // keep '&' and '=' so the query structure survives encoding
            return Uri.encode(targetUrl, "&=");
        } catch (Exception exception) {
            // On any exception the unencoded string is returned, so buildUrl still produces a URL.
            return targetUrl;
        }
    }

    private boolean isValidJson(String data) {
        boolean isValid = false;
        try {
            new JSONObject(data);
            isValid = true;
            return isValid;
        } catch (Exception e) {
            return isValid;
        }
    }

    /**
     * Throws RuntimeException when no config was set or when domain or entranceId is null or
     * empty, before buildUrl does any other work.
     */
    private void checkRequired() {
        if (config == null) {
            throw new RuntimeException("请先初始化");
        }
        requireNotEmpty(config.domain, "请初始化域名");
        requireNotEmpty(config.entranceId, "请设置entranceID");
    }

    private void requireNotEmpty(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new RuntimeException(msg);
        }
    }


    public static class Config {

        private boolean useDefaultDomain = false;
        private String domain;
        private String entranceId;
        private String data;

        public Config(boolean useDefaultDomain,String domain, String entranceID, String data) {
            this.useDefaultDomain = useDefaultDomain;
            this.domain = domain;
            this.entranceId = entranceID;
            this.data = data;
        }
    }


}
