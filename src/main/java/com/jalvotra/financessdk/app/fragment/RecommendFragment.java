/*
 * Builds a banner-topped list of categorized products for one tab. The initial load concatenates
 * three tab data sources built with arguments 1, 2 and 3, and a refresh uses only the one built
 * with 3. Banners follow the same pattern. After the initial display and after each refresh,
 * exposure tracking starts on the list. Raw categories are flattened into view-typed wrappers for
 * headers, separators, items, dividers and a footer. A click on a product item sends two tracking
 * events and opens the item's URL.
 */
package com.jalvotra.financessdk.app.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sdk.finances.http.model.BannerListBean;
import com.sdk.finances.http.model.FpClassifyBean;
import com.sdk.finances.http.model.FpItemBean;
import com.sdk.finances.http.model.FpTabDataBean;

import java.util.ArrayList;

import rx.Observable;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.ExposureHelper;
import unnamed.FpDataSource;
import unnamed.FpListAdapter;
import unnamed.FpProductItem;
import unnamed.ItemWrapper;
import unnamed.RecommendFpAdapter;

public class RecommendFragment extends BannerFpListFragment {
	/**
	 * Exposure tracking helper. The init and refresh paths both call track on it with the current
	 * data subscription and the list view.
	 */
	private ExposureHelper fpDataLoader = new ExposureHelper();

	@Override
	protected Observable<FpTabDataBean> onBuildInitDataObservable() {
		// concat subscribes to each source only after the previous one completes, so the emissions
		// arrive in the order 1, 2, 3.
		return Observable.concat(FpDataSource.getTabData(getTabIdFromArguments(), 1), FpDataSource.getTabData(getTabIdFromArguments(), 2), FpDataSource.getTabData(getTabIdFromArguments(), 3));
	}

	@Override
	protected Observable<FpTabDataBean> onBuildRefreshDataObservable() {
		return FpDataSource.getTabData(getTabIdFromArguments(), 3);
	}

	@Override
	protected Observable<BannerListBean> createBannerSource() {
		return Observable.concat(FpDataSource.getBanners(1), FpDataSource.getBanners(2), FpDataSource.getBanners(3));
	}

	@Override
	protected Observable<BannerListBean> createRefreshBannerSource() {
		return FpDataSource.getBanners(3);
	}

	@Override
	protected void onInitDisplayData() {
		super.onInitDisplayData();
		// Tracking starts after the base display step has run.
		fpDataLoader.track(getActivity(), dataSubscription, 1, fpListView);
	}

	@Override
	protected void startRefreshDisplayData() {
		super.startRefreshDisplayData();
		fpDataLoader.track(getActivity(), dataSubscription, 1, fpListView);
	}

	@Override
	protected ArrayList<ItemWrapper> onConvertRawDataToDisplayItems(ArrayList<FpClassifyBean> dataList) {
		ArrayList<ItemWrapper> displayItems = new ArrayList<ItemWrapper>();

		int categoryCount = dataList.size();
		for (int categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) {

			FpClassifyBean categoryBean = dataList.get(categoryIndex);
			int categoryType = categoryBean.getId();

			// A separator goes between categories but never before the first one.
			if (0 != categoryIndex) {
				int nLastIndex = displayItems.size() - 1;
				// A leading 109 category with no products adds nothing, so the index here is -1
				// and the separator is 600.
				if (isSpecialItemAt(displayItems, nLastIndex)) {
					displayItems.add(new ItemWrapper(24000, null));
				} else {
					displayItems.add(new ItemWrapper(600, null));
				}
			}
			if (!isSpecialCategory(categoryType)) {
				displayItems.add(new ItemWrapper(100, categoryBean));
			}

			ArrayList<FpItemBean> itemList = categoryBean.getProducts();
			// A null product list counts as zero items, yet the category still gets its separator
			// and any header.
			int itemCount = (itemList != null) ? itemList.size() : 0;
			for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {

				FpItemBean itemBean = itemList.get(itemIndex);

				ItemWrapper newFpItem = new FpProductItem(this, itemTypeFor(categoryType), itemBean,
						categoryType);
				displayItems.add(newFpItem);

				// Dividers go only between items, never after the last one.
				if (itemIndex < itemCount - 1 && !isSpecialCategory(categoryType)) {
					displayItems.add(new ItemWrapper(700, null));
				}
			}
		}

		// The footer is added only when something else is in the list, so an empty dataList
		// returns an empty list.
		if (displayItems.size() > 0) {
			displayItems.add(new ItemWrapper(23000, null));
		}

		return displayItems;
	}

	// Category 109 is listed without a header and without dividers between its items.
	private boolean isSpecialCategory(int nCategoryId) {
		if (109 == nCategoryId) {
			return true;
		}
		return false;
	}

	private boolean isSpecialItemAt(ArrayList<ItemWrapper> displayItems, int nIndex) {
		// Out-of-range indexes, including -1, and null entries count as not special.
		if (nIndex < 0 || nIndex >= displayItems.size() || null == displayItems.get(nIndex)) {
			return false;
		}

		if (20000 == displayItems.get(nIndex).viewType) {
			return true;
		}
		return false;
	}

	// Maps a category id to the view type of its product items.
	private int itemTypeFor(int nCategoryId) {
		// Category 109 maps to 20000 and 103 to 22000, while every other id maps to 21000.
		switch (nCategoryId) {
		case 109:
			return 20000;
		case 103:
			return 22000;
		default:
			return 21000;
		}
	}

	@Override
	protected FpListAdapter onCreateFpListAdapter() {
		return new RecommendFpAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Headers, separators and the footer are not FpProductItem instances, so clicks on them do
		// nothing.
		if (item instanceof FpProductItem) {
			FpProductItem fpItem = (FpProductItem) item;
			if (fpItem.data instanceof FpItemBean) {
				String strFpCode = ((FpItemBean) fpItem.data).getCode();
				// The event value joins category id and code with a semicolon, so category 103
				// with code ABC sends "103;ABC". The named event that follows carries the same two
				// values.
				AppManager.getTracker().track(5329,
						fpItem.getCategoryId() + ";" + strFpCode);
				AppManager.getTracker().track("client_main_recommend_product",
						AppUtils.buildEventParams(Integer.toString(fpItem.getCategoryId()), strFpCode));

				gotoDetail(((FpItemBean) fpItem.data).getUrl());
			}
		}
	}
}
