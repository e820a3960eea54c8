package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotra.financessdk.app.fragment.FundListFragment;

/** The fund list's rows: the market rows and, last, the tab's description (10000). */
public class FundListAdapter extends FpListAdapter {

    public FundListAdapter(FundListFragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemWrapper item = getItem(position);
        if (item.viewType == 10000) {
            TextView desc = new TextView(parent.getContext());
            desc.setPadding(24, 16, 24, 16);
            desc.setText((String) item.data);
            return desc;
        }
        return super.getView(position, convertView, parent);
    }
}
