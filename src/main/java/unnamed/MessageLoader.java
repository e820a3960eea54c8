package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the user's messages and the list's header entries from the message service; new
 * messages join the stored ones. A failure is posted as a ToastEvent.
 */
public class MessageLoader {
    private final de.greenrobot.event.EventBus bus;
    private List<MessageHeader> headers = new ArrayList<>();
    private Request request;

    public MessageLoader(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public void start() {
        McConfig.AppInfo info = McConfig.getAppInfo();
        request = new JsonObjectRequestBuilder<JSONObject>()
                .setUrl(McConfig.getMessageUrl())
                .setJsonObjectParams(new JSONObject())
                .setResultClass(JSONObject.class)
                .addHeader("X-UID", info.getUid())
                .addHeader("X-ACCESS-TOKEN", info.getAccessToken())
                .setResponseListener(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject data = response.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        MessageItem[] items = gson.fromJson(String.valueOf(data.optJSONArray("messages")), MessageItem[].class);
                        MessageHeader[] received = gson.fromJson(String.valueOf(data.optJSONArray("headers")), MessageHeader[].class);
                        headers = received == null ? new ArrayList<MessageHeader>() : Arrays.asList(received);
                        MessageManager.merge(items == null ? new ArrayList<MessageItem>() : Arrays.asList(items));
                        bus.post(new MessagesChangedEvent());
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bus.post(new ToastEvent(new WacError(error).getMessage()));
                    }
                })
                .build();
        VolleyTools.init(AppGlobals.getContext());
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    public void stop() {
        if (request != null) {
            request.cancel();
        }
    }

    public List<MessageItem> getMessages() {
        return new ArrayList<>(MessageManager.messages());
    }

    public List<MessageHeader> getHeaders() {
        return headers;
    }
}
