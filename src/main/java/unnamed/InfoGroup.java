/*
 * Node that holds named child nodes. getChild looks one up by exact name and returns null when it
 * is absent; listChildNames returns the names in the map's unordered iteration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoGroup extends InfoNode {

    Map<String, InfoNode> children = new HashMap<String, InfoNode>();

    public List<String> listChildNames() {
        List<String> ret = new ArrayList<String>();
        for (InfoNode infoNode : children.values()) {
            ret.add(infoNode.name);
        }
        return ret;
    }

    public InfoNode getChild(String part) {
        return children.get(part);
    }

    protected InfoGroup(String name) {
        super(name);
    }
}
