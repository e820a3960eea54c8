/*
 * A list entry that keeps a set of renderers; a renderer draws an item at a given list position.
 */
package unnamed;

public interface ListItem {

    void addRenderer(ListItemRenderer renderer);

    void removeRenderer(ListItemRenderer renderer);

    abstract class ListItemRenderer {
        public abstract void render(ListItem listItem, int position);
    }
}
