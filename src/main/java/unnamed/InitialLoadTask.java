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
        if (cached != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProductRecommendFragment.showTopProducts(fragment, cached);
                }
            });
        }
    }
}
