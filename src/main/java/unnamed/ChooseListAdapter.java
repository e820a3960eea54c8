package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lanrovan.lib.imagepicker.R;

/**
 * The rows of ChooseListDialog: one text row per item, the checked item shown selected.
 */
class ChooseListAdapter extends ArrayAdapter<String> {
    private final int checkedItem;

    ChooseListAdapter(Context context, int layout, String[] items, int checkedItem) {
        super(context, layout, R.id.title, items);
        this.checkedItem = checkedItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        row.setSelected(position == checkedItem);
        return row;
    }
}
