/*
 * Shows one text tab per page of a ViewPager's adapter inside a horizontally scrolling strip and
 * switches pages when a tab is tapped. setViewPager must be called first: it installs pageListener
 * on the pager and builds tabs through populateTabs, which clears the container, adds a TextView
 * per page, styles them and waits for the next layout to select the chosen page and scroll the
 * strip to it. selectedPosition is the chosen page; it survives recreation through SavedState and
 * is clamped to the tab count when applied.
 */
package com.jalvotra.caimibbssdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.R;

import java.util.Locale;

import unnamed.OnSameTabClickListener;
import unnamed.PageChangeListener;
import unnamed.PageListener;
import unnamed.TabPagerAdapter;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Installed on the pager as its page-change listener by setViewPager.
     */
    private final PageListener pageListener = new PageListener(this, null);

    public PageChangeListener pageChangeListener;

    private LinearLayout.LayoutParams tabLayoutParams;

    private ViewPager viewPager;

    /**
     * Single horizontal row holding the tab views; it is this scroll view's only child, as
     * HorizontalScrollView allows just one.
     */
    private LinearLayout tabsContainer;

    OnSameTabClickListener sameTabClickListener;

    /**
     * Taken from the adapter on each populateTabs; updateTabStyles and scrollToChild rely on it
     * matching the container's children.
     */
    int tabCount;

    /**
     * 当前选择的位置
     */
    int selectedPosition = 0;

    /**
     * currently selected tab.
     */
    private int selectedTab = 0;

    /**
     * 最后的滚动的X坐标位置
     */
    private int lastScrollX = 0;

    /**
     * tab的偏移量
     */
    private int tabScrollOffset = (int) (52);

    /**
     * tab内部的左右边距
     */
    private int tabPaddingLeftRight = (int) (24);

    /**
     * 默认字体大小
     */
    private int defTextSize = 12;

    /**
     * 选择后的字体大小
     */
    private int selTextSize = 12;

    /**
     * 默认字体颜色
     */
    private int defTextColor = 0xFF666666;

    /**
     * 选中后的字体颜色
     */
    private int selTextColor = 0xFF666666;

    /**
     * Tab的背景资源
     */
    private int tabBackgroundResId = R.drawable.bbs_bg_click_selector;

    /**
     * 当前本地化
     */
    private Locale locale;

    public PagerSlidingTabStrip(final Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 总构造函数
     */
    public PagerSlidingTabStrip(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the container to the strip's width when the tabs together are narrower than
        // the view.
        this.setFillViewport(true);

        // 初始化tab容器
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.tabsContainer.setLayoutParams(flp);
        this.addView(this.tabsContainer);

        // 将尺寸基于当前的屏幕进行调整
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // The dp defaults become pixels before attributes are read, so an attribute value, already
        // in pixels, replaces the converted default; at density 2, 52 dp becomes 104 px.
        this.tabScrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabScrollOffset, dm);
        this.tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.tabPaddingLeftRight, dm);

        // 从样式文件中读取参数值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bbs_PagerSlidingTabStrip);
        this.tabPaddingLeftRight = a.getDimensionPixelSize(
                R.styleable.bbs_PagerSlidingTabStrip_bbs_pstsTabPaddingLeftRight, this.tabPaddingLeftRight);
        // The text size defaults of 12 are not converted, so they act as raw pixels, matching the
        // COMPLEX_UNIT_PX used in updateTabStyles.
        this.defTextSize = a.getDimensionPixelSize(
                R.styleable.bbs_PagerSlidingTabStrip_bbs_pstsDefTextSize, this.defTextSize);
        this.defTextColor = a.getColor(
                R.styleable.bbs_PagerSlidingTabStrip_bbs_pstsDefTextColor, this.defTextColor);
        this.selTextSize = a.getDimensionPixelSize(
                R.styleable.bbs_PagerSlidingTabStrip_bbs_pstsSelTextSize, this.selTextSize);
        this.selTextColor = a.getColor(
                R.styleable.bbs_PagerSlidingTabStrip_bbs_pstsSelTextColor, this.selTextColor);
        a.recycle();

        // 默认的设置Tab的布局参数
        this.tabLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Locale used when upper-casing titles, from the current configuration.
        if(locale == null)
        {
            locale = this.getResources().getConfiguration().locale;
        }
    }

    /**
     * 设置ViewPager，给TabStrip初始化用于显示的数据
     *
     * @param objViewPager ViewPager
     */
    public void setViewPager(ViewPager objViewPager)
    {
        // The field is assigned before the adapter check; with no adapter this throws
        // IllegalStateException and no tabs are built.
        this.viewPager = objViewPager;
        if (objViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // 将监听事件，转发到TabStrip
        objViewPager.setOnPageChangeListener(pageListener);

        // 显示每一个Tab
        this.notifyDataSetChanged();
    }

    /**
     * 通知数据修改
     */
    public void notifyDataSetChanged()
    {
        // Rebuilds every tab and resets the chosen position to the first page.
        this.populateTabs(0);
    }

    /**
     * 扩展Tab的内容
     */
    public void populateTabs(final int initialSelectedTab) {
        // Old tabs are removed first so a repeated call doesn't add duplicates.
        this.tabsContainer.removeAllViews();
        // A selection restored before the first layout below replaces this one.
        this.selectedPosition = initialSelectedTab;
        this.tabCount = this.viewPager.getAdapter().getCount();

        //显示具体的Tab
        for (int i = 0; i < this.tabCount; i++)
        {
            // Every page title must be non-null, since toString() is called on each one.
            addTextTab(i, this.viewPager.getAdapter().getPageTitle(i).toString());
        }

        //初始化当前的Tab
        if (this.viewPager != null)
        {
            // selectedTab is the pager's current page and decides which tab gets the selected
            // style; selectedPosition is applied only after layout.
            this.selectedTab = this.viewPager.getCurrentItem();
        }

        // 修饰Tab样式、内容及事件
        this.updateTabStyles();

        // 布局完成后，将当前选择的Tab移动到交互后的位置
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout()
            {
                // Runs on the next layout, once tab positions are known, and removes itself first
                // so it fires once; older platforms use the pre-Jelly Bean method name.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    PagerSlidingTabStrip.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    PagerSlidingTabStrip.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Clamps to the last tab. Example: 3 tabs with selectedPosition 5 gives 2. With
                // 0 tabs the result is -1, and the guard below skips everything.
                PagerSlidingTabStrip.this.selectedPosition =
                        PagerSlidingTabStrip.this.tabCount > PagerSlidingTabStrip.this.selectedPosition ?
                                PagerSlidingTabStrip.this.selectedPosition : PagerSlidingTabStrip.this.tabCount-1;

                // Moves the pager and scrolls the strip only when at least one tab exists.
                if(PagerSlidingTabStrip.this.selectedPosition >= 0)
                {
                    PagerSlidingTabStrip.this.viewPager.setCurrentItem(PagerSlidingTabStrip.this.selectedPosition);
                    // The position is passed as both tab index and pixel offset. Position 0 is
                    // then reported to the adapter directly, since ViewPager fires no
                    // page-selected callback when setCurrentItem names the page already shown; the
                    // adapter must be a TabPagerAdapter or the cast throws.
                    PagerSlidingTabStrip.this.scrollToChild(PagerSlidingTabStrip.this.selectedPosition, PagerSlidingTabStrip.this.selectedPosition);
                    // 选中第一个Tab时通知适配器
                    if (PagerSlidingTabStrip.this.selectedPosition == 0)
                    {
                        ((TabPagerAdapter)PagerSlidingTabStrip.this.viewPager.getAdapter()).onTabSelected(0);
                    }
                }
            }
        });
    }

    /**
     * 增加文本类型Tab
     * @param position 对应Index
     * @param title 标题
     */
    private void addTextTab(final int position, final String title)
    {
        // 创建View
        TextView tab = new TextView(getContext());

        // 设置Tab文字
        tab.setText(title);

        // 设置Tab属性
        tab.setGravity(Gravity.CENTER);
        // Keeps each title on one line so all tabs share the strip's height.
        tab.setSingleLine();

        //增加Tab到当前容器中
        this.addTab(position, tab);
    }

    /**
     * 增加Tab到指定Index
     * @param position Tab对应的Index
     * @param tab Tab对应的View
     */
    private void addTab(final int position, final View tab)
    {
        //View是否可聚焦
        tab.setFocusable(true);

        //设置Tab点击事件
        tab.setOnClickListener(new OnClickListener() {
            // position is captured per tab, so each listener knows its own page; tapping the
            // current page only notifies sameTabClickListener, if one is set.
            @Override
            public void onClick(View v)
            {
                //交换时执行页面切换
                if(PagerSlidingTabStrip.this.viewPager.getCurrentItem() != position)
                {
                    PagerSlidingTabStrip.this.viewPager.setCurrentItem(position);
                }
                // 如果点的是当前的页面，且存在ClickListener，通知该点击事件
                else if(PagerSlidingTabStrip.this.sameTabClickListener != null)
                {
                    PagerSlidingTabStrip.this.sameTabClickListener.onSameTabClick(position);
                }
            }

        });

        //设置Tab的左右边距
        tab.setPadding(this.tabPaddingLeftRight, 0, this.tabPaddingLeftRight, 0);

        // 增加Tab到容器中
        this.tabsContainer.addView(tab, position, this.tabLayoutParams);
    }

    /**
     * 更新Tab样式
     */
    private void updateTabStyles()
    {
        // Each child is cast to TextView, so the container must hold only the text tabs added by
        // addTextTab.
        for (int i = 0; i < this.tabCount; i++)
        {
            TextView tabv = (TextView) this.tabsContainer.getChildAt(i);
            // 设置Tab默认的背景色
            tabv.setBackgroundResource(tabBackgroundResId);

            // 设置Tab默认的字体大小和颜色 用于页面初始化和颜色大小回复用
            if(i == this.selectedTab)
            {
                // The tab matching selectedTab gets the selected size and color, all others the
                // defaults; both sizes are applied as pixels.
                tabv.setTextColor(this.selTextColor);
                tabv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.selTextSize);
            }
            else
            {
                tabv.setTextColor(this.defTextColor);
                tabv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.defTextSize);
            }

            // 设置为TAB文字的全大写
            tabv.setText(tabv.getText().toString().toUpperCase(locale));

        }
    }

    /**
     * 滚动到指定的tab
     */
    private void scrollToChild(final int position, final int offset)
    {
        // 没有Tab或对应的Tab不存在时不滚动
        if (tabCount == 0 || this.tabsContainer.getChildAt(position) == null)
        {
            return;
        }

        // 获得当前Tab的位置
        int newScrollX = this.tabsContainer.getChildAt(position).getLeft() + offset;

        // 如果是第一个的就直接使用
        if (position > 0 || offset > 0)
        {
            // Every tab but the first at offset 0 is kept tabScrollOffset pixels from the left
            // edge instead of flush against it; a tab with left edge 400, offset 2 and
            // tabScrollOffset 104 scrolls to 298.
            newScrollX -= this.tabScrollOffset;
        }

        // 如果有新的滚动位置，就同步过去
        if (newScrollX != lastScrollX)
        {
            // lastScrollX skips a scrollTo to the position already reached.
            lastScrollX = newScrollX;
            this.scrollTo(newScrollX, 0);
        }
    }

    /**
     * 设置ViewPager滚动监听
     */
    public void setOnPageChangeListener(final PageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState, or the cast throws; its
        // wrapped base state goes to the superclass.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectedPosition = savedState.selectedPosition;
        // Requests layout so a layout listener still pending from populateTabs picks up the
        // restored position.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only selectedPosition is added to the view's own state.
        savedState.selectedPosition = this.selectedPosition;
        return savedState;
    }

    /**
     * 设置选择监听器，主要用于选择当前Tab的相应处理
     */
    public void setOnSameTabClickListener(final OnSameTabClickListener listener)
    {
        this.sameTabClickListener = listener;
    }

    /**
     * Parcelable wrapper that stores selectedPosition after the base view state.
     */
    static class SavedState extends View.BaseSavedState {
        int selectedPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads the int in the same order writeToParcel wrote it, after the base state.
            this.selectedPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedPosition);
        }

        /**
         * The Parcelable framework looks up this CREATOR field to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
