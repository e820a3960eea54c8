package unnamed;

import android.database.DataSetObserver;

import com.lanrovan.creditcardmgr.ui.view.SimpleListView;

/**
 * Keeps a SimpleListView's children in step with its adapter whenever the adapter's data changes.
 */
public class AdapterDataSetObserver extends DataSetObserver {

    private final SimpleListView listView;

    public AdapterDataSetObserver(SimpleListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.syncChildren();
    }

    @Override
    public void onInvalidated() {
        listView.syncChildren();
    }
}
