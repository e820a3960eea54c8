package unnamed;

import com.jalvotra.financessdk.app.fragment.ProductRecommendFragment;

/** Shows the top products the page already holds (from an earlier load) while the page is set up. */
public class InitialLoadTask extends Thread {
    private final ProductRecommendFragment fragment;

    public InitialLoadTask(ProductRecommendFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final java.util.List cached = ProductRecommendFragment.getCachedTopProducts(fragment);
        final android.app.Activity activity = fragment.getActivity();
        if (cached != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProductRecommendFragment.showTopProducts(fragment, cached);
                }
            });
        }
    }
}
