/*
 * Adapter in which every row inflates the same layout, layoutResId, whatever its view type. A
 * subclass sets the layout and the items list; binding each row is left to
 * BindingListAdapter.bindItem.
 */
package unnamed;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * adapter类,所有item使用同一个layout
 */
@SuppressWarnings({"unchecked", "unused"})
public class SingleLayoutAdapter<T> extends BindingListAdapter {

    // The layout used for every row. It stays 0 until a subclass assigns it.
    protected int layoutResId;


    protected SingleLayoutAdapter() {
        super(null);
    }

    // viewType is ignored, so all holders share one layout.
    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(
                BindingInflater.inflate(
                        inflater, getLayoutRes(), parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @LayoutRes
    protected int getLayoutRes() {
        return layoutResId;
    }

}
