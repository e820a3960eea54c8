package unnamed;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import com.google.gson.Gson;
import java.util.HashMap;

import org.json.JSONObject;

public class StoreParamHandler implements JsCallHandler
{
    public StoreParamHandler()
    {
    }

    @Override
    public void handle(WacWebViewContext wacWebViewContext, JSONObject jsonObject, JsResponseCallback jsResponseCallback)
    {
        //埋点
        try
        {
            if (StringUtils3.isEmpty(jsonObject.optString("param")) || StringUtils3.isEmpty(jsonObject.optString("key")))
            {
                if (!StringUtils3.isEmpty(jsonObject.optString("key")))
                    EventTracker2.logEvent(jsonObject.optString("key"));
            }
            else
            {
                Gson gson = new Gson();
                HashMap<String, String> hashMap = gson.fromJson(jsonObject.optString("param"), HashMap.class);
                EventTracker2.logEventWithParams(jsonObject.optString("key"), hashMap);
            }
        }
        catch (Exception e)
        {

        }
        jsResponseCallback.callback("");
    }
}
