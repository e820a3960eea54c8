/*
 * Extends the banner product list with a stock index header row and an announcement view, and
 * loads stock index data alongside the tab data. onSetupListView creates both header views and
 * tells announceLoader how to insert or remove the announcement so that it sits above the stock
 * index header. The initial load and each refresh call the parent first, then reload
 * announcements, then fetch stock index data. Stock index data comes from three sequential sources
 * at first and from source 3 on refresh, and every subscription goes into the shared
 * dataSubscription. Product rows are built as sections with headers, dividers and spacers, plus an
 * optional trailing description row.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.widget.StockIndexHeaderView;
import com.jalvotra.financessdk.widget.bulletin.AnnounceView;
import com.sdk.finances.http.model.FpClassifyBean;
import com.sdk.finances.http.model.FpItemBean;
import com.sdk.finances.http.model.FpTabDataBean;
import com.sdk.finances.http.model.StockIndexListBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AnnounceHideCallback;
import unnamed.AnnounceLoader;
import unnamed.AnnounceProvider;
import unnamed.AnnounceShowCallback;
import unnamed.AppManager;
import unnamed.FpDataSource;
import unnamed.FpListAdapter;
import unnamed.FundListAdapter;
import unnamed.ItemWrapper;
import unnamed.Logger2;
import unnamed.RxSchedulers;

public class FundListFragment extends BannerFpListFragment {

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_fund_fragment, null);
    }

    @Override
    protected void onSetupListView(ListView lv) {
        super.onSetupListView(lv);

        // All header and announcement wiring is skipped when there is no list view.
        if (null != fpListView) {
            // The announcement view is only created here; it enters the list later, through the
            // show callback.
            announceView = new AnnounceView(getContext());

            stockIndexHeader = new StockIndexHeaderView(getContext());
            fpListView.addHeaderView(stockIndexHeader);

            announceLoader.setAnnounceProvider(new AnnounceProvider() {
                @Override
                public AnnounceView getAnnounceView() {
                    return announceView;
                }
            });

            announceLoader.setShowCallback(new AnnounceShowCallback() {
                @Override
                public void show() {
                    // ListView shows headers in the order they were added, so the stock index
                    // header is removed and re-added to put the announcement above it.
                    fpListView.removeHeaderView(stockIndexHeader);
                    fpListView.addHeaderView(announceView);
                    fpListView.addHeaderView(stockIndexHeader);
                }
            });

            announceLoader.setHideCallback(new AnnounceHideCallback() {
                @Override
                public void hide() {
                    // Only the announcement is removed; the stock index header stays.
                    fpListView.removeHeaderView(announceView);
                }
            });
        }
    }

    @Override
    protected void onInitDisplayData() {
        super.onInitDisplayData();
        // Runs after the parent's initial load and uses the same dataSubscription, so
        // onDestroyView also cancels the announcement request.
        announceLoader.load(getActivity(), dataSubscription, 2, fpListView);
        loadInitData();
    }

    @Override
    protected void startRefreshDisplayData() {
        super.startRefreshDisplayData();
        announceLoader.load(getActivity(), dataSubscription, 2, fpListView);
        loadRefreshData();
    }

    //=========================以下是首屏数据初始化======================================
    protected void loadInitData() {
        // Sources 1, 2 and 3 are requested one after another, as with the tab data, and
        // distinctUntilChanged drops a result equal to the previous one before it reaches the
        // header.
        Observable<StockIndexListBean> dataObservable = Observable.concat(
                FpDataSource.getStockIndexList(1),
                FpDataSource.getStockIndexList(2),
                FpDataSource.getStockIndexList(3)
        );
        dataSubscription.add(
                dataObservable.distinctUntilChanged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new Subscriber<StockIndexListBean>() {
                            @Override
                            public void onCompleted() {
                                Logger2.info("FundFragment", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // On error the header keeps whatever it showed before, because
                                // updateStockIndex ignores null.
                                AppManager.getToaster().show(ex.getMessage());
                                updateStockIndex(null);
                                Logger2.error("FundFragment", "onError: " + ex);
                            }

                            @Override
                            public void onNext(StockIndexListBean bean) {
                                Logger2.info("FundFragment", "onNext: " + " type: " + bean.getDataType() + " " + bean);
                                updateStockIndex(bean);
                            }
                        })
        );
    }

    //=========================以下是刷新======================================
    protected void loadRefreshData() {
        // A refresh fetches only source 3, debounced by the same one-second window as the tab
        // data.
        Observable<StockIndexListBean> obs = FpDataSource.getStockIndexList(3);
        dataSubscription.add(
                obs.debounce(DATA_REQUEST_DEBOUNCE_TIME, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread())
                        .subscribe(new Subscriber<StockIndexListBean>() {
                            @Override
                            public void onCompleted() {
                                Logger2.info("FpListFragment", "onCompleted");
                            }

                            @Override
                            public void onError(Throwable ex) {
                                AppManager.getToaster().show(ex.getMessage());
                                // Both this and the tab refresh call stopRefreshLoading; whichever
                                // finishes first closes the spinner, and the later call finds
                                // nothing refreshing and does nothing.
                                stopRefreshLoading();
                                Logger2.error("FpListFragment", "onError: " + ex);
                            }

                            @Override
                            public void onNext(StockIndexListBean bean) {
                                Logger2.info("FpListFragment", "onNext: " + " type: " + bean.getDataType() + " " + bean);
                                stopRefreshLoading();
                                updateStockIndex(bean);
                            }
                        })
        );
    }

    private void updateStockIndex(StockIndexListBean bean) {
        // A null bean leaves the header's current data unchanged.
        if (null != bean) {
            stockIndexHeader.bindData(bean);
        }
    }

    @Override
    protected void updateFpListData(FpTabDataBean bean) {
        ArrayList<ItemWrapper> retList = new ArrayList<>();
        if (null != bean) {
            ArrayList<FpClassifyBean> classifies = bean.getClassifies();
            if (null != classifies && classifies.size() > 0) {
                retList.addAll(onConvertRawDataToDisplayItems(classifies));
                // The description row, view type 10000 carrying bean.getDesc(), goes after all
                // product rows, and only when there are rows and the text is non-empty.
                if (retList.size() > 0 && !TextUtils.isEmpty(bean.getDesc())) {
                    retList.add(new ItemWrapper(10000, bean.getDesc()));
                }
            } else {
                retList.add(new ItemWrapper(VIEW_TYPE_EMPTY, null));
            }
        } else {
            retList.add(new ItemWrapper(VIEW_TYPE_EMPTY, null));
        }
        fpAdapter.setItems(retList);
    }

    /**
     * Example: classification A with products p1 and p2, and classification B with none, give
     * header A, p1, divider, p2, section space, header B; spacers go only between sections, and
     * dividers only between products of one section.
     */
    protected ArrayList<ItemWrapper> onConvertRawDataToDisplayItems(ArrayList<FpClassifyBean> classifies) {
        ArrayList<ItemWrapper> retList = new ArrayList<>();
        int classifyCount = classifies.size();
        for (int i = 0; i < classifyCount; i++) {
            FpClassifyBean classify = classifies.get(i);
            if (0 != i) {
                // 一级分类之间添加间隔
                retList.add(new ItemWrapper(VIEW_TYPE_SECTION_SPACE, null));
            }
            // 一级标题
            retList.add(new ItemWrapper(VIEW_TYPE_HEADER, classify));
            // 列表
            ArrayList<FpItemBean> fpItems = classify.getProducts();
            // A null products list counts as zero, leaving a section with only its header.
            int products = (null != fpItems) ? fpItems.size() : 0;
            for (int j = 0; j < products; j++) {
                FpItemBean fpItem = fpItems.get(j);
                // Product rows use the product's own type as their view type, so the adapter
                // returned by onCreateFpListAdapter has to handle those values too.
                retList.add(new ItemWrapper(fpItem.getType(), fpItem));
                if (j < products - 1) {
                    // 分割线
                    retList.add(new ItemWrapper(VIEW_TYPE_DIVIDER, null));
                }
            }
        }
        return retList;
    }

    @Override
    protected FpListAdapter onCreateFpListAdapter() {
        // The list wiring in the parent's onViewCreated attaches whatever adapter this returns.
        return new FundListAdapter(this);
    }

    /**
     * Created with the fragment; its provider and callbacks are set in onSetupListView, which runs
     * before onInitDisplayData first calls load.
     */
    private AnnounceLoader announceLoader = new AnnounceLoader();
    /**
     * Both views are created in onSetupListView and stay null if there was no list view.
     */
    AnnounceView announceView;
    StockIndexHeaderView stockIndexHeader;
}
