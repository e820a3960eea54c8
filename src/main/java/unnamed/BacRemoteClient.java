/*
 * Remote client that sends msgpack requests to three server paths and returns each typed result as
 * an RxJava Observable. Each fetch method builds its URL through buildUrl, then hands the request,
 * URL and result class to the inherited sealMsgPackRx. getHeaders reads host values from
 * BindModule and HostSdkManager. BindModule.getHostConfig() returns null until BindModule.init has
 * run, so getHeaders cannot build its headers before then.
 */
package unnamed;

import rx.Observable;
import android.text.TextUtils;

import com.lanrovan.lib.extension.remote.protocol.msgpack.RemoteClient;
import com.lanrovan.sdk.bindcommon.protocol.request.BACOperationConfigRequest;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserLogonTraceRequest;
import com.lanrovan.sdk.bindcommon.protocol.request.BACUserPhoneBindStateRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACOperationConfigResult;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserLogonTraceResult;
import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;

import java.util.HashMap;
import java.util.Map;

public class BacRemoteClient extends RemoteClient {

    /**
     * This default root is passed to WebUrls.webSite, and only a non-empty setBaseUrl argument
     * replaces it.
     */
    private String baseUrl = "https://money.example";
    private String taobaoUrl = "https://cdn.example/taobao/taobao.js?t=";

    @Override
    public Map<String, String> getHeaders() {
        // A new map is built on each call, so the headers always follow the current host
        // configuration.
        Map<String, String> maps = new HashMap<>();
        maps.put("X-UID", String.valueOf(BindModule.getHostConfig().getTimestamp()));
        maps.put("X-ACCESS-TOKEN", BindModule.getHostConfig().getChannel());
        maps.put("X-MC", HostSdkManager.getInstance().getVersionName());
        maps.put("X-APPVER", PackageUtils.getVersionName(AppContext.get()));
        maps.put("X-PLATFORM", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
        maps.put("X-DEVICEID", HostSdkManager.getInstance().getUserId());
        // Declares the msgpack content type for the request body.
        maps.put("Content-Type", "application/x-msgpack");
        return maps;
    }

    public void setTaobaoUrl(String url) {
        // A null or empty argument is ignored, so the current value is kept.
        if (!TextUtils.isEmpty(url)) {
            this.taobaoUrl = url;
        }
    }

    public void setBaseUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.baseUrl = url;
        }
    }

    /**
     * A null or empty path adds nothing, so buildUrl("") yields only the web-site root.
     */
    private String buildUrl(String path) {
        // 测试环境: the web site the environment setting chose, read on each call
        return WebUrls.webSite(baseUrl) + (StringUtils3.isEmpty((CharSequence) path) ? "" : path);
    }

    public Observable<BACOperationConfigResult> fetchOperationConfig(BACOperationConfigRequest request) {
        return sealMsgPackRx(request, buildUrl("/stock/OperationConfig"), BACOperationConfigResult.class);
    }

    public Observable<BACUserPhoneBindStateResult> fetchUserPhoneBindState(BACUserPhoneBindStateRequest request) {
        return sealMsgPackRx(request, buildUrl("/mob/checkuserbind"), BACUserPhoneBindStateResult.class);
    }

    public Observable<BACUserLogonTraceResult> fetchUserLogonTrace(BACUserLogonTraceRequest request) {
        return sealMsgPackRx(request, buildUrl("/dashboard/history"), BACUserLogonTraceResult.class);
    }

}
