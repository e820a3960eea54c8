package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.financessdk.app.fragment.RecommendFragment;

/** The recommend list's rows: besides the market rows, the spaces between categories (24000) and the closing row (23000). */
public class RecommendFpAdapter extends FpListAdapter {

    public RecommendFpAdapter(RecommendFragment fragment) {
        super(fragment);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItem(position).viewType;
        if (type == 23000 || type == 24000) {
            View space = new View(parent.getContext());
            space.setMinimumHeight(type == 23000 ? 32 : 16);
            return space;
        }
        return super.getView(position, convertView, parent);
    }
}
