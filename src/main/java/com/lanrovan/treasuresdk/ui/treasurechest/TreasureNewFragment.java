/*
 * Shows a treasure grid and an auto-advancing banner pager inside its own title bar, and receives
 * its data through overridden hooks instead of a loader. showData builds a grid view for every
 * treasure and a page for every banner, then starts the 5-second banner tick on the inherited
 * handler. showNextPage advances or wraps the pager and reposts that tick itself. The loading,
 * error and content hooks switch which of spinner, empty page and content is visible. A drag on
 * the pager pauses the tick until the page settles.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrovan.treasuresdk.R;
import com.lanrovan.treasuresdk.widget.CirclePageIndicator;
import com.lanrovan.treasuresdk.widget.LineGridView;

import java.util.ArrayList;

import unnamed.ServiceItem;
import unnamed.ServiceItemView;
import unnamed.ServiceWindowManager;
import unnamed.NetworkUtils;
import unnamed.PageTracker;

public class TreasureNewFragment extends BaseNewServiceFragment implements View.OnClickListener {
    private ViewPager bannerPager;//图
    private LineGridView gridView;//功能
    private View bannerView;//作图容器
    private CirclePageIndicator indicator;//轨迹
    private ProgressBar loadingBar;//加载
    private ViewStub emptyStub;//空白页
    private View contentContainer;//内容
    private View divider;//分割
    /**
     * The title bar. titleHidden decides its visibility when the view is built.
     */
    private View screenView = null;
    private TextView centerTitle = null;
    private TextView leftTitle = null;
    private boolean titleHidden = false;
    private NewGridAdapter gridAdapter;
    private NewBannerAdapter bannerAdapter;

    /**
     * Set by a drag on any page but the last. The next page selection or idle state clears it and
     * re-arms the tick.
     */
    private boolean userScrolling = false;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The custom title layout is the root, and the getLayoutId content is added into its
        // sw_content container, so every lookup below searches the whole tree.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.sw_custom_title, null);
        screenView = view.findViewById(R.id.sw_screen);
        // Applies a hide requested through initActionBar before the view existed.
        screenView.setVisibility(titleHidden ? View.GONE:View.VISIBLE);
        centerTitle = (TextView) screenView.findViewById(R.id.sw_head_center_text);
        leftTitle = (TextView) screenView.findViewById(R.id.sw_head_left_text);
        leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        ViewGroup content = (ViewGroup) view.findViewById(R.id.sw_content);
        content.addView(inflater.inflate(getLayoutId(), null));

        gridView = (LineGridView) view.findViewById(R.id.sw_gridView);
        bannerView = view.findViewById(R.id.sw_rlBanner);
        bannerView.setVisibility(View.GONE);
        loadingBar = (ProgressBar) view.findViewById(R.id.sw_ivWaitAnim);
        emptyStub = (ViewStub) view.findViewById(R.id.sw_empty_vs);
        if (emptyStub != null) {
            // The reload button exists only once the stub inflates, so its listener is attached at
            // inflation.
            emptyStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    if (null == stub || null == inflated) {
                        return;
                    }
                    View reload_btn = inflated.findViewById(R.id.reload_btn);
                    if (null != reload_btn) {
                        reload_btn.setOnClickListener(TreasureNewFragment.this);
                    }
                }
            });
        }
        contentContainer = view.findViewById(R.id.sw_content_container);
        divider = view.findViewById(R.id.sw_divider);
        bannerPager = (ViewPager) view.findViewById(R.id.sw_viewPager);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A drag on the last page leaves the tick running. On other pages it cancels
                    // the tick until a page selection or idle state re-arms it.
                    if (bannerAdapter.getCount() != bannerPager.getCurrentItem() + 1) {
                        userScrolling = true;
                        handler.removeMessages(0);
                    }
                }
                return false;
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (userScrolling) {
                    userScrolling = false;
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Catches a drag that settles back on the same page, where no page selection
                // fires.
                if (state == ViewPager.SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false;
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 5000);
                }
            }
        });
        indicator = (CirclePageIndicator) view.findViewById(R.id.sw_indicator);
        return view;
    }

    /** Hides this screen's own title bar, for a host that shows its own bar above it. */
    protected void initActionBar() {
        // Kept so that an onCreateView running later also hides the bar.
        titleHidden = true;
        if (screenView != null) {
            screenView.setVisibility(View.GONE);
        }
    }

    /**
     * Content placed under the title bar. A replacement layout must keep the view ids looked up in
     * onCreateView.
     */
    protected int getLayoutId() {
        return R.layout.sw_servicewindow_center;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is handled. The mask clears bit 0x200, so 0x203 and 0x003 both click
        // again the item whose id is 3.
        if (gridAdapter == null) {
            return;
        }
        ArrayList<ServiceItemView> items = gridAdapter.getItems();
        for (ServiceItemView item : items) {
            if (((requestCode & 0xFFFFFDFF) == item.getItemId())) {
                item.onClick(null);
                return;
            }
        }
    }


    @Override
    void showData(ArrayList<ServiceItem.TreasureItem> treasureItems, ArrayList<ServiceItem.BannerItem> bannerItems) {
        // A null list leaves that part as it is; an empty treasure list gives a grid with no
        // cells.
        if (treasureItems != null) {
            gridAdapter = new NewGridAdapter(getActivity());
            gridAdapter.setItems(buildGridItems(treasureItems));
            gridView.setAdapter(gridAdapter);
        }
        if (bannerItems != null) {
            bannerAdapter = new NewBannerAdapter(buildBannerViews(bannerItems));
            // Hidden when there are no pages or no network; the page views were built either way.
            if (bannerAdapter.getCount() == 0 || !NetworkUtils.isNetworkAvailable()) {
                bannerView.setVisibility(View.GONE);
                return;
            }
            bannerPager.setAdapter(bannerAdapter);
            indicator.setViewPager(bannerPager);
            indicator.setSnap(true);
            bannerView.setVisibility(View.VISIBLE);
            // Pending ticks are removed first so that repeated showData calls keep a single tick
            // chain.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        }

    }

    protected ArrayList<ServiceItemView> buildGridItems(ArrayList<ServiceItem.TreasureItem> treasureItems) {
        ArrayList<ServiceItemView> gridItemViews = new ArrayList<ServiceItemView>();
        // Every treasure gets a view; nothing is filtered out here.
        for (ServiceItem.TreasureItem item : treasureItems) {
            gridItemViews.add(ServiceItemView.create(getActivity(), item));

        }
        return gridItemViews;
    }

    protected ArrayList<View> buildBannerViews(ArrayList<ServiceItem.BannerItem> bannerItems) {
        ArrayList<View> bannerViews = new ArrayList<View>();
        for (ServiceItem.BannerItem item : bannerItems) {
            // Each page view is created right away, before showData checks the network.
            bannerViews.add(ServiceItemView.create(getActivity(), item).createView(2));
        }
        return bannerViews;
    }

    @Override
    void showNextPage() {
        // Stops the tick chain when nothing is set up or there are no pages, because the repost
        // below is then skipped.
        if (bannerPager == null || bannerAdapter == null) {
            return;
        }
        if (bannerAdapter.getCount() == 0) {
            return;
        }
        // Wraps around: with 4 pages, item 3 goes to 0 and item 1 goes to 2.
        if (bannerAdapter.getCount() == bannerPager.getCurrentItem() + 1) {
            bannerPager.setCurrentItem(0);
        } else {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
        }
        // Reposting here keeps the 5-second loop going after each advance.
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    void loadData() {
        loadingBar.setVisibility(View.VISIBLE);
        emptyStub.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    void showError() {
        loadingBar.setVisibility(View.GONE);
        emptyStub.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    @Override
    void showContent() {
        loadingBar.setVisibility(View.GONE);
        emptyStub.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    void showTitle(CharSequence title) {
        // A null title leaves the current text in place.
        if (title != null) {
            centerTitle.setText(title);
        }
    }

    @Override
    void showLeftTitle(CharSequence title) {
        if (title != null) {
            leftTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // With a network it shows the spinner and calls the inherited registerHandler for fresh
        // data; offline it only shows a toast.
        if (NetworkUtils.isNetworkAvailable()) {
            loadData();
            registerHandler();
        } else {
            ServiceWindowManager.showToastResource(R.string.sw_error_no_network);
        }
    }

    /**
     * Each page is a banner view itself, so isViewFromObject compares identity and instantiateItem
     * returns the view as its key.
     */
    public class NewBannerAdapter extends ServicePagerAdapter {

        private ArrayList<View> views;

        public NewBannerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return null == views ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (null == views) {
                return;
            }
            container.removeView(views.get(position % views.size()));
        }


        @Override
        public Object instantiateItem(View container, int position) {
            if (null == views) {
                return null;
            }
            ((ViewPager) container).addView(views.get(position % views.size()), 0);
            return views.get(position % views.size());
        }
    }


    public class NewGridAdapter extends ServiceListAdapter {
        protected ArrayList<ServiceItemView> items;
        /**
         * Cells per row; getCount pads the item count up to a multiple of it.
         */
        private final int columnCount = 3;

        public void setItems(ArrayList<ServiceItemView> items) {
            this.items = items;
        }

        public ArrayList<ServiceItemView> getItems() {
            return items;
        }

        public NewGridAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public int getCount() {
            // Rounds up to full rows: 5 items give 5 + 3 - 2 = 6 cells, and a null or empty list
            // gives 0.
            if (items != null && items.size() != 0) {
                return (items.size() % columnCount == 0) ? items.size() : (items.size() + columnCount - items.size() % columnCount);
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Padding positions past the real items return null.
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A padding cell uses the same layout as a real cell, with both children invisible so
            // the row keeps its shape.
            if (getItem(position) == null) {
                View llCommonFunction = LayoutInflater.from(activity).inflate(R.layout.sw_item_treasure_chest_common_function, null);
                llCommonFunction.findViewById(R.id.llView).setVisibility(View.INVISIBLE);
                llCommonFunction.findViewById(R.id.sw_ivStatus).setVisibility(View.INVISIBLE);
                return llCommonFunction;
            }
            // Treasures get a new view from createView(0) on each call; other items return
            // convertView unchanged.
            if (((ServiceItemView) getItem(position)).isTreasure()) {
                return items.get((int) getItemId(position)).createView(0);
            } else {
                return convertView;
            }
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
        // Drops the page listeners so they no longer call into this fragment.
        if (bannerPager != null) {
            bannerPager.clearOnPageChangeListeners();
        }
    }
}
