package unnamed;

/** A post's action was tapped: the forum address of the action, and whether it marks (true) or unmarks. */
public interface ItemActionListener {
    void onItemAction(String url, boolean bUpactive);
}
