/*
 * A list fragment whose list carries a banner carousel as its header, starting from one
 * placeholder item. onInitDisplayData loads banner groups 1, 2 and 3 in order, and a pull refresh
 * reloads only group 3 and ends the refresh indicator. Each delivered list goes through
 * setBanners, which replaces the shown items but ignores empty results and any result arriving
 * while the fragment is not added and shown. Carousel turning follows the fragment's show and hide
 * callbacks.
 */
package com.jalvotra.financessdk.app.fragment;

import android.view.View;
import android.widget.ListView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.widget.convenientbanner.ConvenientBanner;
import com.sdk.finances.http.model.BannerBean;
import com.sdk.finances.http.model.BannerListBean;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppManager;
import unnamed.BannerHolder;
import unnamed.BannerItem;
import unnamed.FpDataSource;
import unnamed.Logger;
import unnamed.PageIndicatorAlign;
import unnamed.RxSchedulers;
import unnamed.ViewHolderCreator;

/**
 * 带banner页面: 1、第一次进入页面默认出现占位default图。
 * 2、请求banner服务数据，可以进行刷新手势进行刷新最新的数据。
 */
public abstract class BannerFpListFragment extends FpListFragment {

	/**
	 * The same list instance is handed to the banner and later cleared and refilled by setBanners
	 * before refreshPages.
	 */
	private ArrayList<BannerItem> bannerList = new ArrayList<>();
	private ConvenientBanner banner;

	@Override
	protected void onSetupListView(ListView lv) {
		// 加入占位默认图
		bannerList.add(BannerItem.createDefault());
		// Inflated without a parent because the list view adopts it as a header.
		View headView= View.inflate(getContext(), R.layout.fin_sdk_fund_banner_layout, null);
		
		// 第一次显示初始化占位默认界面
		banner = (ConvenientBanner) headView.findViewById(R.id.vpBanner);
		// Two indicator drawables: the normal dot, then the selected dot.
		banner.setPageIndicator(new int[] {R.drawable.fin_sdk_circle_pager_indicator, R.drawable.fin_sdk_circle_pager_indicator_selected});
		// 设置指示器的方向左右居中
		banner.setPageIndicatorAlign(PageIndicatorAlign.CENTER_HORIZONTAL);
		banner.setPages(new ViewHolderCreator() {

			@Override
			public Object createHolder() {
				return new BannerHolder();
			}

		}, bannerList);

		 // Without fpListView the banner is built but never shown.
		 if (fpListView != null) {
		 fpListView.addHeaderView(headView);
		 }
	}
	
	@Override
	protected void onPullRefreshBegin() {
		super.onPullRefreshBegin();
		// Runs alongside the list refresh that super starts.
		refreshBanners();
	}
	
	@Override
	public void onFragmentShow() {
		super.onFragmentShow();
		startBannerScroll();
	}
	
	@Override
	public void onFragmentHide() {
		super.onFragmentHide();
		pauseBannerScroll();
	}

	@Override
	protected void onInitDisplayData() {
		super.onInitDisplayData();
		loadBanners();
	}
	
	/**
	 * 依次加载Bars1、Bars2、Bars3的banner列表并显示
	 */
	protected void loadBanners() {
		// concat subscribes to groups 1, 2 and 3 one after another, and each emitted list calls
		// setBanners, which clears the previous items; so the last non-empty group stays on
		// screen. An error ends the chain, and the subscription is kept in dataSubscription to be
		// cancelled with the others.
		dataSubscription.add(createBannerSource().cache()
				.subscribeOn(Schedulers.io()).observeOn(RxSchedulers.mainThread())
				.subscribe(new Subscriber<BannerListBean>() {

					@Override
					public void onCompleted() {
						Logger.debug("FundFragment", "onCompleted");
					}

					@Override
					public void onError(Throwable e) {
						AppManager.getToaster().show(e.getMessage());
						// setBanners returns early on null, so the placeholder or earlier banners
						// stay in place.
						setBanners(null);
						Logger.error("FundFragment", "onError: " + e);
					}

					@Override
					public void onNext(BannerListBean data) {
						Logger.debug("FundFragment",
								"onNext:  type: " + data.getDataType() + " "
										+ data);
						setBanners(data.getBanners());
					}
				}));
	}
	
	/**
	 * 单独加载Bars3来刷新banner列表
	 */
	protected void refreshBanners() {
		// Requests only Bars3, with results delayed one second and handed to the main thread. stopRefreshLoading runs on error
		// and on each result, so the pull indicator ends either way.
		dataSubscription.add(createRefreshBannerSource().delay(1, TimeUnit.SECONDS).observeOn(RxSchedulers.mainThread()).subscribe(new Subscriber<BannerListBean>() {

			@Override
			public void onCompleted() {
				Logger.debug("FundFragment", "onCompleted");
			}

			@Override
			public void onError(Throwable e) {
				AppManager.getToaster().show(e.getMessage()); 
				stopRefreshLoading();
				Logger.error("FundFragment", "onError: " + e);
			}

			@Override
			public void onNext(BannerListBean bannerListBean) {
				Logger.debug("FundFragment", "onNext:  type: " + bannerListBean.getDataType());
				// Stops the indicator before setBanners so it ends even when setBanners skips the
				// data.
				stopRefreshLoading();
				setBanners(bannerListBean.getBanners());
			}
			
		}));
	}
	
	/**
	 * 创建BannerList的Observable，默认同时取Bars1 + Bars2 + Bars3
	 */
	protected Observable<BannerListBean> createBannerSource() {
		// Subclasses can override this to load other banner groups.
		return Observable.concat(FpDataSource.getBanners(1),FpDataSource.getBanners(2),FpDataSource.getBanners(3));
	}
	
	/**
	 * 创建BannerList的Observable，默认取Bars3
	 */
	protected Observable<BannerListBean> createRefreshBannerSource(){
		return FpDataSource.getBanners(3);
	}

	public void setBanners(ArrayList<BannerBean> bannerBeans) {
		// True only while the root view exists, the fragment is added and not hidden; otherwise
		// the data is dropped and the current items stay.
		if (isFragmentAddedAndShown()) {
			if (bannerBeans == null || bannerBeans.size() == 0) {
				return;
			}
			// Turning stops before the pages are swapped and restarts afterwards through
			// startBannerScroll.
			banner.stopTurning();
			bannerList.clear();
			for (BannerBean bean : bannerBeans) {
				BannerItem item = new BannerItem();
				item.linkUrl = bean.getAdvertLinkUrl();
				item.imageUrl = bean.getAdvertImgUrl();
				item.name = bean.getAdvertName();
				item.id = bean.getAdvertId();
				bannerList.add(item);
			}
			banner.refreshPages(bannerList);
			startBannerScroll();
		}
	}

	/**
	 * 暂停
	 */
	public void pauseBannerScroll() {
		if (banner != null) {
			banner.stopTurning();
		}
	}

	/**
	 * 启动
	 */
	public void startBannerScroll() {
		if (banner != null) {
			// Turns every 4000 ms; banner is null until onSetupListView runs, hence the check.
			banner.startTurning(4000L);
		}
	}
}
