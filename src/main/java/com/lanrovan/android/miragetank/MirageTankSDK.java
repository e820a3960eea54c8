/*
 * Fetches a remote status, caches it in prefs under a single key, maps its level to a
 * MirageTankType and passes that type to every registered listener. All state is static. init
 * stores the config (a default one if null), builds the API client and at once calls
 * shouldRequestMirageTank. That method only notifies when the cached type is Finished and
 * otherwise calls requestMirageTankForced. On success the response is cached and its parsed type
 * sent out; on error an empty StatusResponse is cached and UnKnown sent.
 */
package com.lanrovan.android.miragetank;

import android.support.annotation.Keep;

import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.MirageTankApi;
import unnamed.MirageTankConfig;
import unnamed.MirageTankPrefs;
import unnamed.Logger2;
import unnamed.ResultListener;
import unnamed.StatusResponse;

@Keep
public class MirageTankSDK {

    public static String TAG = "com.lanrovan.android.miragetank.MirageTankSDK";

    protected static final String MIRAGE_TANK_CACHE_KEY = "MIRAGE_TANK_CACHE_KEY";

    public interface MirageTankListener {
        void onTypeChanged(MirageTankType mirageTankType);
    }

    /**
     * Created lazily by the first addMirageTankListener and null until then.
     */
    protected static List<MirageTankListener> mList;
    private static MirageTankApi mRemoteClient;
    private static MirageTankConfig mConfig;

    public static void init(MirageTankConfig config) {
        setMirageTankConfig(config);
    }


    public static void requestMirageTankForced() {
        // 初始化
        if (mRemoteClient == null) {
            mRemoteClient = new MirageTankApi(mConfig);
        }
        // 刷新
        mRemoteClient.fetchStatus(new ResultListener<StatusResponse>() {

            @Override
            public void onResult(boolean success, StatusResponse statusResponse, String originResult) {
                Logger2.debug(TAG, "onFinish：" + (statusResponse != null ? statusResponse.describe() : "null"));
                // The cache is written before listeners run, so a listener calling
                // getMirageTankType sees the new status.
                MirageTankPrefs.saveObject(MIRAGE_TANK_CACHE_KEY, statusResponse);
                notifyMirageTankType(MirageTankSDK.parseMirageTankType(statusResponse));
            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                Logger2.debug(TAG, "onError：" + (error != null ? error.getMessage() : "null"));
                // Overwrites any earlier cached status, including a Finished one.
                MirageTankPrefs.saveObject(MIRAGE_TANK_CACHE_KEY, new StatusResponse());
                notifyMirageTankType(MirageTankType.UnKnown);
            }
        });

    }


    public static void shouldRequestMirageTank() {
        // 获取缓存的数据
        MirageTankType mirageTankType = MirageTankSDK.getMirageTankType();
        Logger2.debug(TAG, "MirageTankType: " + mirageTankType.getValue());
        // Finished is terminal: listeners get the cached type and no request is made.
        if (MirageTankType.Finished.getValue() == mirageTankType.getValue()) {
            // 状态已完成，不进行刷新
            notifyMirageTankType(mirageTankType);
            return;
        }
        // 刷新状态
        requestMirageTankForced();
        Logger2.debug(TAG, "requestMirageTank");
    }

    // 读取客户端配置
    public static MirageTankConfig getMirageTankConfig() {
        return mConfig;
    }

    // 读取缓存的状态
    public static MirageTankType getMirageTankType() {
        StatusResponse response = MirageTankPrefs.getObject(MIRAGE_TANK_CACHE_KEY, StatusResponse.class);
        // A null response or a level other than 1 or 2 yields UnKnown.
        return MirageTankSDK.parseMirageTankType(response);
    }

    public static void addMirageTankListener(MirageTankListener listener) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Duplicates are kept, so a listener added twice is notified twice.
        mList.add(listener);
    }

    public static void removeMirageTankListener(MirageTankListener listener) {
        if (mList == null) {
            return;
        }
        if (mList.isEmpty()) {
            return;
        }
        // List.remove(Object) drops only the first matching entry.
        mList.remove(listener);
    }

    public static void clearMirageTankListener() {
        if (mList != null) {
            mList.clear();
        }
    }

    protected static void setMirageTankConfig(MirageTankConfig config) {
        mConfig = config;
        // A null config is replaced by one built from a default Builder.
        if (mConfig == null) {
            MirageTankConfig.Builder builder = new MirageTankConfig.Builder();
            mConfig = builder.build();
        }
        // The client is rebuilt so later requests use this config, then the cache decides whether
        // to fetch.
        mRemoteClient = new MirageTankApi(mConfig);
        shouldRequestMirageTank();
    }

    /**
     * Maps level 1 to Finished and 2 to Pending; 0, 5 or a null response give UnKnown.
     */
    protected static MirageTankType parseMirageTankType(StatusResponse statusResponse) {
        if (statusResponse == null) {
            return MirageTankType.UnKnown;
        }
        if (statusResponse.level == MirageTankType.Finished.getValue()) {
            return MirageTankType.Finished;
        }
        if (statusResponse.level == MirageTankType.Pending.getValue()) {
            return MirageTankType.Pending;
        }
        return MirageTankType.UnKnown;
    }

    protected static void notifyMirageTankType(MirageTankType mirageTankType) {
        if (mList == null) {
            return;
        }
        if (mList.isEmpty()) {
            return;
        }
        // Listeners must not add or remove listeners inside onTypeChanged, since changing the
        // ArrayList during this for-each throws ConcurrentModificationException.
        for (MirageTankListener listener : mList) {
            // Null entries are skipped because addMirageTankListener accepts null.
            if (listener == null) {
                continue;
            }
            listener.onTypeChanged(mirageTankType);
        }
    }
}
