package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.financessdk.app.fragment.FpListFragment;
import com.jalvotra.financessdk.widget.FpBaseView;
import com.sdk.finances.http.model.FpClassifyBean;

import java.util.ArrayList;
import java.util.List;

/** The rows of a market list: section headers, products (FpBaseView), spaces, dividers, the empty row. */
public class FpListAdapter extends BaseAdapter {
    protected final Fragment fragment;
    private final List<ItemWrapper> items = new ArrayList<>();

    public FpListAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<ItemWrapper> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public int getPosition(ItemWrapper item) {
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemWrapper getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemWrapper item = items.get(position);
        switch (item.viewType) {
            case FpListFragment.VIEW_TYPE_HEADER:
            case FpListFragment.VIEW_TYPE_EMPTY:
                TextView text = new TextView(parent.getContext());
                text.setPadding(24, 16, 24, 16);
                text.setText(item.data instanceof FpClassifyBean ? ((FpClassifyBean) item.data).getClassifyName()
                        : parent.getContext().getString(com.jalvotra.financessdk.R.string.fin_sdk_no_product));
                return text;
            case FpListFragment.VIEW_TYPE_SECTION_SPACE:
            case FpListFragment.VIEW_TYPE_DIVIDER:
                View space = new View(parent.getContext());
                space.setMinimumHeight(item.viewType == FpListFragment.VIEW_TYPE_DIVIDER ? 1 : 16);
                return space;
            default:
                return new FpBaseView(parent).bindData(item);
        }
    }
}
