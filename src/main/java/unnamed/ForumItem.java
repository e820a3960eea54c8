package unnamed;

import java.util.ArrayList;

/**
 * One forum (plate) of the forum SDK: its id, name and page, whether the user shows it
 * (subscribed) and whether it can be taken off the tab bar (removable); order is its place.
 */
public class ForumItem implements Comparable<ForumItem> {
    public String id;
    public String name;
    public String url;
    public boolean subscribed;
    public boolean removable;
    public int order;

    public ForumItem(String id, String name, String url, boolean subscribed, boolean removable, int order) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.subscribed = subscribed;
        this.removable = removable;
        this.order = order;
    }

    /** The forums shown before (or without) the server's list: the fixed home plate and two others. */
    public static ArrayList<ForumItem> getDefaultForums() {
        String base = AppGlobals.getServerUrl() + "/bbs/m/forum?fid=";
        ArrayList<ForumItem> list = new ArrayList<ForumItem>();
        list.add(new ForumItem("1", "首页", base + 1, true, false, 1));
        list.add(new ForumItem("2", "信用卡", base + 2, true, true, 2));
        list.add(new ForumItem("3", "理财", base + 3, true, true, 3));
        return list;
    }

    @Override
    public int compareTo(ForumItem other) {
        return order - other.order;
    }
}
