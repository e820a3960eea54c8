package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sdk.finances.http.model.BannerListBean;
import com.sdk.finances.http.model.FpTabDataBean;
import com.sdk.finances.http.model.StockIndexListBean;
import com.sdk.finances.http.model.FpTabListBean;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The finance market's data from three sources (type): 1 the copy in memory, 2 the stored copy,
 * 3 the finance service (which refreshes both copies). A source with no copy emits nothing. Also the market's banners and the fund tab's stock indices.
 */
public final class FpDataSource {
    private static final Map<String, Object> memory = new HashMap<>();
    private static final Gson gson = new Gson();

    private FpDataSource() {
    }

    /** The market's tabs. */
    public static Observable<FpTabListBean> loadTabs(final int type) {
        return load("market_tabs", "/finance/market/tabs?", FpTabListBean.class, type).map(new Mapper<FpTabListBean, FpTabListBean>() {
            @Override
            public FpTabListBean apply(FpTabListBean bean) {
                bean.setDataType(type);
                return bean;
            }
        });
    }

    /** A tab's product sections. */
    public static Observable<FpTabDataBean> getTabData(int tabId, final int type) {
        return load("market_tab_" + tabId, "/finance/market/tab?tabId=" + tabId, FpTabDataBean.class, type).map(new Mapper<FpTabDataBean, FpTabDataBean>() {
            @Override
            public FpTabDataBean apply(FpTabDataBean bean) {
                bean.setDataType(type);
                return bean;
            }
        });
    }

    /** The stock indices of the fund tab. */
    public static Observable<StockIndexListBean> getStockIndexList(final int type) {
        return load("market_stock_index", "/finance/market/stockIndex?", StockIndexListBean.class, type).map(new Mapper<StockIndexListBean, StockIndexListBean>() {
            @Override
            public StockIndexListBean apply(StockIndexListBean bean) {
                bean.setDataType(type);
                return bean;
            }
        });
    }

    /** The market's banner adverts. */
    public static Observable<BannerListBean> getBanners(final int type) {
        return load("market_banners", "/finance/market/banners?", BannerListBean.class, type).map(new Mapper<BannerListBean, BannerListBean>() {
            @Override
            public BannerListBean apply(BannerListBean bean) {
                bean.setDataType(type);
                return bean;
            }
        });
    }

    private static <T> Observable<T> load(final String key, final String path, final Class<T> type, final int source) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                synchronized (memory) {
                    if (source == 1) {
                        return type.cast(memory.get(key));
                    }
                    if (source == 2) {
                        String json = store().getString(key, null);
                        return json == null ? null : gson.fromJson(json, type);
                    }
                }
                T fresh = FinanceService.getInstance().load(path, type);
                synchronized (memory) {
                    memory.put(key, fresh);
                    store().edit().putString(key, gson.toJson(fresh)).apply();
                }
                return gson.fromJson(gson.toJson(fresh), type);
            }
        }).filter(new Mapper<T, Boolean>() {
            @Override
            public Boolean apply(T bean) {
                return bean != null;
            }
        });
    }

    private static SharedPreferences store() {
        return AppManager.getContext().getSharedPreferences("fin_sdk_market", Context.MODE_PRIVATE);
    }
}
