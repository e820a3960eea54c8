/*
 * A static hub that registers config-refresh tasks by key, caches the current SDK's name and
 * version, lazily loads packaged wax dependency info from the assets, and builds cache paths. Each
 * cache location combines the caller's key, the host channel and the packaged candle task ID, so
 * the location changes when either of the last two changes. getWaxInfos feeds both the cache path
 * builders here and the SDK parameter and wax list loaders.
 */
package unnamed;

import rx.Subscriber;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.vo.CurrentSDKInfo;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;
import com.lanrovan.android.configsdk.vo.SdkInfo;
import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.vo.WaxInfos;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Public
public class SdkHub {
    /**
     * Holds one ConfigRefresher per config key, reused across registrations.
     */
    static Map<String, ConfigRefresher> tasksByKey = new HashMap<>();

    /*
     *缓存当前sdk的版本信息
     */
    private static CurrentSDKInfo currentSdk = null;


    /**
     * Re-registering an existing key swaps the config on the existing task instead of creating a
     * second task. start() runs in both cases.
     */
    public static void registerTask(TaskConfig config) {
        ConfigRefresher task = tasksByKey.get(config.key);
        if (task == null) {
            task = new ConfigRefresher(config);
            tasksByKey.put(config.key, task);
        } else {
            task.setConfig(config);
        }
        task.start();
    }


    public static Context getContext() {
        return HostSdkManager.getInstance().getContext();
    }

    /**
     * An empty name clears the cached info at once. Otherwise the update arrives asynchronously
     * through loadSdkInfo. Wax entries are searched before mod entries, so a name found in both
     * takes the wax version. If there is no match, currentSdk is reset to null.
     */
    public static void refreshCurrentSdk(final String sdkName) {
        if (TextUtils.isEmpty(sdkName)) {
            currentSdk = null;
            return;
        }
        Subscriber<SDKInfoManage> subscriber = new Subscriber<SDKInfoManage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(SDKInfoManage sdkinfomanage) {
                if (sdkinfomanage == null) return;
                for (WaxInfo sdkInfo : sdkinfomanage.waxList) {
                    if (sdkName.equals(sdkInfo.name)) {
                        currentSdk = new CurrentSDKInfo(sdkInfo.name, sdkInfo.version);
                        return;
                    }
                }
                for (SdkInfo sdkInfo : sdkinfomanage.modList) {
                    if (sdkName.equals(sdkInfo.name)) {
                        currentSdk = new CurrentSDKInfo(sdkInfo.name, sdkInfo.version);
                        return;
                    }
                }
                currentSdk = null; // can't find sdk info
            }
        };
        SdkInfoLoader.getInstance().loadSdkInfo().subscribe(subscriber);
    }

    protected static volatile WaxInfos waxInfos = null; // 此对象保存打包是wax依赖信息

    /**
     * A double-checked lazy load, guarded by the class lock and the volatile field. A read or
     * parse failure leaves waxInfos null, so the next call tries again.
     */
    public static WaxInfos getWaxInfos() {
        if (waxInfos == null) {
            synchronized (SdkHub.class) {
                if (waxInfos == null) {

                    Context context = SdkHub.getContext();
                    Application application = (Application) context.getApplicationContext();
                    try {
                        byte[] bytes = FileDirs.readBytes(application.getResources().getAssets().open(
                                "wax-info.json"));
                        String js = new String(bytes);
                        Gson parser = new Gson();
                        waxInfos = parser.fromJson(js, WaxInfos.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return waxInfos;
    }


    /**
     * 调用此方法获取缓存文件路径
     * @param key 缓存的文件名称
     * @return file
     */
    public static synchronized File getCacheFile(String key) {
        String sdkName = buildCacheKey(key);
        Application app = (Application) getContext().getApplicationContext();
        return ConfigFileUtils.getConfigDir(app, sdkName);
    }

    /**
     * For example, key "trinity-config", channel "c1" and candle ID "77" give
     * "trinity-config/c1/77". Without wax info or a candle ID, the last segment is "0".
     */
    private static String buildCacheKey(String key) {
        WaxInfos waxInfos = getWaxInfos();
        String candleTaskIdentifier = "0";
        if (waxInfos != null && waxInfos.getCandleTaskID() != null) {
            candleTaskIdentifier = waxInfos.getCandleTaskID();
        }
        String channel = HostSdkManager.getInstance().getChannel();
        return key + "/" + channel + "/" + candleTaskIdentifier;
    }

    /**
     * Unlike getCacheFile, this only builds a path under the root directory. It does not go
     * through the config directory helper and does not synchronize.
     */
    public static String getCachePath(String key) {
        String sdkName = buildCacheKey(key);
        Application application = (Application) getContext().getApplicationContext();
        return new File(FileDirs.getRootDir(application), sdkName).getAbsolutePath();
    }

}
