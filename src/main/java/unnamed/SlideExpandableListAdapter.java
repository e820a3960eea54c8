package unnamed;

import android.view.View;
import android.widget.ListAdapter;

import com.lanrovan.sdk.ebanklogin.app.widget.AbstractSlideExpandableListAdapter;
import com.sdkebanklogin.R;

/**
 * Sliding rows whose toggle is the view "expandable_toggle_button" and whose hidden area is
 * "expandable".
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {

    public SlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public View getExpandToggleButton(View parent) {
        return parent.findViewById(R.id.expandable_toggle_button);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(R.id.expandable);
    }
}
