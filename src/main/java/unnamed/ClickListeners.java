package unnamed;

import android.view.View;

/**
 * A click listener of a binding: hands the click on to the binding with the id of the view that
 * was bound.
 */
public final class ClickListeners implements View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public ClickListeners(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
