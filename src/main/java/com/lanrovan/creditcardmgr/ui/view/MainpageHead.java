/*
 * Home-page header that shows recommendation items as swipeable pages in a view pager with a dot
 * indicator, or a placeholder that either spins a loading icon or shows a tap-to-retry message.
 * updateAllData2 stores the list, and refreshHeadViews turns each "card", "guard" or "news" item
 * into a reused page view and hands the pages to the adapter. setNoDataVisiable swaps the content
 * area and the placeholder, and hasMessage decides which placeholder state comes back. Events go
 * out through OnHeadListener: a repay setting on the card page, and a tap on the message
 * placeholder asking for a reload.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.BaseFragment;
import com.lanrovan.treasuresdk.widget.CirclePageIndicator;
import com.lanrovan.creditcardmgr.vo.PersonInfo;
import com.lanrovan.creditcardmgr.vo.RecommendPerson;
import com.lanrovan.treasuresdk.widget.SensitiveViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeadPagerAdapter;
import unnamed.Logger;
import unnamed.OnHeadListener;
import unnamed.RepaySetListener;
import unnamed.CardClickCallback;
import unnamed.StringUtils2;

public class MainpageHead extends RelativeLayout {

    private Context context;
    private SensitiveViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    private LayoutInflater layoutInflater;
    /**
     * Must be set before a card page's repay action fires, because that path calls it without a
     * null check; the placeholder tap path does check for null.
     */
    OnHeadListener onHeadListener;
    /**
     * Handed to the card page on each refresh, so a callback set later reaches an existing card
     * page at the next refreshHeadViews.
     */
    private CardClickCallback oneKeyGetInterface;

    //轮播之外更新部分
    private IndexCardLayout cardLayout;
    /**
     * Page views are created the first time their item type appears and are updated through
     * setInfo on later refreshes, so the same view objects stay in the pager.
     */
    private IndexGuardLayout guardLayout;
    private IndexYouhuiLayout youhuiLayout;

    /**
     * Already created by the constructor; refreshHeadViews only recreates it when it is null.
     */
    private HeadPagerAdapter headAdapter;

    /**
     * Holds the latest list; after updateAllData2 it is never null, at worst empty.
     */
    private ArrayList<RecommendPerson> recommendPersons;
    /**
     * The personalizeInfo of the last "card" item seen by the latest refresh, null when the list
     * had none; updateCardInfo also replaces it.
     */
    private PersonInfo showCardInfo;

    //数据加载中View
    View contentView;
    View noDataView;
    View loadingView;
    TextView statusText;
    RotateAnimation rotateAnimation;
    /**
     * True after showNoDataText and false after showLoading; setNoDataVisiable reads it to restore
     * either the message or the spinner.
     */
    private boolean hasMessage;
    private boolean isWhite = true;

    /**
     * setIsWhite(true) shows the placeholder first, but updateAllData2 then resets visibility from
     * the data: with three items, refreshHeadViews ends with setNoDataVisiable(false) and the
     * pages show.
     */
    public MainpageHead(BaseFragment fragment, ArrayList<RecommendPerson> recommendPersons) {
        this(fragment.getActivity());

        Logger.log("emptyheader   new MainpageHead()", "");
        setIsWhite(true);
        updateAllData2(recommendPersons);
    }

    /**
     * A null list becomes an empty one, which leads refreshHeadViews to show the placeholder.
     */
    public void updateAllData2(ArrayList<RecommendPerson> recommendPersons) {
        if (recommendPersons == null || recommendPersons.size() < 0) {
            recommendPersons = new ArrayList<RecommendPerson>();
        }
        Logger.log("emptyheader   updateAllData()", "recommendPersons.size():" + recommendPersons.size());
        this.recommendPersons = recommendPersons;
        refreshHeadViews();
    }

    /**
     * True always shows the placeholder; false shows the content only when the current list is
     * non-empty. Pages are not rebuilt here.
     */
    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
        if (isWhite) {
            setNoDataVisiable(true);
        } else {
            if (recommendPersons != null && recommendPersons.size() > 0) {
                setNoDataVisiable(false);
            } else {
                setNoDataVisiable(true);
            }
        }

    }


    /**
     * Pages follow the list order and items of other types are skipped; a non-empty list holding
     * only unknown types still shows the content area, with an empty page list.
     */
    private void refreshHeadViews() {
        if (recommendPersons != null && recommendPersons.size() > 0) {

            List<View> headViewList = new ArrayList<View>();

            // Cleared first so that a list without a "card" item leaves no stale card info behind.
            showCardInfo = null;
            for (RecommendPerson recommendPerson : recommendPersons) {
                switch (recommendPerson.type) {
                    case "card":
                        showCardInfo = recommendPerson.personalizeInfo;
                        if (cardLayout == null) {
                            cardLayout = new IndexCardLayout(context, showCardInfo);
                        } else {
                            cardLayout.setInfo(showCardInfo);
                        }
                        // Reapplied on every refresh so a callback set after the card page was
                        // built still reaches it.
                        cardLayout.setOneKeyGetInterface(oneKeyGetInterface);
                        headViewList.add(cardLayout);
                        break;
                    case "guard":
                        if (guardLayout == null) {
                            guardLayout = new IndexGuardLayout(context, recommendPerson.personalizeInfo);
                        } else {
                            guardLayout.setInfo(recommendPerson.personalizeInfo);
                        }
                        headViewList.add(guardLayout);
                        break;
                    case "news":
                        if (youhuiLayout == null) {
                            youhuiLayout = new IndexYouhuiLayout(context, recommendPerson.personalizeInfo);
                        } else {
                            youhuiLayout.setInfo(recommendPerson.personalizeInfo);
                        }
                        headViewList.add(youhuiLayout);
                        break;
                }
            }

            // Set on the cached card page whenever one exists, even when the current list has no
            // "card" item.
            if (cardLayout != null) {
                cardLayout.setOnRepaySetClick(new RepaySetListener() {
                    @Override
                    public void onRepaySet(long clickTime, int position, boolean isPriority) {
                        onHeadListener.onRefreshCard(clickTime, position, isPriority);
                    }
                });
            }

            if (headAdapter == null) {
                headAdapter = new HeadPagerAdapter(this);
                viewPager.setAdapter(headAdapter);
            }
            // Replaces the whole page set with this refresh's pages.
            headAdapter.setViews(headViewList);

            setNoDataVisiable(false);
        } else {
            setNoDataVisiable(true);
        }
    }

    public void setCurrentPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public MainpageHead(Context context) {
        this(context, null);
    }

    public MainpageHead(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself; the loading icon and status text are looked up
     * inside the no-data view, not the whole layout.
     */
    public MainpageHead(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_mainpage_head, this);
        viewPager = (SensitiveViewPager) findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        contentView = findViewById(R.id.content_view);
        noDataView = findViewById(R.id.no_data_view);
        loadingView = noDataView.findViewById(R.id.loading_view);
        statusText = (TextView) (noDataView.findViewById(R.id.status));

        headAdapter = new HeadPagerAdapter(this);
        viewPager.setAdapter(headAdapter);
        // Binding the indicator to the pager keeps its dots in step with the shown page.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setSnap(true);

        // One full turn about the view's centre every 2 seconds; the identity interpolator keeps
        // the speed constant, and INFINITE repeats until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2 * 1000);
        rotateAnimation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }


    public void setOnHeadListener(OnHeadListener listener) {
        this.onHeadListener = listener;
    }

    public void setOneKeyGetInterface(CardClickCallback oneKeyGetInterface) {
        this.oneKeyGetInterface = oneKeyGetInterface;
    }

    /**
     * Showing restores the last placeholder state (message if hasMessage, otherwise spinner);
     * hiding stops the spin so it does not keep running behind the content.
     */
    private void setNoDataVisiable(boolean isVisiable) {
        if (isVisiable) {
            if (hasMessage) {
                // The empty string keeps the current status text, because showNoDataText skips
                // empty text, but it re-registers the retry tap.
                showNoDataText("");
            } else {
                showLoading();
            }
            contentView.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
        } else {
            if (loadingView.getAnimation() != null) {
                loadingView.clearAnimation();
            }
            contentView.setVisibility(VISIBLE);
            noDataView.setVisibility(GONE);
        }
    }

    /**
     * Stops the spinner and arms the placeholder: a tap switches back to loading and asks the
     * listener for new recommendations. Null or empty text keeps the previous message.
     */
    public void showNoDataText(String statusTextNow) {
        hasMessage = true;
        if (loadingView.getAnimation() != null) {
            loadingView.clearAnimation();
        }
        if (!StringUtils2.isNullOrEmpty(statusTextNow))
            statusText.setText(statusTextNow);
        noDataView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (onHeadListener != null) {
                    onHeadListener.onRefreshRecommend();
                }
            }
        });
    }

    public void showLoading() {
        hasMessage = false;
        loadingView.startAnimation(rotateAnimation);
        statusText.setText("正在更新信用卡信息");
        // Removing the tap handler means taps while loading do nothing until a message is shown
        // again.
        noDataView.setOnClickListener(null);
    }

    public PersonInfo getShowCardInfo() {
        return showCardInfo;
    }

    /**
     * Updates the card page in place without rebuilding the pager; with no card page yet, only the
     * stored value changes.
     */
    public void updateCardInfo(PersonInfo personInfo) {
        showCardInfo = personInfo;
        if (cardLayout != null) {
            cardLayout.setInfo(showCardInfo);
        }
    }
}
