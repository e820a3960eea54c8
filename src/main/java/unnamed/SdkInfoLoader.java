/*
 * Builds one SDKInfoManage record and keeps it in memory for later subscribers. The record
 * combines packaged wax entries from the package.json asset, mod entries read by SdkListReader,
 * and device, host and environment parameters. loadSdkInfo zips the three sources, and drops any
 * mod whose name also appears among the wax entries, so each name shows up once with the wax
 * version. The wax and mod sources catch their own read errors and emit an empty or partial list,
 * so the zip can still complete. Errors that escape reach the host error callback instead. Once
 * the cache is set, every later subscription gets it directly.
 */
package unnamed;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.lanrovan.android.configsdk.vo.BaseParams;
import com.lanrovan.android.configsdk.vo.SDKInfoManage;
import com.lanrovan.android.configsdk.vo.SdkInfo;
import com.lanrovan.android.configsdk.vo.WaxInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 加载sdk相关信息
 * 包括参数
 * wax列表
 * mod列表
 */
public class SdkInfoLoader {
    /**
     * Set once the first combine succeeds. After that, subscriptions replay it without reloading.
     */
    SDKInfoManage cachedInfo;
    private static SdkInfoLoader instance = new SdkInfoLoader();

    private SdkInfoLoader() {
    }

    public static SdkInfoLoader getInstance() {
        return instance;
    }

    // 合并所有sdk相关的参数，并缓存结果
    public Observable<SDKInfoManage> loadSdkInfo() {
        // The work runs again on each subscription until the cache is set. Two subscriptions made
        // before the first result lands both run the full load, and the later one overwrites the
        // cache.
        return Observable.create(new Observable.OnSubscribe<SDKInfoManage>() {
            @Override
            public void call(final Subscriber<? super SDKInfoManage> subscriber) {
                if (cachedInfo != null) {
                    subscriber.onNext(cachedInfo);
                    subscriber.onCompleted();
                    return;
                }
                // zip needs one item from each of the three sources before it produces a result.
                // Each source below emits once unless it throws.
                Observable.zip(
                        loadWaxList(),  //读取依赖的wax列表/版本
                        loadModList(new SdkListReader()),//读取依赖的mod列表/版本
                        loadParams(),//获取env，设备等参数
                        new Func3<List<WaxInfo>, List<SdkInfo>, BaseParams, SDKInfoManage>() {
                            @Override
                            public SDKInfoManage call(List<WaxInfo> waxInfoList, List<SdkInfo> sdkInfoList, BaseParams baseParams) {
                                SDKInfoManage sdkInfoManage = new SDKInfoManage();
                                sdkInfoManage.waxList = waxInfoList;
                                //只保留不在waxList中的mod
                                List<SdkInfo> result = new ArrayList<>();
                                // A nested scan by name. For example, wax [a, b] and mods [b, c]
                                // leave modList as [c].
                                for (SdkInfo sdkInfo : sdkInfoList) {
                                    boolean contains = false;
                                    for (WaxInfo waxinfo : waxInfoList) {
                                        if (waxinfo.name.equals(sdkInfo.name)) {
                                            contains = true;
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        result.add(sdkInfo);
                                    }
                                }
                                sdkInfoManage.modList = result;
                                sdkInfoManage.params = baseParams;
                                return sdkInfoManage;
                            }
                        }).subscribe(new Subscriber<SDKInfoManage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to the host callback. In that case the outer subscriber
                        // receives neither onNext nor onCompleted.
                        HostSdkManager.getInstance().getErrorCallback().onError(e);
                    }

                    @Override
                    public void onNext(SDKInfoManage sdkInfoManage) {
                        // When the debug registry is on, the whole combined record is published as
                        // JSON under the name Params.
                        if (InfoRegistry.debugEnabled) {
                            // for debug
                            InfoItem paramsItem = new InfoItem("Params");
                            paramsItem.setValue(new Gson().toJson(sdkInfoManage));
                            InfoRegistry.getInstance().register(paramsItem);
                        }

                        cachedInfo = sdkInfoManage;
                        subscriber.onNext(cachedInfo);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Runs on the main thread. A missing manufacturer or model becomes an empty string, and the
     * candle IDs are filled only when packaged wax info has loaded. As mapped here, deviceID takes
     * the SDK user id, token takes the host channel, and uid takes the host app id.
     */
    private Observable<BaseParams> loadParams() {
        return Observable.create(new Observable.OnSubscribe<BaseParams>() {
            @Override
            public void call(Subscriber<? super BaseParams> subscriber) {
                BaseParams baseParams = new BaseParams();

                Map<String, String> deviceInfo = DeviceInfo2.getInfoMap();
                HostSdkManager sdk = HostSdkManager.getInstance();
                HostInfo info = sdk.getHostInfo();

                baseParams.deviceID = sdk.getUserId();
                String manu = deviceInfo.get("MANUFACTURER");
                baseParams.manufacturer = manu != null ? manu : "";
                String model = deviceInfo.get("MODEL");
                baseParams.model = model != null ? model : "";
                baseParams.mc = sdk.getVersionName();
                baseParams.os = "android";
                baseParams.osVersion = String.valueOf(Build.VERSION.SDK_INT);
                baseParams.token = info.getChannel();
                baseParams.uid = info.getAppId();
                baseParams.env = EnvironmentConfig.getInstance().getEnvironmentName();
                if (SdkHub.getWaxInfos() != null) {
                    baseParams.baseCandleTaskID = SdkHub.getWaxInfos().getBaseCandleTaskID();
                    baseParams.candleTaskID = SdkHub.getWaxInfos().getCandleTaskID();
                }

                subscriber.onNext(baseParams);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A read or JSON failure keeps whatever entries were parsed before it and still emits. For
     * example, a bad third item yields a list of the first two.
     */
    private Observable<List<WaxInfo>> loadWaxList() {
        return Observable.create(new Observable.OnSubscribe<List<WaxInfo>>() {
            @Override
            public void call(Subscriber<? super List<WaxInfo>> subscriber) {
                Context context = SdkHub.getContext();
                List<WaxInfo> wList = new ArrayList<>();
                Application application = (Application) context.getApplicationContext();
                try {
                    byte[] bytes = FileDirs.readBytes(application.getResources().getAssets().open(
                            "package.json"));
                    String js = new String(bytes);
                    JSONObject jsonObject = new JSONObject(js);
                    JSONArray jsonArray = jsonObject.getJSONArray("waxList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        String name = json.getString("name");
                        String version = json.getString("version");
                        WaxInfo wax = new WaxInfo(name, version);
                        wList.add(wax);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(wList);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
    }


    /**
     * Package-private, and takes the reader as a parameter, so a different SdkListReader can be
     * supplied. Any exception from the reader produces an empty list rather than an error.
     */
    Observable<List<SdkInfo>> loadModList(final SdkListReader reader) {
        return Observable.create(new Observable.OnSubscribe<List<SdkInfo>>() {
            @Override
            public void call(Subscriber<? super List<SdkInfo>> subscriber) {
                List<SdkInfo> mlist = new ArrayList<>();
                try {
                    mlist.addAll(reader.readSdkList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(mlist);
                subscriber.onCompleted();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io());
    }
}
