/*
 * Sends Volley requests for the credit-card side: a loan-prefix check placed on a private queue
 * and tagged by the calling screen, and a card-count query sent on the shared default queue. A
 * singleton built from the application context holds the private queue. Each getInstance call
 * records the caller's class simple name as the current tag, which addToQueue then stamps on
 * requests and records in a static tag list. Both request paths pick their host from the host
 * app's logged-in state.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrovan.android.ccmmiddleware.data.CmwCardHome;
import com.lanrovan.android.ccmmiddleware.data.JsonString;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CreditApi2 {

    private static CreditApi2 instance;
    private RequestQueue requestQueue;
    private Context context;
    private static String sourceName;
    private final HashMap<String, String> headers = new HashMap<>();

    public static String apiHost = "https://api.test-ofa.k2.test.example";

    /**
     * Distinct tags that addToQueue has seen, each added once. The list is static and shared by
     * every caller.
     */
    private static ArrayList<String> requestTags;
    private static String currentTag;

    private CreditApi2(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        requestTags = new ArrayList<>();
    }

    /**
     * The instance is built once, from the application context, so the first caller's activity is
     * not held. Later calls only refresh currentTag. Because that tag is static, the last caller
     * before a request is queued decides the request's tag.
     */
    public static CreditApi2 getInstance(Context context) {
        if (instance == null) {
            instance = new CreditApi2(context.getApplicationContext());
        }
        if (context != null) {
            currentTag = context.getClass().getSimpleName();
        } else {
            currentTag = "";
        }
        return instance;
    }


    /**
     * 信用卡渠道授信渠道前缀检查
     *
     * @param partner                              渠道号
     * @param timeStamp                            时戳
     * @param loanPrefixCheckSuccessListener       成功回调
     * @param lanrovanErrorListener                   失败回调
     */
    public void checkLoanPrefix(String partner, String timeStamp, Response.Listener<JsonString> loanPrefixCheckSuccessListener,
                                WacErrorListener lanrovanErrorListener) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("partner", partner);
        JsonModelRequest request;
        // The same path is requested on one of two hosts, depending on whether the host app
        // reports a logged-in user.
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            request = new JsonModelRequest(Request.Method.GET, "https://m.creditcard.test.example/loanmall/prefix/check", param, JsonString.class, loanPrefixCheckSuccessListener, lanrovanErrorListener);
        } else {
            request = new JsonModelRequest(Request.Method.GET, "https://credit.example/loanmall/prefix/check", param, JsonString.class, loanPrefixCheckSuccessListener, lanrovanErrorListener);
        }
        addToQueue(request);
    }


    /**
     * This method is static and uses the shared default queue rather than the singleton's, so it
     * gets no screen tag. cardType works as a flag string: containing "0" counts cards with status
     * 0, and containing "1" counts cards with status 1. "01" counts both, and a string with
     * neither reports 0.
     */
    public static void loadCardCount(final String cardType, final Response.Listener<Integer> listener, final WacErrorListener errorListener) {
        HashMap<String, String> param = new HashMap<>();

        JsonModelRequest request = new JsonModelRequest<CmwCardHome>(Request.Method.GET,
                CreditApi2.getBaseUrl() + "/cd/card/home", param, CmwCardHome.class, new Response.Listener<CmwCardHome>() {
            @Override
            public void onResponse(CmwCardHome cardHomeData) {

                // A null parsed body goes to the error listener as a VolleyError instead of being
                // reported as a count.
                if (cardHomeData == null) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(new VolleyError("无数据"));
                    }
                    return;
                }
                boolean isSuccess = cardType.contains("0");
                boolean isFail = cardType.contains("1");

                ArrayList<CmwCardHome.CardItem> resultList = new ArrayList<>();
                if (cardHomeData.getCardList() != null && !cardHomeData.getCardList().isEmpty()) {
                    for (CmwCardHome.CardItem cardItem : cardHomeData.getCardList()) {
                        if ((isSuccess && cardItem.getStatus() == 0) || (isFail && cardItem.getStatus() == 1)) {
                            resultList.add(cardItem);
                        }
                    }
                }
                // Only the number of matching cards reaches the listener. For example, statuses
                // [0, 1, 0] with cardType "0" report 2.
                if (listener != null) {
                    listener.onResponse(resultList.size());
                }
            }
        }, errorListener);
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    private void addToQueue(Request request) {
        if (request == null) {
            return;
        }
        // An empty tag, which results from passing a null context to getInstance, leaves the
        // request untagged and untracked.
        if (!TextUtils.isEmpty(currentTag)) {
            request.setTag(currentTag);
            if (!requestTags.contains(currentTag)) {
                requestTags.add(currentTag);
            }
        }
        // Recreates the queue from the stored application context if the field is null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }

    public static void setSourceName(String sourceName) {
        CreditApi2.sourceName = sourceName;
    }

    /**
     * Uses the same logged-in switch as checkLoanPrefix, and loadCardCount builds the card-home
     * URL from it.
     */
    public static String getBaseUrl() {
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            return "https://web.credit-manager.k2.test.example";
        } else {
            return "https://credit.example";
        }
    }
}
