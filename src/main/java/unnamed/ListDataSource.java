/*
 * Exposes a list as indexed items. A valid index returns the list's own element, and an index
 * below 0 or at or past the size returns an empty string.
 */
package unnamed;

import java.util.List;

/**
 * List数据源
 */
public class ListDataSource<T> implements IndexedSource {

    private List<T> items;

    public ListDataSource(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= items.size()) {
            return "";
        }
        return items.get(i);
    }

    @Override
    public int getSize() {
        return items.size();
    }
}
