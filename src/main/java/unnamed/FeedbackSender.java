package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a feedback text to the card service (/cd/feedback/save) and tells the user how it went;
 * the listener, when given, hears the service's answer.
 */
public class FeedbackSender {
    public static void send(final Context context, String content, final Response.Listener<JsonBoolean> listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("content", content);
        } catch (JSONException e) {
            return;
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2<JsonBoolean>(Request.Method.POST, "/cd/feedback/save", body, JsonBoolean.class,
                new Response.Listener<JsonBoolean>() {
                    @Override
                    public void onResponse(JsonBoolean response) {
                        Toast.makeText(context, "反馈已提交", Toast.LENGTH_SHORT).show();
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        Toast.makeText(context, "反馈提交失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
        CreditCardApi.getInstance(context).addToRequestQueue(request);
    }
}
