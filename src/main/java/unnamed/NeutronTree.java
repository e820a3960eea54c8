/*
 * In-memory tree of Node2 objects shared through one eagerly created instance. A map from id to
 * node gives direct lookup, while parent and children links keep the shape. addNode updates both,
 * so a parent must be added before its children.
 */
package unnamed;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class NeutronTree {

    private static NeutronTree instance = new NeutronTree();
    private final Node2 rootNode;

    ConcurrentHashMap<String, Node2> nodes;

    private NeutronTree() {

        nodes = new ConcurrentHashMap<>();
        // The root "0" exists from construction, so it can serve as the first parent and as
        // BaseBundle's default target.
        rootNode = new Node2("0");
        rootNode.data = new Data("app");
        nodes.put(rootNode.id, rootNode);
    }

    public static NeutronTree getInstance() {
        return instance;
    }

    public void addNode(String parentId, String id, Data data) {

        Node2 parent = findNode(parentId);

        // A missing parent throws only when the host is in debug mode; otherwise the node is
        // quietly not added.
        if (parent == null) {
            failIfDebug("父节点不存在请检查节点 ID 是否正确");
            return;
        }

        Node2 node = new Node2(id);
        node.parent = parent;
        node.data = data;

        // Ids are not checked for duplicates: a second add replaces the map entry while both nodes
        // stay among the parent's children.
        parent.children.add(node);

        nodes.put(node.id, node);
    }

    public Node2 findNode(String id) {
        return nodes.get(id);
    }

    public static String generateId() {
        // 32 hex characters once the dashes are removed.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public Node2 getRoot() {
        return rootNode;
    }

    private void failIfDebug(String msg) {
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            throw new RuntimeException(msg);
        }
    }
}
