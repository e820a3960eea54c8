package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * Maps an Activity or Fragment to its page name (the router's source id) and looks that name up as a node
 * in the NeutronTree singleton.
 */
public class NodeUtil {
    /**
     * 获取Activity页面名称
     *
     * @param context Activity页面
     * @return 页面名称
     */
    public static String getActivityPageName(Activity context) {
        // The router names each page it opens by the source id it puts in the intent.
        return context.getIntent() == null ? null : context.getIntent().getStringExtra("NEUTRON_SOURCE_ID");
    }

    /**
     * 获取Fragment页面名称
     *
     * @param fragment Fragment页面
     * @return 页面名称
     */
    public static String getFragmentPageName(Fragment fragment) {
        return fragment.getArguments() == null ? null : fragment.getArguments().getString("NEUTRON_SOURCE_ID");
    }

    /**
     * 通过Activity获取当前页面node节点信息
     *
     * @param context Activity
     * @return node节点
     */
    public static Node2 getActivityNode(Activity context) {
        String pageName = getActivityPageName(context);
        // A null or empty page name has no node, so null is returned without querying the tree.
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return NeutronTree.getInstance().findNode(pageName);
    }

    /**
     * 通过Fragment获取当前页面node节点信息
     *
     * @param fragment Fragment
     * @return node节点
     */
    public static Node2 getFragmentNode(Fragment fragment) {
        String pageName = getFragmentPageName(fragment);
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        return NeutronTree.getInstance().findNode(pageName);
    }

    /**
     * 根据key获取Node节点
     *
     * @param key key
     * @return node节点
     */
    public static Node2 findNode(String key) {
        return NeutronTree.getInstance().findNode(key);
    }

    /**
     * 向上查找第一个标识不同于该节点的祖先节点
     *
     * @param node 节点
     * @return 祖先节点
     */
    public static Node2 findTopNode(Node2 node) {
        // The search starts from the node found again by its id, not from the instance passed in.
        if (node == null) return null;
        return findTopNodeByKey(node.id);
    }

    /**
     * 根据key向上查找第一个标识不同于该节点的祖先节点
     *
     * @param key key
     * @return 祖先节点
     */
    public static Node2 findTopNodeByKey(String key) {
        // Returns null when the key has no node or the node's own label is empty, because there is
        // then nothing to compare ancestors against.
        Node2 node = findNode(key);
        if (node == null) return null;
        // 该节点的标识
        String id = getNodeLabel(node);
        if (TextUtils.isEmpty(id)) return null;
        Node2 temp = node.parent;
        // Ancestors labelled "NONE" or sharing the start label are skipped. An ancestor with an
        // empty label counts as different. Reaching the root returns null. Example: parent labels
        // NONE, A, B above a node labelled A give the B node.
        while (temp != null) {
            String targetId = getNodeLabel(temp);
            if ("NONE".equals(targetId)) {
                // 跳过NONE节点
            } else if (id.equals(targetId)) {
                // 标识相同，继续向上查找
            } else {
                break;
            }
            temp = temp.parent;
        }
        return temp;
    }

    /**
     * A null node, null data, or a missing or empty config value all come back as "", so callers
     * need only an isEmpty check.
     */
    public static String getNodeLabel(Node2 node) {
        if (node == null || node.data == null) return "";
        String key = node.data.source;
        String id = AuthConfigManager.getInstance().getSubjectConfig().getValue(key);
        if (TextUtils.isEmpty(id)) return "";
        return id;
    }

}
