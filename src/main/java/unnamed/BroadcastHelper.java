package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app broadcasts (LocalBroadcastManager). It remembers which receivers listen for an action, so
 * that every receiver of one action can be dropped at once.
 */
public final class BroadcastHelper {
    private static final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastHelper() {
    }

    public static synchronized void register(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
            List<BroadcastReceiver> list = receivers.get(action);
            if (list == null) {
                receivers.put(action, list = new ArrayList<>());
            }
            list.add(receiver);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static synchronized void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        for (List<BroadcastReceiver> list : receivers.values()) {
            list.remove(receiver);
        }
    }

    /** Every receiver registered for the action stops listening. */
    public static synchronized void unregisterAction(Context context, String action) {
        List<BroadcastReceiver> list = receivers.remove(action);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        }
    }
}
