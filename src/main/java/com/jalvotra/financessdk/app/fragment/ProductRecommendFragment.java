package com.jalvotra.financessdk.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.jalvotra.financessdk.widget.BulletinView;
import com.jalvotra.financessdk.widget.PtrClassicFrameLayoutExt;
import com.jalvotra.financessdk.widget.PullToRefreshHeader;
import com.jalvotra.financessdk.widget.convenientbanner.ConvenientBanner;
import com.lanrovan.finance.advert.models.WacbaoAdvert;
import com.lanrovan.finance.toprecomm.models.WacbaoTopPro;
import com.lanrovan.finance.wcbswitch.models.ActivityNoticeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import unnamed.AppManager;
import unnamed.BannerItem;
import unnamed.InitialLoadTask;
import unnamed.AppUtils;
import unnamed.SerializationUtils;
import unnamed.PageIndicatorAlign;
import unnamed.RecommendRefresher;
import unnamed.ReloadTask;
import unnamed.SdkPreferences;

/**
 * Recommendation screen: a marketing banner, a bulletin that can be closed for good,
 * pull-to-refresh, and a content frame that holds one child fragment chosen by the first top
 * product.
 */
public class ProductRecommendFragment extends BaseFragment
{
    public RecommendRefresher dataLoader = new RecommendRefresher(this, null);
    private ConvenientBanner banner;
    PtrClassicFrameLayoutExt ptrFrame;
    BulletinView bulletinView;
    /**
     * Starts with one default item so the banner has a page before any adverts arrive. showBanners
     * replaces it only when a non-empty list comes in.
     */
    private List<BannerItem> advertList = new ArrayList();
    private List<WacbaoTopPro> topProducts;

    // Entry points used by the loader tasks.
    public static List cacheTopProducts(ProductRecommendFragment fragment, List list)
    {
        fragment.topProducts = list;
        return list;
    }

    public static void showTopProducts(ProductRecommendFragment fragment, List list)
    {
        fragment.setTopProducts(list);
    }

    public static void updateBanners(ProductRecommendFragment fragment, List list)
    {
        fragment.showBanners(list);
    }

    public static List getCachedTopProducts(ProductRecommendFragment fragment)
    {
        return fragment.topProducts;
    }

    public View onSuperCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
    {
        return layoutInflater.inflate(R.layout.fin_sdk_fragment_product_recommend, paramViewGroup, false);
    }

    public void onViewCreated(View paramView, Bundle paramBundle)
    {
        super.onViewCreated(paramView, paramBundle);
        initViews();
    }

    public void onFragmentShow()
    {
        new ReloadTask(this, null).start();
    }

    private void initViews()
    {
        initBanner();
        this.bulletinView = ((BulletinView)findViewById(R.id.bulletinView));
        showBulletin();
        initPullRefresh();
        // The loader reports completion through this listener, which ends the pull-to-refresh
        // animation.
        this.dataLoader.setOnRefreshDoneListener(new ProductRecommendFragment$1(this));
        new InitialLoadTask(this, null).start();
        // Each time the fragment is shown, onFragmentShow starts another ReloadTask.
        new ReloadTask(this, null).start();
    }

    private void initBanner()
    {
        this.banner = ((ConvenientBanner)findViewById(R.id.vpMarketingBanner));
        this.advertList.add(BannerItem.createDefault());
        this.banner.setPages(new ProductRecommendFragment$2(this), this.advertList).setPageIndicator(new int[] { R.drawable.fin_sdk_circle_pager_indicator, R.drawable.fin_sdk_circle_pager_indicator_selected }).setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void initPullRefresh()
    {
        this.ptrFrame = ((PtrClassicFrameLayoutExt)findViewById(R.id.pull_refresh_scrollview));
        PullToRefreshHeader localPullToRefreshHeader = new PullToRefreshHeader(getActivity());
        this.ptrFrame.setHeaderView(localPullToRefreshHeader);
        this.ptrFrame.addPtrUIHandler(localPullToRefreshHeader);
        this.ptrFrame.setPtrHandler(new ProductRecommendFragment$3(this));
    }

    private void showBulletin()
    {
        ActivityNoticeModel localActivityNoticeModel = SdkPreferences.getSwitchSettings().activityNoticeModel;
        if ((localActivityNoticeModel == null) || (TextUtils.isEmpty(localActivityNoticeModel.content)))
            return;
        // The id is the hash of content + pageUrl. Changing either text therefore shows the
        // bulletin again, even after an earlier one was closed.
        int i = bulletinId(localActivityNoticeModel);
        // 0 is returned when no bulletin has been closed yet.
        int j = SdkPreferences.getInt("fin_has_showed_bulletin_id", 0);
        if (i == j)
            return;
        this.bulletinView.setBulletin(localActivityNoticeModel.content, localActivityNoticeModel.pageUrl);
        this.bulletinView.setOnBulletinUrlClickListener(new ProductRecommendFragment$4(this));
        // Closing stores this id, so the same bulletin stays hidden on later visits.
        this.bulletinView.setOnBulletinViewCloseListener(new ProductRecommendFragment$5(this, i));
        this.bulletinView.setVisibility(0);
    }

    private int bulletinId(ActivityNoticeModel paramActivityNoticeModel)
    {
        // content is non-empty here. A null pageUrl concatenates as "null", so it still gives a
        // stable id.
        return (paramActivityNoticeModel.content + paramActivityNoticeModel.pageUrl).hashCode();
    }

    void openWebPage(String paramString)
    {
        Intent localIntent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        localIntent.putExtra("from_url", paramString);
        startActivity(localIntent);
    }

    private void setTopProducts(List<WacbaoTopPro> paramList)
    {
        // Loader callbacks can arrive after the fragment is detached or hidden. View updates are
        // skipped then.
        if (!isFragmentAddedAndShown())
            return;
        // A null or empty list shows the empty placeholder in place of the content frame.
        if ((paramList == null) || (paramList.size() == 0))
        {
            findViewById(R.id.llEmpty).setVisibility(0);
            findViewById(R.id.flContent).setVisibility(8);
            return;
        }
        findViewById(R.id.llEmpty).setVisibility(8);
        findViewById(R.id.flContent).setVisibility(0);
        // Only the first product is displayed.
        WacbaoTopPro localWacbaoTopPro = (WacbaoTopPro)paramList.get(0);
        Fragment localFragment;
        try
        {
            localFragment = createTopProductFragment(localWacbaoTopPro);
        }
        catch (Exception localException)
        {
            // An unsupported tradeType lands here. The user gets a generic error message and the
            // current child fragment stays.
            localException.printStackTrace();
            AppManager.getToaster().show(getResources().getString(R.string.fin_sdk_app_error));
            return;
        }
        Bundle localBundle = new Bundle();
        // The product travels to the child as serialized bytes under "top_product".
        localBundle.putByteArray("top_product", SerializationUtils.serialize(localWacbaoTopPro));
        localFragment.setArguments(localBundle);
        replaceContent(R.id.flContent, localFragment);
    }

    private void replaceContent(int paramInt, Fragment paramFragment)
    {
        FragmentTransaction localFragmentTransaction = getChildFragmentManager().beginTransaction();
        localFragmentTransaction.replace(paramInt, paramFragment);
        // Lets a late loader callback commit after state was saved instead of throwing. Such a
        // transaction may be lost on restore.
        localFragmentTransaction.commitAllowingStateLoss();
    }

    private Fragment createTopProductFragment(WacbaoTopPro paramWacbaoTopPro)
    {
        // tradeType 1 gives the money-fund card, 2, 3 and 6 the equity-fund card, and 4 the P2P
        // card. Any other value throws. Case 1 falls out of the switch to the final return.
        switch (paramWacbaoTopPro.tradeType)
        {
        default:
            throw new IllegalArgumentException("不支持该产品");
        case 2:
        case 3:
        case 6:
            return new ProductRecommendEquityFundFragment();
        case 4:
            return new ProductRecommendP2PFragment();
        case 1:
        }
        return new ProductRecommendMoneyFundFragment();
    }

    private void showBanners(List<WacbaoAdvert> paramList)
    {
        if (!isFragmentAddedAndShown())
            return;
        // A null or empty advert list keeps the current pages, including the default one.
        if ((paramList == null) || (paramList.size() == 0))
            return;
        // Auto-turning stops while the backing list is rebuilt and restarts with a 4000 ms
        // interval.
        this.banner.stopTurning();
        this.advertList.clear();
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            WacbaoAdvert localWacbaoAdvert = (WacbaoAdvert)localIterator.next();
            BannerItem localBannerItem = new BannerItem();
            localBannerItem.orderNum = localWacbaoAdvert.orderNum;
            localBannerItem.linkUrl = localWacbaoAdvert.advertLinkUrl;
            localBannerItem.imageUrl = localWacbaoAdvert.advertImgUrl;
            localBannerItem.name = localWacbaoAdvert.advertName;
            localBannerItem.advertId = localWacbaoAdvert.advertId;
            this.advertList.add(localBannerItem);
        }
        // Sorted by BannerItem's natural ordering, so BannerItem must be Comparable.
        Collections.sort(this.advertList);
        this.banner.refreshPages(this.advertList);
        this.banner.startTurning(4000L);
    }

    public void onResume()
    {
        super.onResume();
        // banner is null until onViewCreated has run, hence the null checks here and in onPause.
        if (this.banner != null)
            this.banner.startTurning(4000L);
    }

    public void onPause()
    {
        super.onPause();
        if (this.banner != null)
            this.banner.stopTurning();
        // Loading is cancelled on pause. A later ReloadTask starts it again.
        this.dataLoader.cancel();
    }

}
