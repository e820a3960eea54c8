/*
 * Implements a web page's navigation bar as a LinearLayout that inflates its own action bar layout
 * and starts with that bar hidden. Callers push NavBarOption values through apply. Each option is
 * merged into one accumulated option, and nothing is drawn until onBatchApply ends the batching
 * phase. After that, every apply call updates only the parts whose fields are set: visibility,
 * theme colours and status bar, title, back and close buttons, page-defined menu buttons, tint and
 * divider. The merged option and the current theme are kept so later calls such as reset and menu
 * rebuilding can read the last style and colours.
 */
package com.android.lanrovan.webview.app.nav;

import com.android.wacai.webview.app.nav.INavBarBatchApplyable;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.wacai.webview.IWacWebView;
import com.android.wacai.webview.NavBar;
import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.ProxyPage;
import com.android.lanrovan.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.ArgbEvaluator;
import com.android.wacai.webview.helper.NavBarHelper;
import com.android.wacai.webview.utils.WvDensityUtil;
import com.android.wacai.webview.utils.WvImageManager;
import com.android.wacai.webview.widget.ColorMaskImageView;
import com.android.wacai.webview.widget.StatusBarCompat;

import unnamed.ViewUtil;
import unnamed.CustomBackCallable;

/**
 * 导航栏实现
 */

public class NavBarImpl extends LinearLayout implements NavBar, INavBarBatchApplyable {
    /**
     * Created on first getHelper call with whatever web view context is set at that moment.
     */
    private NavBarHelper mNavBarHelper;
    private TextView mTitleView;
    private TextView mSubTitleView;
    /**
     * Once non-null, every later title request shows this text in place of the text it was given.
     */
    private String mMaintainTitle;//保持的标题，不为空时替换设置的标题
    private CustomBackCallable<Boolean> mCloseAction;
    /**
     * Every option passed to apply is merged into this instance, so it holds the latest value of
     * each field seen so far.
     */
    private NavBarOption mFinalOption = new NavBarOption();
    private WacWebViewContext mWacWebViewContext;
    // actionbar状态栏、分割线
    private View mDivideView;
    private ViewGroup mActionBarContainer;
    /**
     * Null until the first recognised style is applied; it supplies the start colour for style
     * animations and the fallback tint for menu buttons.
     */
    private NavBarThemes.INavBarTheme mCurrentTheme;
    //actionbar 左、右的按钮区域
    private ViewGroup mWebBtnContainer;
    private ColorMaskImageView mBackView;
    private ColorMaskImageView mCloseView;
    /**
     * 是否开启 沉浸式效果 （状态栏渐变色）
     */
    private boolean mImmersiveEffectEnable = true;
    /**
     * 批量设置, 为true时只合并选项, 跳过显示更新.
     */
    private boolean mBatching = true;


    /**
     * Every constructor calls init, so the child views exist as soon as construction returns.
     */
    public NavBarImpl(Context context) {
        super(context);
        init();
    }

    public NavBarImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NavBarImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void setWebViewContext(WacWebViewContext wacWebViewContext) {
        mWacWebViewContext = wacWebViewContext;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.webv_actionbar, this);
        initActionBar();
    }

    private void initActionBar() {
        mWebBtnContainer = findViewById(R.id.wv_web_btn_container);
        mTitleView = findViewById(R.id.wv_titleMain);
        mSubTitleView = findViewById(R.id.wv_titleSub);
        mDivideView = findViewById(R.id.action_divider);
        mActionBarContainer = findViewById(R.id.abContainer);

        // 默认关闭
        mActionBarContainer.setVisibility(GONE);

        // The back button is always wired to the host activity's onBackPressed; applyBackButton
        // only changes its visibility and icon.
        View backContainerView = findViewById(R.id.back_container);
        backContainerView.setOnClickListener(view -> {
            Context context = getContext();
            Activity activity = getActivity(context);
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        mBackView = ViewUtil.findViewById(backContainerView, R.id.wv_iv_back);
        // The close icon is looked up from the whole bar rather than from its container, unlike
        // the back icon.
        mCloseView = ViewUtil.findViewById(this, R.id.wv_iv_close);
    }

    /**
     * @param titleStr    正常显示
     * @param splitTitle  支持拆分主副标题, eq "TitleMain-TitleSub"
     */
    public void setTitleInternal(CharSequence titleStr, boolean splitTitle) {
        // A maintained title wins even when titleStr is null, so clearing the page title cannot
        // blank it.
        if (mMaintainTitle != null) {
            setCustomTitle(mMaintainTitle, splitTitle);
            return;
        }
        if (titleStr == null) {
            return;
        }

        //如果是网址
        if (Patterns.WEB_URL.matcher(titleStr).matches()) {
            // Titles that match the standard web URL pattern, such as a page falling back to its
            // address, are dropped and the current title is kept.
            return;
        }
        setCustomTitle(titleStr, splitTitle);
        return;
    }

    @Override
    public void setTitle(CharSequence titleStr) {
        // Plain setTitle always allows splitting, so "Main-Sub" shows "Main" above "Sub".
        setTitleInternal(titleStr, true);
    }

    @Override
    public NavBarOption getOption() {
        return mFinalOption;
    }

    @Override
    public void setMaintainTitle(String maintainTitle) {
        mMaintainTitle = maintainTitle;
        // This goes through setTitle and therefore splits on '-', whereas options applied with a
        // title and no subtitle go through setMaintainTitleInternal with splitting off.
        setTitle(mMaintainTitle);
    }

    /**
     * @param splitTitle    支持拆分主副标题
     */
    private void setMaintainTitleInternal(String maintainTitle, boolean splitTitle) {
        mMaintainTitle = maintainTitle;
        setTitleInternal(maintainTitle, splitTitle);
    }

    @Override
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Lazily created and cached, so one helper instance is shared by all callers.
     */
    @Override
    public NavBarHelper getHelper() {
        if (mNavBarHelper == null) {
            mNavBarHelper = new NavBarHelper(this, mWacWebViewContext);
        }
        return mNavBarHelper;
    }

    @Override
    public void disableImmersiveEffect() {
        mImmersiveEffectEnable = false;
    }

    /**
     * Turns batching off for good and replays the accumulated option once, so everything merged
     * earlier is drawn in a single pass.
     */
    @Override
    public void onBatchApply() {
        mBatching = false;
        apply(mWacWebViewContext, mFinalOption);
    }

    @Override
    public void apply(WacWebViewContext wacWebViewContext, NavBarOption option) {
        // Skipping the merge when option is mFinalOption itself avoids merging the object into
        // itself during onBatchApply.
        if (option != mFinalOption) {
            mFinalOption.merge(option);
        }
        // While batching, options only accumulate; no view is touched.
        if (mBatching) return;
        // 可见性
        if (option.visible != null) {
            // The visibility flags are read from the passed option, not the merged one, so an
            // option without visible leaves the current state alone.
            if (option.visible) {
                animate2Show();
            } else {
                // The animated hide slides the parent up, while the plain hide sets the container
                // gone.
                if (option.visibleAnim) {
                    animate2Hide();
                } else {
                    ViewUtil.hide(mActionBarContainer);
                }
            }
        }

        // style动画
        if (option.style != null) {
            // Style runs before the explicit colour and divider fields below, so those fields
            // override the colours the theme just set.
            applyActionBarStyle(option.style, option.backgroundColor, option.animate);
        }

        //标题
        if (option.title != null) {
            // A subtitle is joined as "title-subtitle" and split again later; for title "A" and
            // subtitle "B" the main line shows "A" and the sub line "B". Only the first two '-'
            // pieces are shown, so a title that itself contains '-' splits early.
            if (!TextUtils.isEmpty(option.subTitle)) {
                setMaintainTitleInternal(option.title + "-" + option.subTitle, true);
            } else {
                setMaintainTitleInternal(option.title, false);
            }
        }
        // Font sizes are applied after the title because setCustomTitle resets them to its fixed
        // sizes.
        if (option.titleFontSize > 0) {
            mTitleView.setTextSize(option.titleFontSize);
        }
        if (option.subTitleFontSize > 0) {
            mSubTitleView.setTextSize(option.subTitleFontSize);
        }


        // 按钮
        if (option.backButton != null) {
            // Buttons come after the style because applyActionBarStyle resets both icons to their
            // default drawables.
            applyBackButton(option);
        }
        if (option.closeButton != null) {
            applyCloseButton(option);
        }


        //网页btn
        if (option.customButtons != null) {
            // The web view from the context passed in becomes the script target for menu buttons
            // that have no click action.
            applyMenuButton(option.customButtons, wacWebViewContext.getWebView());
        }

        //前景色
        if (option.foregroundColor != Integer.MIN_VALUE) {
            // Integer.MIN_VALUE is the "not set" marker for colour fields here and in
            // applyActionBarStyle.
            applyForegroundColor(this, option.foregroundColor);
        }
        //标题文字颜色
        if (NavBarOption.isValidColor(option.titleColor)) {
            // applyTitleColor is given the whole bar here, so the colour also reaches the
            // text-type menu buttons, after the foreground colour set just above.
            applyTitleColor(this, option.titleColor);
        }

        //分割线
        if (option.divider != null) {
            mDivideView.setVisibility(option.divider ? VISIBLE : GONE);
        }
        if (option.dividerColor != Integer.MIN_VALUE) {
            mDivideView.setBackgroundColor(option.dividerColor);
        }
    }

    private void setCustomTitle(CharSequence titleStr, boolean splitTitle) {
        // The title is left as it is when it equals ProxyPage.getTitle(), and empty text never
        // clears the current title.
        if (TextUtils.equals(ProxyPage.getTitle(), titleStr)) return;//不需要更新.
        if (TextUtils.isEmpty(titleStr)) {
            return;
        }
        // Only String titles are shown; other CharSequence types pass the checks above but change
        // nothing.
        if (titleStr instanceof String && mTitleView != null
                && mSubTitleView != null) {
            String[] titleSplit = ((String) titleStr).split("-");
            // Without splitting, or with no '-', a single 18sp line is shown and the subtitle is
            // hidden; a split title uses 16sp and 13sp.
            if (!splitTitle || titleSplit.length < 2) {
                mTitleView.setTextSize(18);
                mTitleView.setText(titleStr.toString().trim());
                mSubTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setTextSize(16);
                mSubTitleView.setTextSize(13);
                mTitleView.setText(titleSplit[0].trim());
                mSubTitleView.setText(titleSplit[1].trim());
                mSubTitleView.setVisibility(View.VISIBLE);
            }
        }
    }




    //改变导航栏的颜色
    private void applyActionBarStyle(NavBarOption.Style style, int targetBackgroundColor,
                                     boolean animate) {
        // The old theme is kept so the background can animate from its colour to the new one.
        NavBarThemes.INavBarTheme previousTheme = mCurrentTheme;
        // An unknown style returns before any state or view changes.
        NavBarThemes.INavBarTheme theme = style2Theme(style);
        if (theme == null) {
            return;
        }

        mCurrentTheme = theme;

        applyForegroundColor(this, mCurrentTheme.foregroundColor());
        applyTitleColor(findViewById(R.id.titleContainer), mCurrentTheme.titleColor());
        // Switching theme restores the default back and close icons; custom icons must be set
        // again afterwards.
        mBackView.setImageResource(R.drawable.webv_btn_back2);
        mCloseView.setImageResource(R.drawable.webv_close);

        // An explicit background colour from the option overrides the theme's own background.
        if (targetBackgroundColor == Integer.MIN_VALUE) {
            targetBackgroundColor = mCurrentTheme.backgroundColor();
        }
        // 需要使状态栏使用白色背景的颜色主题的值

        int statusBarDarkColor = 0;
        // Only the white theme passes a non-zero value as the second status bar argument; the
        // other themes pass 0.
        if (mCurrentTheme.getClass() == NavBarThemes.WhiteTheme.class) {
            statusBarDarkColor = 112;
        }
        // Animation needs both a previous theme and the animate flag, so the first style applied
        // is always set at once.
        if (previousTheme != null && animate) {
            ValueAnimator animator = ValueAnimator
                    .ofObject(new ArgbEvaluator(), previousTheme.backgroundColor(),
                            targetBackgroundColor)
                    .setDuration(800);
            int finalStatusBarDarkColor = statusBarDarkColor;
            // A null gradient flag counts as enabled; when it is false the final colour is set at
            // once and the animator still runs with no listener.
            if (mFinalOption.gradientBackgroundColor == null
                    || mFinalOption.gradientBackgroundColor) {
                animator.addUpdateListener(
                        animation -> applyBackgroundColor((Integer) animation.getAnimatedValue(),
                                finalStatusBarDarkColor));
            } else {
                applyBackgroundColor(targetBackgroundColor, finalStatusBarDarkColor);
            }
            animator.start();
        } else {
            applyBackgroundColor(targetBackgroundColor, statusBarDarkColor);
        }

        // The theme's divider settings replace any earlier divider option; a divider option in the
        // same apply call is applied later and wins.
        mDivideView.setVisibility(mCurrentTheme.showDivider() ? VISIBLE : GONE);
        mDivideView.setBackgroundColor(mCurrentTheme.dividerColor());
    }

    private void applyBackgroundColor(int colorValue, int statusBarDarkColor) {
        mActionBarContainer.setBackgroundColor(colorValue);
        // The status bar is tinted only when the immersive effect is on and the view's own context
        // is an Activity, not a wrapper of one.
        if (mImmersiveEffectEnable && getContext() instanceof Activity) {
            // A colour value of 0 leaves the status bar unchanged.
            if (colorValue != 0) {
                StatusBarCompat.setStatusBarColor((Activity) getContext(), colorValue,
                        statusBarDarkColor);
            }
        }
    }

    /**
     * A new theme object is built on each call, so themes hold no state between styles.
     */
    private NavBarThemes.INavBarTheme style2Theme(NavBarOption.Style style) {
        if (style == NavBarOption.Style.RED) {
            return new NavBarThemes.RedTheme();
        } else if (style == NavBarOption.Style.WHITE) {
            return new NavBarThemes.WhiteTheme();
        } else if (style == NavBarOption.Style.BLUE) {
            return new NavBarThemes.BlueTheme();
        }
        return null;
    }

    /**
     * 设置导航栏着色
     */
    private void applyForegroundColor(ViewGroup viewGroup, @ColorInt int color) {
        // Icons are tinted under the given group, but menu text is always tinted through a fresh
        // lookup of the web button container.
        applyIconColor(viewGroup, color);
        ViewGroup webActionContainerView = findViewById(R.id.wv_web_btn_container);
        applyMenuTextColor(webActionContainerView, color);
    }

    /**
     * Walks the tree depth-first and masks every ColorMaskImageView at any depth.
     */
    private void applyIconColor(ViewGroup viewGroup, @ColorInt int color) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ColorMaskImageView) {
                ((ColorMaskImageView) childAt).setMaskColor(color);
            }
            if (childAt instanceof ViewGroup) {
                applyIconColor((ViewGroup) childAt, color);
            }
        }
    }

    private void applyMenuTextColor(ViewGroup viewGroup, @ColorInt int color) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(color);
            }
            if (childAt instanceof ViewGroup) {
                applyMenuTextColor((ViewGroup) childAt, color);
            }
        }
    }

    /**
     * Colours every TextView under the group at any depth, not just the two title views.
     */
    private void applyTitleColor(ViewGroup viewGroup, @ColorInt int color) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setTextColor(color);
            }
            if (childAt instanceof ViewGroup) {
                applyTitleColor((ViewGroup) childAt, color);
            }
        }
    }

    //关闭button
    private void applyCloseButton(NavBarOption option) {
        View closeContainerView = ViewUtil.findViewById(this, R.id.close_container);
        boolean visible = option.closeButton.visible != null && option.closeButton.visible;
        // A null visible flag leaves the close button completely untouched.
        if (option.closeButton.visible == null) {
            return;
        }
        if (visible) {
            ViewUtil.show(closeContainerView);
            // A custom close action that returns true consumes the click; otherwise the host
            // activity is finished.
            closeContainerView.setOnClickListener(v -> {
                if (mCloseAction != null) {
                    if (mCloseAction.call()) {
                        return;
                    }
                }
                Context context = getContext();
                Activity activity = getActivity(context);
                if (activity != null) {
                    activity.finish();
                }
            });
            // A resource icon takes priority over a URL; with neither, the current image stays.
            if (option.closeButton.iconResId != 0) {
                mCloseView.setImageResource(option.closeButton.iconResId);
            } else if (!TextUtils.isEmpty(option.closeButton.iconUrl)) {
                WvImageManager.getInstance().load(mCloseView, option.closeButton.iconUrl);
                mCloseView.setContentDescription(option.closeButton.iconUrl);
            }
        } else {
            ViewUtil.hide(closeContainerView);
        }
    }

    //返回按钮
    private void applyBackButton(NavBarOption option) {
        View backContainerNew = ViewUtil.findViewById(this, R.id.back_container);
        boolean visible = option.backButton.visible != null && option.backButton.visible;
        // Same rules as the close button, except no click listener is set, since initActionBar
        // already wired back navigation.
        if (option.backButton.visible == null) {
            return;
        }
        if (visible) {
            ViewUtil.show(backContainerNew);
            ColorMaskImageView backView = backContainerNew.findViewById(R.id.wv_iv_back);
            if (option.backButton.iconResId != 0) {
                backView.setImageResource(option.backButton.iconResId);
            } else if (!TextUtils.isEmpty(option.backButton.iconUrl)) {
                WvImageManager.getInstance().load(backView, option.backButton.iconUrl);
                backView.setContentDescription(option.backButton.iconUrl);
            }
        } else {
            ViewUtil.hide(backContainerNew);
        }
    }

    //扩展按钮
    private void applyMenuButton(NavBarOption.MenuBtn[] menuBtns, IWacWebView iWacWebView) {
        // The container is always cleared first, so an empty or null array removes every menu
        // button.
        if (mWebBtnContainer != null) {
            mWebBtnContainer.removeAllViews();
        }
        if (menuBtns == null || menuBtns.length == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (NavBarOption.MenuBtn menuBtn : menuBtns) {
            View btnView = null;
            LinearLayout.LayoutParams lp = null;
            NavBarOption.MenuBtn.Type type = menuBtn.getType();
            switch (type) {
                case IMAGE:
                    // Inflating with a null root ignores the layout's own layout params, so
                    // explicit params are supplied when adding.
                    btnView = inflater.inflate(getWebImageBtnRes(), null);
                    ImageView imgBtn = (ImageView) btnView;
                    if (menuBtn.iconResId != 0) {
                        imgBtn.setImageResource(menuBtn.iconResId);
                    } else {
                        WvImageManager.getInstance().load(imgBtn, menuBtn.iconUrl);
                    }
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                    // Image buttons get a fixed width of 44dp converted to pixels, replacing the 0
                    // width given to the constructor.
                    lp.width = WvDensityUtil.dip2px(getContext(), 44);
                    break;
                case TEXT:
                    btnView = inflater.inflate(getWebTextBtnRes(), null);
                    TextView textBtn = (TextView) btnView;
                    textBtn.setText(menuBtn.text);
                    // Text buttons size to their text and fill the bar's height.
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT);
                    break;
            }
            if (btnView != null) {
                mWebBtnContainer.addView(btnView, lp);
                // A native click action takes priority; otherwise the button's message is
                // evaluated as script in the web view.
                btnView.setOnClickListener(v -> {
                    if (menuBtn.clickAction != null) {
                        menuBtn.clickAction.call(v);
                    } else {
                        iWacWebView.evalJavascript(menuBtn.message, null);
                    }
                });
            }
        }
        // New buttons are tinted right away with the merged foreground colour, or with the theme's
        // colour when no valid one was merged.
        if (NavBarOption.isValidColor(mFinalOption.foregroundColor)) {
            applyForegroundColor(this, mFinalOption.foregroundColor);
        } else if (mCurrentTheme != null) {
            applyForegroundColor(this, mCurrentTheme.foregroundColor());
        }
    }


    private int getWebImageBtnRes() {
        return R.layout.webv_web_image_btn;
    }

    private int getWebTextBtnRes() {
        return R.layout.webv_web_text_btn;
    }

    //显示
    private void animate2Show() {
        // Showing also undoes a slide from animate2Hide, which leaves the container visible and
        // only moves the parent.
        ViewUtil.show(mActionBarContainer);
        // The bar's parent must be a View, and it is the view that gets moved.
        View dealScrollView = (View) getParent();
        // A negative y means an earlier animated hide moved the parent up.
        if (dealScrollView.getY() < 0) {
            ViewGroup.LayoutParams lp = dealScrollView.getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            dealScrollView.setLayoutParams(lp);
            // The parent height is reset to MATCH_PARENT before it slides back to the top over
            // 500ms.
            dealScrollView.animate().y(0).setDuration(500).start();
        }
    }

    //隐藏
    private void animate2Hide() {
        View dealScrollView = (View) getParent();
        // Hides only when the container is shown and the parent has not already been moved up.
        if (mActionBarContainer.getVisibility() != GONE
                && !(dealScrollView.getY() < 0)) {
            // 获取不到高度补位, 认为高度为0
            if (getHeight() == 0) {
                // Before layout the bar has no height to slide by, so it is hidden at once.
                ViewUtil.hide(mActionBarContainer);
                return;
            }
            if (dealScrollView.getY() >= 0) {
                ViewGroup.LayoutParams lp = dealScrollView.getLayoutParams();
                // The parent grows by the bar height before moving up by the same amount, so its
                // bottom stays in place; with a 1000px parent and a 150px bar it becomes 1150px
                // high at y -150.
                lp.height = dealScrollView.getHeight() + getHeight();
                dealScrollView.setLayoutParams(lp);
                dealScrollView.animate()
                        .y(-getHeight()).setDuration(500).start();
            }
        }
    }

    @Override
    public void customCloseAction(CustomBackCallable<Boolean> customCloseAction) {
        mCloseAction = customCloseAction;
    }

    @Override
    public void reset() {
        // Clears the custom close action and the host's custom back hooks; mWacWebViewContext must
        // have been set first.
        customCloseAction(null);
        mWacWebViewContext.getHost().customBackFunction(null);
        mWacWebViewContext.getHost().customBackAction(null);

        // The reset option hides close, shows back with default icons and keeps the current style
        // so the theme is applied again.
        NavBarOption navBarOption = new NavBarOption();
        NavBarOption.ActionBtn closeBtn = new NavBarOption.ActionBtn();
        closeBtn.visible = false;
        closeBtn.iconUrl = null;
        navBarOption.closeButton = closeBtn;
        NavBarOption.ActionBtn backBtn = new NavBarOption.ActionBtn();
        backBtn.visible = true;
        backBtn.iconUrl = null;
        navBarOption.backButton = backBtn;
        navBarOption.style = mFinalOption.style;
        // An empty array, rather than null, is what makes apply clear the menu buttons.
        navBarOption.customButtons = new NavBarOption.MenuBtn[]{};
        // Going through apply merges these defaults into the accumulated option and respects
        // batching.
        apply(mWacWebViewContext, navBarOption);
    }


    @Nullable
    Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps ContextWrapper layers recursively until an Activity is found or the chain ends.
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
