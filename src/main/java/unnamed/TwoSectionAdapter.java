package unnamed;

import android.widget.BaseAdapter;

/**
 * A list of two sections, each under a heading that shows only while its section holds entries.
 * Entries are indexed across both sections; headings hold none.
 */
public abstract class TwoSectionAdapter extends BaseAdapter {

    protected abstract int firstCount();

    protected abstract int secondCount();

    /** The view type of the first or second section's heading or entries. */
    protected abstract int viewType(boolean first, boolean heading);

    @Override
    public int getCount() {
        return (firstCount() > 0 ? firstCount() + 1 : 0) + (secondCount() > 0 ? secondCount() + 1 : 0);
    }

    /** The entry's index across both sections, or -1 on a heading. */
    protected int entryIndex(int position) {
        if (firstCount() > 0) {
            if (position == 0) {
                return -1;
            }
            if (position <= firstCount()) {
                return position - 1;
            }
            position -= firstCount() + 1;
        }
        return position == 0 ? -1 : firstCount() + position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType(firstCount() > 0 && position <= firstCount(), entryIndex(position) < 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return entryIndex(position) >= 0;
    }
}
