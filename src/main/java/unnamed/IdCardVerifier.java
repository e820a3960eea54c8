package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrovan.android.ccmloginregister.remote.CcmJsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real-name check of the card service: whether the user still has to verify, and the
 * verification of an ID number and name (both AES-encrypted by the caller).
 */
public class IdCardVerifier {

    private static IdCardVerifier instance;

    private final RequestQueue requestQueue;

    private IdCardVerifier() {
        requestQueue = Volley.newRequestQueue(AppResources.getContext());
    }

    public static synchronized IdCardVerifier getInstance() {
        if (instance == null) {
            instance = new IdCardVerifier();
        }
        return instance;
    }

    public void fetchVerifyStatus(Response.Listener<CcmJsonBoolean> listener, WacErrorListener errorListener) {
        requestQueue.add(new JsonModelRequest<CcmJsonBoolean>(Request.Method.GET,
                WebUrls.appSecret + "/cd/user/realname/status", new JSONObject(), CcmJsonBoolean.class,
                listener, errorListener));
    }

    public void verifyIdcard(String idCard, String name, Response.Listener listener, WacErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("idCard", idCard);
            params.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestQueue.add(new JsonModelRequest<CcmJsonBoolean>(Request.Method.POST,
                WebUrls.appSecret + "/cd/user/realname/verify", params, CcmJsonBoolean.class,
                listener, errorListener));
    }
}
