/*
 * Shows a recommendation screen with a rotating advert banner, an optional dismissible bulletin,
 * and a content area that holds a child fragment chosen from the first top product. Once the view
 * exists, it seeds the banner with one default item, shows the bulletin unless its id matches the
 * stored closed id, wires pull-to-refresh to dataLoader, and starts an initial load task and a
 * reload task. onFragmentShow starts another reload. Static entry points let other classes cache
 * top products and push products or adverts into the view, and both view updates are skipped while
 * isFragmentAddedAndShown is false. Pull-to-refresh clears a stored flag and refreshes through
 * dataLoader, whose done listener ends the refresh animation on the UI thread.
 */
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

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.AppManager;
import unnamed.BannerHolder;
import unnamed.BannerItem;
import unnamed.BulletinCloseListener;
import unnamed.BulletinUrlClickListener;
import unnamed.InitialLoadTask;
import unnamed.AppUtils;
import unnamed.OnRefreshDoneListener;
import unnamed.SerializationUtils;
import unnamed.PageIndicatorAlign;
import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;
import unnamed.RecommendRefresher;
import unnamed.ReloadTask;
import unnamed.SdkPreferences;
import unnamed.ViewHolderCreator;

public class ProductRecommendFragment extends BaseFragment
{
    /**
     * Built with this fragment. initViews gives it a done listener, the pull-to-refresh handler
     * calls refresh on it, and onPause cancels it.
     */
    public RecommendRefresher dataLoader = new RecommendRefresher(this, null);
    private ConvenientBanner banner;
    PtrClassicFrameLayoutExt ptrFrame;
    BulletinView bulletinView;
    /**
     * Backing list handed to the banner. initBanner seeds it with one default item so the banner
     * has a page before any adverts arrive, and showBanners clears and refills this same list in
     * place.
     */
    private List<BannerItem> advertList = new ArrayList();
    /**
     * Read and written only through the static accessors getCachedTopProducts and
     * cacheTopProducts.
     */
    private List<WacbaoTopPro> topProducts;

    // Entry points used by the loader tasks.
    public static List cacheTopProducts(ProductRecommendFragment fragment, List list)
    {
        // Returns the list it stored so a caller can use the assignment inline.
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

    public View onSuperCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return layoutInflater.inflate(R.layout.fin_sdk_fragment_product_recommend, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews looks views up with findViewById, so it has to run after the layout is
        // inflated.
        initViews();
    }

    public void onFragmentShow()
    {
        // Each time the fragment is shown, a fresh reload starts, separate from the one started in
        // initViews.
        new ReloadTask(this, null).start();
    }

    private void initViews()
    {
        initBanner();
        this.bulletinView = ((BulletinView)findViewById(R.id.bulletinView));
        showBulletin();
        initPullRefresh();
        // The listener only ends the pull-to-refresh animation, and it does nothing when the
        // fragment is not added and shown.
        this.dataLoader.setOnRefreshDoneListener(new PullRefreshDoneListener(this));
        new InitialLoadTask(this, null).start();
        new ReloadTask(this, null).start();
    }

    private void initBanner()
    {
        this.banner = ((ConvenientBanner)findViewById(R.id.vpMarketingBanner));
        this.advertList.add(BannerItem.createDefault());
        // The indicator takes two drawables: the plain circle for unselected pages and the
        // selected circle for the current page.
        this.banner.setPages(new BannerHolderCreator(this), this.advertList).setPageIndicator(new int[] { R.drawable.fin_sdk_circle_pager_indicator, R.drawable.fin_sdk_circle_pager_indicator_selected }).setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
    }

    private void initPullRefresh()
    {
        this.ptrFrame = ((PtrClassicFrameLayoutExt)findViewById(R.id.pull_refresh_scrollview));
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        this.ptrFrame.setHeaderView(header);
        // The header is registered both as the header view and as a UI handler, so it follows the
        // pull states it draws.
        this.ptrFrame.addPtrUIHandler(header);
        this.ptrFrame.setPtrHandler(new RecommendRefreshHandler(this));
    }

    private void showBulletin()
    {
        ActivityNoticeModel noticeModel = SdkPreferences.getSwitchSettings().activityNoticeModel;
        // A missing notice or one with empty content shows nothing, and the bulletin view keeps
        // its layout visibility.
        if ((noticeModel == null) || (TextUtils.isEmpty(noticeModel.content)))
            return;
        int id = bulletinId(noticeModel);
        int closedId = SdkPreferences.getInt("fin_has_showed_bulletin_id", 0);
        // A bulletin the user has closed stays hidden. Changing its content or page URL produces a
        // different id, so the changed bulletin shows again.
        if (id == closedId)
            return;
        this.bulletinView.setBulletin(noticeModel.content, noticeModel.pageUrl);
        this.bulletinView.setOnBulletinUrlClickListener(new BulletinLinkClickListener(this));
        // Closing stores this id under fin_has_showed_bulletin_id, which is the key that the check
        // above reads.
        this.bulletinView.setOnBulletinViewCloseListener(new BulletinCloseRecorder(this, id));
        this.bulletinView.setVisibility(View.VISIBLE);
    }

    private int bulletinId(ActivityNoticeModel noticeModel)
    {
        // Hashes the concatenated text. A null pageUrl concatenates as the text "null", so content
        // "A" with no URL hashes "Anull".
        return (noticeModel.content + noticeModel.pageUrl).hashCode();
    }

    void openWebPage(String url)
    {
        Intent intent = AppUtils.createIntent(getActivity(), WebBaseActivity.class);
        // The web activity receives the URL under the extra key from_url.
        intent.putExtra("from_url", url);
        startActivity(intent);
    }

    private void setTopProducts(List<WacbaoTopPro> products)
    {
        if (!isFragmentAddedAndShown())
            return;
        // A null or empty list shows the empty layout and hides the content container.
        if ((products == null) || (products.size() == 0))
        {
            findViewById(R.id.llEmpty).setVisibility(View.VISIBLE);
            findViewById(R.id.flContent).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.llEmpty).setVisibility(View.GONE);
        findViewById(R.id.flContent).setVisibility(View.VISIBLE);
        // Only the first product is shown, and any later entries are ignored.
        WacbaoTopPro topProduct = (WacbaoTopPro)products.get(0);
        Fragment fragment;
        try
        {
            fragment = createTopProductFragment(topProduct);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppManager.getToaster().show(getResources().getString(R.string.fin_sdk_app_error));
            return;
        }
        Bundle arguments = new Bundle();
        // The product goes to the child as a serialized byte array under the key top_product.
        arguments.putByteArray("top_product", SerializationUtils.serialize(topProduct));
        fragment.setArguments(arguments);
        replaceContent(R.id.flContent, fragment);
    }

    private void replaceContent(int containerViewId, Fragment fragment)
    {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        // commitAllowingStateLoss lets the replacement go through even after the host has saved
        // its state, because results can arrive late. A replacement made in that window is not
        // part of the saved state.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createTopProductFragment(WacbaoTopPro topProduct)
    {
        // tradeType 2, 3 or 6 gives the equity fund fragment, and 4 gives the P2P fragment. Case 1
        // falls out of the switch to the money fund fragment, and any other value throws. For
        // example, tradeType 6 gives the equity fund fragment.
        switch (topProduct.tradeType)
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

    private void showBanners(List<WacbaoAdvert> adverts)
    {
        if (!isFragmentAddedAndShown())
            return;
        // A null or empty result leaves the current pages, including the default item, in place.
        if ((adverts == null) || (adverts.size() == 0))
            return;
        // Turning stops before the list the banner is displaying is changed, and it restarts after
        // refreshPages.
        this.banner.stopTurning();
        this.advertList.clear();
        Iterator iterator = adverts.iterator();
        while (iterator.hasNext())
        {
            WacbaoAdvert advert = (WacbaoAdvert)iterator.next();
            BannerItem bannerItem = new BannerItem();
            bannerItem.orderNum = advert.orderNum;
            bannerItem.linkUrl = advert.advertLinkUrl;
            bannerItem.imageUrl = advert.advertImgUrl;
            bannerItem.name = advert.advertName;
            bannerItem.advertId = advert.advertId;
            this.advertList.add(bannerItem);
        }
        // Sorts by BannerItem's own natural ordering, which requires BannerItem to be Comparable.
        Collections.sort(this.advertList);
        this.banner.refreshPages(this.advertList);
        // Pages turn every 4000 ms, the same interval onResume uses.
        this.banner.startTurning(4000L);
    }

    public void onResume()
    {
        super.onResume();
        // The banner is null until initViews has run, so the null check covers resumes before the
        // view exists.
        if (this.banner != null)
            this.banner.startTurning(4000L);
    }

    public void onPause()
    {
        super.onPause();
        if (this.banner != null)
            this.banner.stopTurning();
        // Cancels any load in progress when the fragment leaves the foreground.
        this.dataLoader.cancel();
    }

    public static class PullRefreshDoneListener
        implements OnRefreshDoneListener
    {
        final ProductRecommendFragment fragment;

        PullRefreshDoneListener(ProductRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        public void onRefreshDone()
        {
            if (!this.fragment.isFragmentAddedAndShown())
                return;
            // refreshComplete touches views, so it is posted to the UI thread. Nothing is posted
            // when the fragment is not added and shown.
            this.fragment.getActivity().runOnUiThread(new CompleteRefreshTask(this));
        }

        static class CompleteRefreshTask
            implements Runnable
        {
            final PullRefreshDoneListener outer;

            CompleteRefreshTask(PullRefreshDoneListener outer)
            {
                this.outer = outer;
            }

            public void run()
            {
                this.outer.fragment.ptrFrame.refreshComplete();
            }
        }
    }

    static class BannerHolderCreator
        implements ViewHolderCreator
    {
        BannerHolderCreator(ProductRecommendFragment fragment)
        {
        }

        public BannerHolder createHolder()
        {
            // Supplies a new holder for each banner page.
            return new BannerHolder();
        }
    }

    static class RecommendRefreshHandler
        implements PullRefreshHandler
    {
        final ProductRecommendFragment fragment;

        RecommendRefreshHandler(ProductRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        public boolean canRefresh(PtrFrameLayout frame, View content, View header)
        {
            // A pull starts only when PullRefreshChecks reports that the content can be pulled
            // down.
            return PullRefreshChecks.canContentPullDown(frame, content, header);
        }

        public void onRefresh(PtrFrameLayout frame)
        {
            // The flag is cleared before the refresh starts, so anything reading it during the
            // refresh sees false.
            SdkPreferences.putBoolean("fin_is_banner_loaded", false);
            this.fragment.dataLoader.refresh();
        }
    }

    static class BulletinLinkClickListener
        implements BulletinUrlClickListener
    {
        final ProductRecommendFragment fragment;

        BulletinLinkClickListener(ProductRecommendFragment fragment)
        {
            this.fragment = fragment;
        }

        public void onUrlClick(String url)
        {
            // The bulletin is dismissed before the web page opens.
            this.fragment.bulletinView.dismiss();
            this.fragment.openWebPage(url);
        }
    }

    static class BulletinCloseRecorder
        implements BulletinCloseListener
    {
        final int bulletinId;

        BulletinCloseRecorder(ProductRecommendFragment fragment, int bulletinId)
        {
            this.bulletinId = bulletinId;
        }

        public void onClose()
        {
            // Once this id is stored, showBulletin skips the same content and URL on later views.
            SdkPreferences.putInt("fin_has_showed_bulletin_id", this.bulletinId);
        }
    }
}
