package unnamed;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Starts activities that report back through a RouterCallback, and lets a launched activity record
 * a JSON success or error result.
 */
public interface NeutronActivityLauncher {
    void startWithRequest(Bundle2 request, Intent intent);

    void startActivity(Activity activity, RouterCallback callback, Intent intent);

    void setResult(Activity activity, JSONObject o);

    void setError(Activity activity, JSONObject o);
}
