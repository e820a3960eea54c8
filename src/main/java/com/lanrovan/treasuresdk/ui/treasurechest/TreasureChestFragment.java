/*
 * Shows the treasure chest screen: a three-column grid of hot treasure items above an
 * auto-advancing banner pager. On creation it clears the cached items if the stored uid differs
 * from the bridge's uid. If either cache file exists it starts loader 1 to build views from the
 * cache, otherwise it shows the spinner. In both cases it asks ServiceWindowRequests for fresh
 * treasures and banners, passing the shared MessageHandler. That handler either refreshes which of
 * loading, empty and content is visible, restarts the loader to rebuild the views, or, for message
 * 0, flips the banner and reposts itself every 5000 ms. Touch and page listeners pause that loop
 * while the user drags and re-arm it afterwards.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.lanrovan.treasuresdk.R;
import com.lanrovan.treasuresdk.widget.CirclePageIndicator;
import com.lanrovan.treasuresdk.widget.LineGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ServiceItem;
import unnamed.ServiceItemView;
import unnamed.ServicePrefs;
import unnamed.ServiceWindowManager;
import unnamed.ServiceWindowRequests;
import unnamed.NetworkUtils;
import unnamed.ServiceBridgeImpl;
import unnamed.PageTracker;

/**
 * 类: 宝箱Fragment
 */
public class TreasureChestFragment extends BaseServiceWindowFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {

    private ViewPager bannerPager;//图
    private BannerAdapter bannerAdapter;
    private LineGridView gridView;//功能
    private GridAdapter gridAdapter;
    private View bannerView;//作图容器
    private CirclePageIndicator indicator;//轨迹
    /**
     * Carries both the callbacks from the request calls in registerHandler and the what-0 ticks
     * that drive banner auto-advance.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Set when the user drags the banner. The next page selection, or the pager settling back
     * to idle, clears it and re-arms auto-advance.
     */
    private boolean userScrolling = false;//用户触摸左右导航

    /**
     * These three views form one state: showLoading, showEmpty and showContent each make exactly
     * one of them visible and hide the other two.
     */
    private ProgressBar loadingBar;//加载进度
    private ViewStub emptyStub;//空白页
    private View contentContainer;//内容
    private View divider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        //上下文为空时初始化
        if (ServiceWindowManager.getContext() == null) {
            // Runs init only when no context is set, so an earlier init and its bridge are left in
            // place.
            ServiceWindowManager.init(activity, new ServiceBridgeImpl());
        }

        String lefttitle = activity.getIntent().getStringExtra("lefttitle");
        // Falls back to R.string.lefttitle when the extra is missing or empty.
        showLeftTitle(TextUtils.isEmpty(lefttitle) ? getResources().getString(R.string.lefttitle) : lefttitle);

        // With the default -1, a first run compares unequal to any real uid other than -1, so the
        // caches are cleared and the uid is stored.
        long oldUid = ServicePrefs.getLong2("uid", -1L);
        long newUid = ServiceWindowManager.getBridge().getUid();
        // A different user must not see the previous user's cached treasures and banners, so both
        // caches are cleared before the loader can read them.
        if (newUid != oldUid) {
            ServiceItem.TreasureItem.clearTreasures();
            ServiceItem.BannerItem.clearBanners();
            ServicePrefs.putLong2("uid", newUid);
        }

        // With no cache on disk the loader would have nothing to show, so only the spinner
        // appears. With either file present, loader 1 builds the views from the cache at once
        // while the requests below refresh it.
        if (!ServiceItem.TreasureItem.fileExists() && !ServiceItem.BannerItem.fileExists()) {
            showLoading();
        } else {
            getLoaderManager().initLoader(1, null, this);
        }
        // Runs in both branches, so fresh data is requested even when cached data is already
        // shown.
        registerHandler();
    }


    /**
     * 注册handler，加载数据
     */
    private void registerHandler() {
        ServiceWindowRequests.loadTreasures(handler);
        ServiceWindowRequests.loadBanners(handler);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        gridView = (LineGridView) content.findViewById(R.id.sw_gridView);
        bannerView = content.findViewById(R.id.sw_rlBanner);
        // Stays hidden until onLoadFinished has at least one banner view and a network.
        bannerView.setVisibility(View.GONE);
        loadingBar = (ProgressBar) content.findViewById(R.id.sw_ivWaitAnim);
        emptyStub = (ViewStub) content.findViewById(R.id.sw_empty_vs);
        if (emptyStub != null) {
            // The reload button exists only after the stub inflates, so its click listener is
            // attached when that happens.
            emptyStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    if (null == stub || null == inflated) {
                        return;
                    }
                    View reload_btn = inflated.findViewById(R.id.reload_btn);
                    if (null != reload_btn) {
                        reload_btn.setOnClickListener(TreasureChestFragment.this);
                    }
                }
            });
        }
        contentContainer = content.findViewById(R.id.sw_content_container);
        divider = content.findViewById(R.id.sw_divider);
        bannerPager = (ViewPager) content.findViewById(R.id.sw_viewPager);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A drag on the last page does not cancel auto-advance. On any other page it
                    // does, and the page selection or idle state that follows re-arms it.
                    if (bannerAdapter.getCount() != bannerPager.getCurrentItem() + 1) {
                        userScrolling = true;
                        handler.removeMessages(0);
                    }
                }
                // Returning false lets the ViewPager still handle the drag itself.
                return false;
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a user drag re-arms the 5-second tick here. Selections made by showNextPage
                // leave userScrolling false, and the handler reposts on its own.
                if (userScrolling) {
                    userScrolling = false;
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Covers a drag that settles back on the same page, where onPageSelected is not
                // called. Removing first leaves a single pending tick.
                if (state == ViewPager.SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false;
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        });
        indicator = (CirclePageIndicator) content.findViewById(R.id.sw_indicator);
        return content;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.sw_servicewindow_center;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is left to the superclass call above and goes no further.
        if (requestCode == 100) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && gridAdapter != null) {
            ArrayList<ServiceItemView> items = gridAdapter.getItems();
            for (ServiceItemView item : items) {
                // The mask clears bit 0x200 before comparing with the item id, so requestCode
                // 0x205 (517) and 0x005 both match the item whose id is 5. The first match is
                // clicked again and the loop stops.
                if (((requestCode & 0xFFFFFDFF) == item.getItemId())) {
                    item.onClick(null);
                    return;
                }
            }
        }
    }


    /**
     * 显示下一页
     */
    private void showNextPage() {
        // Wraps to the first page. With 3 banners, current item 2 plus one equals the count, so
        // page 0 is shown; from item 1 it moves to 2.
        if (bannerAdapter.getCount() == bannerPager.getCurrentItem() + 1) {
            bannerPager.setCurrentItem(0);
        } else {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
        }
    }

    /**
     * 显示加载
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        emptyStub.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * 显示空白页
     */
    private void showEmpty() {
        loadingBar.setVisibility(View.GONE);
        emptyStub.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    /**
     * 显示内容
     */
    private void showContent() {
        loadingBar.setVisibility(View.GONE);
        emptyStub.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handles the reload button. With a network it goes back to the spinner and repeats both
        // requests; offline it only shows a toast and keeps the empty page.
        if (NetworkUtils.isNetworkAvailable()) {
            showLoading();
            registerHandler();
        } else {
            ServiceWindowManager.showToastResource(R.string.sw_error_no_network);
        }
    }

    /**
     * Holds the fragment weakly, so queued 5-second banner ticks do not keep a destroyed fragment
     * alive. It drops every message once the fragment is gone or its activity is missing or
     * finishing.
     */
    static class MessageHandler extends Handler {
        private WeakReference<TreasureChestFragment> fragmentRef;

        private MessageHandler(TreasureChestFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef.get() == null || fragmentRef.get().getActivity() == null) {
                return;
            }
            if (fragmentRef.get().getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                // What 10000 and 10002 both switch to content, then fall back to the empty page if
                // neither cache file exists after the request.
                case 10000:
                case 10002:
                    fragmentRef.get().showContent();
                    if (!ServiceItem.TreasureItem.fileExists() && !ServiceItem.BannerItem.fileExists()) {
                        fragmentRef.get().showEmpty();
                    }
                    return;
                case 10001:
                    // Rebuilds the grid and banners from the cache by restarting loader 1, with
                    // this fragment as the callbacks.
                    fragmentRef.get().getLoaderManager().restartLoader(1, null, fragmentRef.get());
                    return;
                // Any other what, including 0, is a banner tick: it advances one page and
                // schedules the next tick 5000 ms later. With no pager, no adapter or no pages,
                // nothing is reposted, so the chain stops.
                case 0:
                default:
                    if (fragmentRef.get().bannerPager == null || fragmentRef.get().bannerAdapter == null) {
                        return;
                    }
                    if (fragmentRef.get().bannerAdapter.getCount() == 0) {
                        return;
                    }
                    fragmentRef.get().showNextPage();
                    sendEmptyMessageDelayed(0, 5000);
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        final Activity activity = getActivity();

        // Returns no loader when the fragment has no activity, since the item views are created
        // with it as their context.
        if (activity == null) {
            return null;
        }
        return new AsyncTaskLoader(activity) {
            @Override
            public Object loadInBackground() {
                return loadData();
            }

            @Override
            public void onStartLoading() {
                forceLoad();
            }

            // Runs on the loader's background thread. A null list from either load leaves that
            // side empty, and only hot treasures and enabled banners get views.
            public ChestData loadData() {
                ChestData chestData = new ChestData();
                ArrayList<ServiceItemView> gridItemViews = new ArrayList<ServiceItemView>();
                List<ServiceItem.TreasureItem> treasureItems = ServiceItem.TreasureItem.loadTreasures();
                if (treasureItems != null) {
                    for (ServiceItem.TreasureItem item : treasureItems) {
                        if (item.isHotItem()) {
                            gridItemViews.add(ServiceItemView.create(activity, item));
                        }
                    }
                }

                ArrayList<ServiceItemView> bannerItemViews = new ArrayList<ServiceItemView>();
                List<ServiceItem.BannerItem> bannerItems = ServiceItem.BannerItem.loadBanners();
                if (bannerItems != null) {
                    for (ServiceItem.BannerItem item : bannerItems) {
                        if (item.isEnabled()) {
                            bannerItemViews.add(ServiceItemView.create(activity, item));
                        }
                    }
                }
                chestData.gridItems = gridItemViews;
                chestData.bannerItems = bannerItemViews;
                return chestData;
            }
        };
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {

        FragmentActivity activity = getActivity();
        // A null result or a detached fragment shows the empty page and skips all adapter setup.
        if (data == null || activity == null) {
            showEmpty();
            return;
        }
        ChestData chestData = (ChestData) data;
        // Either list being non-empty is enough to show the content area.
        if (chestData.gridItems.size() > 0 || chestData.bannerItems.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }
        if (chestData.gridItems != null) {
            gridAdapter = new GridAdapter(activity);
            gridAdapter.setItems(chestData.gridItems);
            gridView.setAdapter(gridAdapter);
        }
        if (chestData.bannerItems != null) {
            List views = new ArrayList();
            // Banner views are created only while a network is available. Offline the list stays
            // empty and the banner area is hidden below.
            if (NetworkUtils.isNetworkAvailable()) {
                View ban;
                for (ServiceItemView item : chestData.bannerItems) {
                    ban = item.createView(2);
                    views.add(ban);
                }
            }
            bannerAdapter = new BannerAdapter(views);
            // The network is checked again here, so a connection lost while the views were built
            // also hides the banner.
            if (bannerAdapter.getCount() == 0 || !NetworkUtils.isNetworkAvailable()) {
                bannerView.setVisibility(View.GONE);
                return;
            }
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.setSnap(true);
            bannerView.setVisibility(View.VISIBLE);
            // Removing pending ticks first keeps a single tick chain when the loader finishes more
            // than once, for example after restartLoader.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    /**
     * Pads the grid out to full rows of three. The padding positions get an invisible placeholder
     * cell.
     */
    class GridAdapter extends BaseAdapter {

        private ArrayList<ServiceItemView> items;
        private Activity activity;//上下文

        public ArrayList<ServiceItemView> getItems() {
            return items;
        }

        public GridAdapter(Activity activity) {
            this.activity = activity;
        }

        public void setItems(ArrayList<ServiceItemView> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // An empty list gives 0. Otherwise the count rounds up to a multiple of 3: 7 items
            // give 7 + 3 - 1 = 9 cells, and 6 items give 6.
            if (items.size() == 0) {
                return 0;
            }
            //设置填充数
            return (items.size() % 3 == 0) ? items.size() : (items.size() + 3 - items.size() % 3);
        }

        @Override
        public Object getItem(int position) {
            // Positions past the real items are padding cells and return null.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Null means a padding cell. The inflated layout keeps its space in the row, with both
            // children invisible.
            if (getItem(position) == null) {
                //填充空白格
                View llCommonFunction = LayoutInflater.from(activity).inflate(R.layout.sw_item_treasure_chest_common_function, null);
                llCommonFunction.findViewById(R.id.llView).setVisibility(View.INVISIBLE);
                llCommonFunction.findViewById(R.id.sw_ivStatus).setVisibility(View.INVISIBLE);
                return llCommonFunction;
            }
            // Treasure items build a fresh view with createView(0) on each call; any other item
            // hands back convertView unchanged.
            if (((ServiceItemView) getItem(position)).isTreasure()) {
                return items.get((int) getItemId(position)).createView(0);
            }
            return convertView;
        }
    }


    /**
     * Each page is a prebuilt banner view, used directly as its own page key, which is why
     * isViewFromObject compares identity.
     */
    class BannerAdapter extends PagerAdapter {

        private List<View> views;

        public BannerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (views == null) {
                return;
            }
            // Because getCount is the list size, position % size equals position for every index
            // the pager passes in.
            container.removeView(views.get(position % views.size()));
        }

        /**
         * Adds the view at child index 0 and returns that same view as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            if (views == null) {
                return null;
            }
            ((ViewPager) container).addView(views.get(position % views.size()), 0);
            return views.get(position % views.size());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPage((Object) TreasureChestFragment.class);
    }

    @Override
    public void onStop() {
        super.onStop();
        PageTracker.leavePage(TreasureChestFragment.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the page listeners so they no longer reach this fragment's handler and fields.
        if (bannerPager != null) {
            bannerPager.clearOnPageChangeListeners();
        }
    }

    /**
     * Result of the background load: views for hot treasures and for enabled banners, passed from
     * loadInBackground to onLoadFinished.
     */
    static final class ChestData {
        ArrayList<ServiceItemView> gridItems;
        ArrayList<ServiceItemView> bannerItems;

        private ChestData() {
        }
    }
}
