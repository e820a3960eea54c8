/*
 * Process-wide registry of top-level info nodes keyed by name; registering a name again replaces
 * the earlier node. getInfo resolves an underscore path such as "a_b_c": it looks the first part
 * up here and each later part among the previous node's children. It returns null once a part is
 * missing. A middle part that names a non-group node fails the cast.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoRegistry {
    public static boolean debugEnabled;

    private static final InfoRegistry instance = new InfoRegistry();

    public static InfoRegistry getInstance() {
        return instance;
    }

    Map<String, InfoNode> nodes = new HashMap<String, InfoNode>();

    public void register(InfoNode node) {
        nodes.put(node.name, node);
    }

    public InfoNode getInfo(String path) {
        String[] parts = path.split("_");

        InfoNode ret = null;
        for (int i = 0; i < parts.length && (i == 0 || ret != null); i++) {
            String part = parts[i];
            if (i == 0) {
                ret = nodes.get(part);
            } else {
                ret = ((InfoGroup) ret).getChild(part);
            }
        }

        Log.d("ConsoleSDK", "getInfo: " + path);
        return ret;
    }

    public List<String> listNames() {
        List<String> ret = new ArrayList<String>();
        for (InfoNode value : nodes.values()) {
            ret.add(value.name);
        }

        return ret;
    }
}
