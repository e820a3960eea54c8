package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;
import com.lanrovan.creditcardmgr.vo.ListData.JSONObject;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * A sign-in by the user id and mailbox that a mailbox sign-up handed out: the card service answers
 * the account (uid and tokens), which becomes the session. isDone turns true once it has answered,
 * signed in or not.
 */
public class LoginTask {
    private volatile boolean done;

    LoginTask(Context context, String userId, String email, String password) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("userId", userId);
            body.put("email", email);
            body.put("password", password);
        } catch (org.json.JSONException e) {
            // keys are plain strings
        }
        CreditCardApi.getInstance(context).addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/login", body,
                JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LrAccountResp resp = new LrAccountResp();
                        resp.parseFromJson(response.getJsonObject());
                        AccountSession.getInstance().replaceAccount(new WacUserInfo(resp, LoginType2.NORMAL));
                        done = true;
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        done = true;
                    }
                }));
    }

    public boolean isDone() {
        return done;
    }
}
