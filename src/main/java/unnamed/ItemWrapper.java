package unnamed;

/** A row of a market list: its view type and what it shows (a section, a product or nothing). */
public class ItemWrapper<K> {
    public final int viewType;
    public final Object data;

    public ItemWrapper(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public K getItem() {
        return (K) data;
    }
}
