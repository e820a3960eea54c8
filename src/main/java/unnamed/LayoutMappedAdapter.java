/*
 * Adapter that lets each row use its own layout. It keeps items and viewTypes as parallel lists,
 * so viewTypes[i] is the view type of items[i], and layoutMap turns a view type into a layout
 * resource when a holder is created. Adding rows through addItem or addItems keeps the two lists
 * the same length. putLayout or the constructor map must register every view type before a row of
 * that type is shown.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * adapter类,用来多layout多数据类的办架
 */
@SuppressWarnings("unchecked")
public class LayoutMappedAdapter extends BindingListAdapter {

    /**
     * Maps a view type to a layout resource. getLayoutRes reads it for every holder it creates.
     */
    private ArrayMap<Integer, Integer> layoutMap = new ArrayMap<>();

    protected ArrayList<Integer> viewTypes;

    public LayoutMappedAdapter(Context context, Map<Integer, Integer> layoutMap) {
        super(context);
        items = new ArrayList<>();
        viewTypes = new ArrayList<>();

        // The caller's entries are copied, so later changes to that map do not affect this
        // adapter.
        if (layoutMap != null && !layoutMap.isEmpty()) {
            this.layoutMap.putAll(layoutMap);
        }
    }

    public LayoutMappedAdapter(Context context) {
        this(context, null);
    }

    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BindingViewHolder<>(
                BindingInflater.inflate(
                        inflater, getLayoutRes(viewType), parent, false));
    }

    public void putLayout(Integer viewType, Integer layout) {
        layoutMap.put(viewType, layout);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @LayoutRes
    protected int getLayoutRes(int viewType) {
        return layoutMap.get(viewType);
    }

    public void addItem(Object data, int viewType) {
        items.add(data);
        viewTypes.add(viewType);
        // Only the new position is reported. For example, adding to a list of 4 items reports
        // position 4.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Every element gets the same view type. For example, adding 3 items with type 2 appends 2 to
     * viewTypes three times, and then the whole list is refreshed.
     */
    public void addItems(List data, int viewType) {
        items.addAll(data);
        for (int i = 0; i < data.size(); i++) {
            viewTypes.add(viewType);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
