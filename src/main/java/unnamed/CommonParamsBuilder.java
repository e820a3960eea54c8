package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters every SDK request carries: the host's own ones plus version and channel.
 */
public class CommonParamsBuilder {

    public static Map<String, String> build(Context context, Map<String, String> hostParams) {
        Map<String, String> params = new HashMap<>();
        if (hostParams != null) {
            params.putAll(hostParams);
        }
        params.put("version", HostSdkManager.getInstance().getVersionName());
        params.put("channel", HostSdkManager.getInstance().getChannel());
        return params;
    }
}
