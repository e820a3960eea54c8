/*
 * Singleton that builds JSON requests for manual repayment, bill status, OCR crawl start and
 * banner lists. Each request gets one shared tag and goes on a Volley queue made from the host
 * SDK's context. The base URL is chosen on every call from the host info's debug flag. Results
 * reach the caller's listener parsed into the given model class.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBannerList;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuabeiRequestManager {


  /**
   * Created on the first getInstance call from HostSdkManager's context.
   */
  private static HuabeiRequestManager mInstance = null;
  private RequestQueue requestQueue;
  /**
   * Every queued request carries this tag, so the whole group can be cancelled together with
   * RequestQueue.cancelAll.
   */
  private final String remoteTag = "shb_remote";

  public static HuabeiRequestManager getInstance() {
    if (mInstance == null) {
      mInstance = new HuabeiRequestManager(HostSdkManager.getInstance().getContext());
    }
    return mInstance;
  }

  private HuabeiRequestManager(Context context) {
    requestQueue = Volley.newRequestQueue(context);
  }

  public void addRequest(Request request) {
    if (request == null) {
      return;
    }
    request.setTag(remoteTag);
    // The queue is rebuilt from the host context if it is ever null.
    if (requestQueue == null) {
      requestQueue = Volley.newRequestQueue(HostSdkManager.getInstance().getContext());
    }
    requestQueue.add(request);
  }

  public void submitManualRepayment(long amount, int repayDay, Response.Listener<JsonText> listener, WacErrorListener errLis) {
    JSONObject param = new JSONObject();
    try {
      param.put("repayDay", repayDay);
      param.put("needRepayAmount", amount);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addRequest(new JsonModelRequest(Request.Method.POST, getCrawlerBaseUrl() + "/cd/account/huabei/manual", param, JsonText.class, listener, errLis));
  }

  public void fetchBillStatus(String tid, Response.Listener<ShbBilltatus> listener, WacErrorListener errLis) {
    JSONObject param = new JSONObject();
    try {
      param.put("tid", tid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addRequest(new JsonModelRequest(Request.Method.GET, getCrawlerBaseUrl() + "/crawler/assets/huabei/status/1.0", param, ShbBilltatus.class, listener, errLis));
  }


  public void startOcrCrawler(String imageBase64, Response.Listener<JsonText> listener, WacErrorListener errLis) {
    JSONObject param = new JSONObject();
    try {
      param.put("ocrImage", imageBase64);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    addRequest(new JsonModelRequest(Request.Method.POST, getCrawlerBaseUrl() + "/crawler/assets/huabei/start/1.0", param, JsonText.class, listener, errLis));
  }

  public void fetchBanners(Response.Listener<ShbBannerList> listener, WacErrorListener errLis) {
    // Banners take an empty string map as parameters rather than a JSONObject.
    addRequest(new JsonModelRequest(Request.Method.GET, getWebBaseUrl() + "/cd/banner/path/huabeisucc", new HashMap<String, String>(), ShbBannerList.class, listener, errLis));
  }

  /**
   * The host is read on every call, so a change of the test flag applies to the next request. Test
   * requests go to the web site the environment setting chooses.
   */
  public String getCrawlerBaseUrl() {
    HostInfo hostInfo = HostSdkManager.getInstance().getHostInfo();
    if (hostInfo.isDebug()) {
      return WebUrls.debugHost;
    } else {
      return "https://app.example";
    }
  }

  /**
   * Given the same debug flag, this picks the same host as getCrawlerBaseUrl.
   */
  public String getWebBaseUrl() {
    HostInfo hostInfo = HostSdkManager.getInstance().getHostInfo();
    if (hostInfo.isDebug()) {
      return WebUrls.debugHost;
    } else {
      return "https://app.example";
    }
  }


}
