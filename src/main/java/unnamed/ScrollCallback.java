package unnamed;

import android.support.v7.widget.RecyclerView;

/** A page that wants to follow the scrolling of the post list it holds. */
public interface ScrollCallback {
    void onScrolled(RecyclerView view, int dx, int dy);
}
