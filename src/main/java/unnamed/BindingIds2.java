package unnamed;

/**
 * The variable ids a BindingListAdapter sets on each row: the row's item is bound as "data", the
 * adapter's shared variables as "item".
 */
public class BindingIds2 {
    public static final int item = BindingIds.data;
    public static final int variables = BindingIds.item;
}
