/*
 * Process-wide Volley client for the credit card endpoints. It tags each request with the simple
 * class name of the context most recently passed to getInstance. The base URL is chosen once, when
 * the class loads, from the host's debug flag. Callers get the singleton through getInstance,
 * which also sets the tag, and then call a fetch method, which builds a ModelRequest and queues it
 * through addRequest.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.view.BBParseSuccView;
import com.lanrovan.sdk.billbase.vo.BLImportBanner;
import com.lanrovan.sdk.billbase.vo.CardHome;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CreditApiClient {

    private static String baseUrl;

    static {
        // Read only at class load, so the host info must already be available when this class is
        // first used, and later changes to the debug flag have no effect.
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            baseUrl = WebUrls.debugHost;
        } else {
            baseUrl = "https://credit.example";
        }
    }

    private RequestQueue queue;

    private Context context;

    private static CreditApiClient instance;

    private static ArrayList<String> requestTags;

    private static String currentTag;

    /**
     * getInstance passes the application context here; the static tag list is reset whenever an
     * instance is created.
     */
    private CreditApiClient(Context context) {
        queue = Volley.newRequestQueue(context);
        this.context = context;
        requestTags = new ArrayList<>();
    }

    /**
     * Every call overwrites the shared currentTag. For example, getInstance(mainActivity) followed
     * by fetchCardHome tags the request "MainActivity".
     */
    public static CreditApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new CreditApiClient(context.getApplicationContext());
        }
        if (context != null) {
            currentTag = context.getClass().getSimpleName();
        } else {
            currentTag = "";
        }
        return instance;
    }

    public void fetchCardHome(Response.Listener<CardHome> listener, WacErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject();
        // The JSON constructor adds no query string, so this GET goes to the bare path with an
        // empty JSON body.
        ModelRequest<CardHome> cardHomeRequest =
                new ModelRequest<>(Request.Method.GET, baseUrl + "/cd/card/home", jsonObject, CardHome.class, listener, errorListener, false);
        addRequest(cardHomeRequest);
    }

    public void fetchImportBanner(boolean hasCard, BBParseSuccView.OpenWebListener openWebListener,
                                  Response.Listener<BLImportBanner> listener, WacErrorListener errorListener) {
        String url;
        // The banner path depends only on whether the user has a card.
        if (hasCard) {
            url = baseUrl + "/cd/banner/import/success/card";
        } else {
            url = baseUrl + "/cd/banner/import/success/noCard";
        }
        // With an empty param map, appendParams removes the lone '?', so the URL stays unchanged.
        ModelRequest<BLImportBanner> importBannerRequest =
                new ModelRequest<>(Request.Method.GET, url, new HashMap<String, String>(), BLImportBanner.class, listener, errorListener, false);
        addRequest(importBannerRequest);
    }

    /**
     * Null requests are ignored. A non-empty tag is set on the request and added to requestTags
     * once. The queue is recreated from the stored context if it is missing.
     */
    public void addRequest(Request request) {
        if (request == null) {
            return;
        }
        if (!TextUtils.isEmpty(currentTag)) {
            request.setTag(currentTag);
            if (!requestTags.contains(currentTag)) {
                requestTags.add(currentTag);
            }
        }
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(request);
    }

}
