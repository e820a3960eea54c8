package unnamed;

import android.app.Activity;

import java.io.Serializable;

/**
 * 服务窗桥接器
 */
public interface ServiceWindowBridge extends Serializable {

    /**
     * Click details passed to onTreasureClicked and onBannerClicked. ServiceItemView reuses one
     * instance per view and overwrites its fields on every click.
     */
    class BridgeRecord {
        public long id;
        public String name;
        public String url;
    }

    /**
     * 获取当前系统信息
     */
    int getPlatform();

    /**
     * 获取当前应用版本
     * @return 版本号
     */
    String getAppVersion();

    /**
     * 获取访问token
     * @return token
     */
    String getToken();

    /**
     * 获取服务平台的BaseUrl
     * @return baseurl
     */
    String getBaseUrl();

    /**
     * 获取是否处于debug状态
     * @return 是否debug状态
     */
    boolean isDebug();

    /**
     * 记录服务窗日志
     * @param event
     */
    void trackEvent(String event);

    /**
     * 打开服务窗指定url记录进入服务小窗的日志
     * @param activity
     * @param url
     * @return 是否已处理
     */
    boolean handleUrl(Activity activity, String url);

    /**
     * 打开服务窗指定url记录进入服务小窗的日志
     * @param activity
     * @param url
     * @param title
     * @param requestCode activity需要结果时
     */
    void openService(Activity activity, String url, String title, int requestCode);

    /**
     * 获取当前用户id
     * @return 用户id
     */
    long getUid();

    /**
     * 记录宝箱点击
     * @param record
     */
    void onTreasureClicked(BridgeRecord record);

    /**
     * 记录banner广告点击
     * @param record
     */
    void onBannerClicked(BridgeRecord record);
}
