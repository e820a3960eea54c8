package unnamed;

import android.support.v7.widget.RecyclerView;

/** Scroll listener of the forum's lists; onListScrolled() is told of every scroll. */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onListScrolled(recyclerView, dx, dy);
    }

    public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
