/*
 * Base for tabbed screens. Subclasses supply a title strip, child fragments, a ViewPager and a
 * cursor image, which onActivityCreated collects before it attaches the pager adapter and a
 * one-time layout listener. Once the title strip is laid out, the listener measures the tab
 * spacing, then sizes and places the cursor under the current tab and attaches the page change
 * listener. The cursor then slides between tabs through animateCursor. That method, tabWidth and
 * the fragment list are also reachable through static accessors that take the fragment as an
 * argument.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabFragmentAdapter;
import unnamed.TabPageChangeListener;
import unnamed.LoadingDialogHelper;

public abstract class BaseViewPagerFragment extends BaseFragment {

	/**
	 * 子fragment列表
	 */
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	ViewPager viewPager = null;
	ImageView cursor = null;
	/**
	 * The tab to show first. It is only read in setupAdapter during onActivityCreated, so
	 * setSelectedIndex must be called before that.
	 */
	private int selectedIndex = 0;
	// 已经计算了layout
	boolean layoutDone = false;
	// 每个tab的宽度
	int tabWidth = 0;
	// 光标当前位置
	int currentIndex = 0;
	// cursor移动offset
	int titleOffset = 0;

	public static void moveCursorTo(BaseViewPagerFragment self, int i) {
		self.animateCursor(i);
	}

	public static int getTabWidth(BaseViewPagerFragment self) {
		return self.tabWidth;
	}

	public static List getFragments(BaseViewPagerFragment self) {
		return self.fragments;
	}

	public abstract LinearLayout createTitleLayout();

	public abstract List<BaseFragment> createFragments();

	public abstract ViewPager createViewPager();

	public abstract ImageView createCursor();

	LinearLayout titleLayout;
	int titleWidth;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		titleLayout = createTitleLayout();
		fragments = createFragments();
		viewPager = createViewPager();
		cursor = createCursor();

		addLayoutListener();
		setupAdapter();
	}

	protected void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	protected void setupAdapter() {
		TabFragmentAdapter adapter = new TabFragmentAdapter(BaseViewPagerFragment.this, getChildFragmentManager());
		viewPager.setAdapter(adapter);
		// An index at or beyond the page count is ignored, which leaves the pager on its first
		// page and currentIndex at 0.
		if (selectedIndex < adapter.getCount()) {
			viewPager.setCurrentItem(selectedIndex);
			currentIndex = selectedIndex;
		}
	}

	private void addLayoutListener() {
		if (titleLayout != null) {
			titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Guard so the measurement runs only once, even though the callback fires on
					// every layout pass.
					if (!layoutDone) {
						titleWidth = BitmapFactory.decodeResource(getResources(), R.drawable.shape_page_contaner_bg_down).getWidth();

						DisplayMetrics dm = new DisplayMetrics();
						getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
						// Tab width is the horizontal screen distance between the first two
						// titles, so the strip needs at least two children; for example, titles at
						// x=40 and x=220 give a tabWidth of 180.
						tabWidth = diff(getViewLocation(titleLayout.getChildAt(0))[0], getViewLocation(titleLayout.getChildAt(1))[0]);

						// 设置cursor的宽度为第一个标签的宽度
						LinearLayout.LayoutParams cursorLayParams = new LinearLayout.LayoutParams(titleLayout.getChildAt(0).getWidth(), cursor.getHeight());
						cursor.setLayoutParams(cursorLayParams);
						titleOffset = getTitleOffset(titleLayout);
						// A zero-length move placed at titleOffset + currentIndex * tabWidth: with
						// an offset of 40, a width of 180 and index 2, the cursor is shifted 400
						// px from its laid-out position. fillAfter keeps it there after the
						// animation ends.
						TranslateAnimation animation = new TranslateAnimation(titleOffset + currentIndex * getTabWidth(BaseViewPagerFragment.this),
								titleOffset + currentIndex * getTabWidth(BaseViewPagerFragment.this), 0, 0);
						animation.setFillAfter(true);
						cursor.startAnimation(animation);

						// 监听页面滑动
						if (viewPager != null) {
							viewPager.setOnPageChangeListener(new TabPageChangeListener(BaseViewPagerFragment.this, null));
						}
						layoutDone = true;
					}
				}
			});
		}
	}

	private int[] getViewLocation(View v) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return loc;
	}

	final int diff(int x, int y) {
		return (y - x);
	}

	private int getTitleOffset(View view) {
		if (titleLayout == null) {
			throw new NullPointerException("Title layout can't be null!!");
		}
		return getViewLocation(titleLayout.getChildAt(0))[0];
	}

	private void animateCursor(int index) {
		// The start point uses the old currentIndex before it is replaced. The cursor slides from
		// that tab's position to the target's over 200 ms, and the next move starts from the
		// target.
		TranslateAnimation animation = new TranslateAnimation(titleOffset + currentIndex * tabWidth, titleOffset + tabWidth * index, 0, 0);
		currentIndex = index;
		animation.setFillAfter(true);
		// 设置平移动画时间
		animation.setDuration(200);
		cursor.startAnimation(animation);
	}

	/**
	 * Hook that does nothing here; subclasses may override it.
	 */
	public void onPageChanged(int position) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoadingDialogHelper.dismissLoading(getActivity());
	}
}
