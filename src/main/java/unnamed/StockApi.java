/*
 * Client for the stock service's JSON endpoints, built on BaseRemoteClient. Each public method
 * turns a path into a full URL with buildUrl and posts the request object through request. request
 * forwards to postRequest with the fixed extra arguments 5000 and 0. getHeaders adds the current
 * user id, access token, host SDK version details and a device id to every call.
 */
package unnamed;

import rx.Observable;
import com.lanrovan.sdk.bindcommon.protocol.request.BACCloseAutoSyncRequest;
import com.lanrovan.sdk.bindcommon.protocol.request.BACNbkEntryDisableRequest;
import com.lanrovan.sdk.bindcommon.protocol.result.BACCloseAutoSyncResult;
import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkDetailedEntryListResult;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAABrokerListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAANbkDetailedEntryListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.BAARemoveBrokerAccRequest;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABrokerListResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAARemoveBrokerAccountResult;

import java.util.HashMap;
import java.util.Map;

public class StockApi extends BaseRemoteClient {
  private String baseUrl = "https://stock.example";
  private Serializer client = new JsonSerializer();

  public StockApi() {
    // Field initializers run before this body, so client already holds the JsonSerializer when it
    // is passed in.
    setSerializer(client);
  }

  @Override
  protected Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    // Values are read from SdkCore and HostSdkManager on each call, so a changed user or token
    // shows up in the next request.
    headers.put("X-UID", String.valueOf(SdkCore.getConfig().getUserId()));
    headers.put("X-ACCESS-TOKEN", SdkCore.getConfig().getToken());
    headers.put("X-MC", HostSdkManager.getInstance().getVersionName());
    headers.put("X-APPVER", PackageUtils.getVersionName(AppContext.getContext()));
    headers.put("X-PLATFORM", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
    headers.put("X-DEVICEID", HostSdkManager.getInstance().getUserId());
    headers.put("Content-Type", "application/json");
    return headers;
  }
  protected String buildUrl(String strUrl) {
    StringBuilder builder = new StringBuilder();
    // 测试环境: the web site the environment setting chose, read on each call
    builder.append(WebUrls.webSite(baseUrl)).append("/api/");
    // A null or empty path leaves the URL ending in "/api/"; "entryList" gives the chosen site
    // followed by "/api/entryList".
    if (StringUtils3.isEmpty(strUrl)) {
      strUrl = "";
    }
    builder.append(strUrl);
    return builder.toString();
  }

  public Observable<BAABrokerListResult> listBrokers(BAABrokerListRequest param) {
    return request(param, buildUrl("list_brokers"), BAABrokerListResult.class);
  }

  public Observable<BACNbkDetailedEntryListResult> entryList(BAANbkDetailedEntryListRequest param) {
    return request(param, buildUrl("entryList"), BACNbkDetailedEntryListResult.class);
  }

  public Observable<BACCloseAutoSyncResult> closeAutoSync(BACCloseAutoSyncRequest param) {
    // The server path here is "closeAutoCraw", which differs from the method name.
    return request(param, buildUrl("closeAutoCraw"), BACCloseAutoSyncResult.class);
  }

  public Observable<BACNbkDetailedEntryListResult> disableEntry(BACNbkEntryDisableRequest param) {
    return request(param, buildUrl("disableEntry"), BACNbkDetailedEntryListResult.class);
  }

  public Observable<BAARemoveBrokerAccountResult> removeBrokerAccount(BAARemoveBrokerAccRequest param) {
    return request(param, buildUrl("removeBrokerAccount"), BAARemoveBrokerAccountResult.class);
  }

  protected <RESPONSE> Observable<RESPONSE> request(Object param, String url, Class<RESPONSE> responseClz) {
    return postRequest(param, url, responseClz, 5000,0);
  }
}
