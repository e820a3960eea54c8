package unnamed;

import android.app.Activity;
import android.view.View;

/** The thin loading bar on top of a web page: shown while the page loads. */
public class LoadingProgressBar {
    private final View view;

    public LoadingProgressBar(Activity activity, View view) {
        this.view = view;
    }

    public void show() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
