package unnamed;

import com.jalvotra.financessdk.app.fragment.ProductRecommendFragment;

/** Reloads the recommend page from the finance service off the main thread. */
public class ReloadTask extends Thread {
    private final ProductRecommendFragment fragment;

    public ReloadTask(ProductRecommendFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dataLoader.refresh();
    }
}
