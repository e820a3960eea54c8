package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.jalvotra.financessdk.app.fragment.ProductRecommendFragment;
import com.lanrovan.finance.advert.models.WacbaoAdvert;
import com.lanrovan.finance.toprecomm.models.WacbaoTopPro;
import com.lanrovan.finance.wcbswitch.models.WcbSwitchModel;

import java.util.Arrays;
import java.util.List;

/**
 * Loads the recommend page from the finance service: the top products, the marketing adverts and
 * the switch settings (kept for the bulletin), then hands them to the page on the main thread.
 */
public class RecommendRefresher {
    private final ProductRecommendFragment fragment;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRefreshDoneListener listener;
    private volatile int generation;

    public RecommendRefresher(ProductRecommendFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    public void setOnRefreshDoneListener(OnRefreshDoneListener listener) {
        this.listener = listener;
    }

    /** Loads off the main thread; the page gets the result on it. */
    public void refresh() {
        final int run = ++generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(run);
            }
        }).start();
    }

    private void load(final int run) {
        List<WacbaoTopPro> products = null;
        List<WacbaoAdvert> adverts = null;
        try {
            products = Arrays.asList(FinanceService.getInstance().load("/finance/recommend/top?", WacbaoTopPro[].class));
            adverts = Arrays.asList(FinanceService.getInstance().load("/finance/recommend/adverts?", WacbaoAdvert[].class));
            SdkPreferences.putSwitchSettings(FinanceService.getInstance().load("/finance/switch?", WcbSwitchModel.class));
        } catch (Exception e) {
            Logger2.error("RecommendRefresher", "refresh: " + e);
        }
        final List<WacbaoTopPro> top = products;
        final List<WacbaoAdvert> ads = adverts;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (run != generation) {
                    return;
                }
                if (top != null) {
                    ProductRecommendFragment.cacheTopProducts(fragment, top);
                    ProductRecommendFragment.showTopProducts(fragment, top);
                }
                ProductRecommendFragment.updateBanners(fragment, ads);
                if (listener != null) {
                    listener.onRefreshDone();
                }
            }
        });
    }

    /** A refresh still running hands nothing to the page. */
    public void cancel() {
        generation++;
    }
}
