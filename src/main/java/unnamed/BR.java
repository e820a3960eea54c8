package unnamed;

/**
 * Bindable ids of the manual-entry layouts; the same ids as BindingIds, which the form items
 * notify with.
 */
public class BR {
    public static final int all = BindingIds.all;
    public static final int item = BindingIds.item;
    public static final int title = BindingIds.title;
    public static final int hint = BindingIds.hint;
    public static final int value = BindingIds.value;
    public static final int visible = BindingIds.visible;
    public static final int viewModel = BindingIds.viewModel;
}
