/*
 * Places a three-panel sliding layout (left menu, content, right menu) under the pop stack that
 * PopActivity manages. slidePosition tracks the panel showing as 0, 1 or 2. slideTo asks slideMenu
 * to move, and applySlidePosition records the new position and starts and resumes a side menu
 * coming into view. Lifecycle, result, back and touch handling use the pop stack first and fall
 * back to the panels only when it and rootView are empty. onCreate takes each panel from the
 * layout or a create* factory, and saved state keeps the position, the content's class name and
 * each panel's state.
 */
package com.jalvotra.uiframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.uiframe.slidemenu.MenuSlideListener;
import com.jalvotra.uiframe.slidemenu.SlideMenu;
import com.jalvotra.uiframe.slidemenu.SlideStateCallback;

import java.security.InvalidParameterException;

public abstract class SlideActivity extends PopActivity {
    /**
     * Looked up in onCreate; methods that use it without a null check assume onCreate has run.
     */
    private SlideMenu slideMenu;
    // 0: 左侧menu, 1: content, 2: 右侧menu
    private int slidePosition = 1;

    /**
     * The page restoreDefaultContent returns to; contentView below is the page currently installed
     * and may be a different object.
     */
    private BaseView defaultContent;
    private BaseView contentView; //当前页面的内容容器
    private BaseView leftMenuView;
    private BaseView rightMenuView;

    public void setSlideMode(int menuMode) {
        slideMenu.setMode(menuMode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.slide_layout;
    }

    public void setSlidingEnabled(boolean enable) {
        slideMenu.setSlidingEnabled(enable);
    }

    /**
     * Only 0, 1 and 2 are accepted, and asking for the current position does nothing.
     * slidePosition is not changed here; applySlidePosition updates it.
     */
    public void slideTo(boolean slide, int position) {
        if (position != slidePosition) {
            if (position != 1
                    && position != 0 && position != 2) {
                throw new RuntimeException("Can't support slide to " + position);
            }
            hideSoftInput();
            slideMenu.showPosition(slide, position);
        }
    }

    @Override
    protected boolean deliverResult(int resultCode, int requestCode, Intent data) {

        // With exactly one pop page, a non-OK result goes to the panel now showing instead of
        // rootView; other cases use PopActivity's routing.
        if (resultCode != RESULT_OK) {
            if (this.viewStack.size() == 1) {
                BaseView subView = getCurrentMenuView();
                boolean handled = subView.handleResult(resultCode, requestCode, data);
                return handled;
            }
        }
        return super.deliverResult(resultCode, requestCode, data);
    }

    protected void finishActivity() {
        finish();
    }

    public void toggleSlide(int position) {
        // Toggling the panel already shown returns to content: at 0, toggleSlide(0) goes to 1 and
        // toggleSlide(2) goes to 2.
        slideToPosition(slidePosition == position ? 1 : position);
    }

    public void slideToPosition(int position) {
        slideTo(true, position);
    }

    public void setContent(BaseView view) {
        if (view == null) {
            throw new InvalidParameterException("Not support setContent null view");
        }

        // Pages are matched by class, not instance: a new object of the installed page's class is
        // never installed, and the layout only slides back to content.
        if (view.getClass() == slideMenu.getContent().getClass()) {
            //如果要显示的页面和当前content是同一类型，只滑回content位置
            slideToPosition(1);
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }

            contentView = view;
            // The page's mMenuMode is applied to slideMenu before the page itself is installed.
            setSlideMode(view.mMenuMode);
            slideMenu.setContent(view);
            view.onSetContent();

            if (slidePosition != 1) { //当前不在中心位置时滑回content
                slideToPosition(1);
            }
        }
    }

    @Override
    public void closeIfNotFinishing() {
        // A pop page is removed first. Otherwise the right menu goes back to content, content goes
        // to the left menu, and in any other state the activity finishes.
        if (!isFinishing()) {
            boolean popedView = popView();

            if (!popedView) {
                //当前如果是在右侧menu界面，则返回到content界面
                if (slideMenu.isSecondaryMenuShowing()) {
                    slideToPosition(1);
                } else if (slideMenu.isContentShowing()) {
                    slideToPosition(0);
                } else {
                    finishActivity();
                }
            }
        }
    }

    public void setLeftMenu(BaseView view) {
        if (view == null) {
            throw new InvalidParameterException("Not support setLeftMenu null view");
        }

        // Replacement is by class: a new page of the installed menu's class is ignored and the
        // field keeps its old value.
        if (view.getClass() != slideMenu.getMenu().getClass()) { //前后设置的目前不是同一个view对象
            leftMenuView = view;
            slideMenu.setMenu(view);
        }
    }

    public void setRightMenu(BaseView view) {
        if (view == null) {
            throw new InvalidParameterException("Not support setRightMenu null view");
        }

        if (view.getClass() != slideMenu.getSecondaryMenu().getClass()) { //前后设置的目前不是同一个view对象
            rightMenuView = view;
            slideMenu.setSecondaryMenu(view);
        }
    }

    private MenuSlideListener menuSlideListener = new SlidePositionListener(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Interception applies only on the content panel with no pop pages; otherwise normal
        // dispatch runs.
        if (!viewStack.isEmpty() || slidePosition != 1) {
            return super.dispatchTouchEvent(ev);
        }

        // When contentView claims the event, it gets it directly and normal dispatch is bypassed.
        // offsetLocation alters its own event, so a copy is shifted by minus the view's on-screen
        // position (a touch at (100, 300) on a view at (0, 75) arrives as (100, 225)). The copy is
        // recycled in finally whatever dispatch returns.
        if (contentView != null && contentView.interceptTouchEvent(ev)) {
            ev = MotionEvent.obtain(ev); //a copy
            try {
                int[] l = new int[2];
                contentView.getLocationOnScreen(l);
                ev.offsetLocation(-l[0], -l[1]);
                return contentView.dispatchTouchEvent(ev);
            } finally {
                ev.recycle();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both callbacks act only while slidePosition is not 1: onMenuStarting pauses the panel
     * showing and keeps it in lastView, and onMenuStarted stops that same view.
     */
    private SlideStateCallback menuStateListener = new SlideStateCallback() {
        private BaseView lastView = null;

        @Override
        public void onMenuStarting() {
            if (slidePosition != 1) {
                lastView = getCurrentMenuView();
                // An empty side panel (no menu page made) has nothing to pause.
                if (lastView != null)
                    lastView.doPause();
            }
        }

        @Override
        public void onMenuStarted() {
            if (slidePosition != 1 && lastView != null) {
                lastView.doStop();
            }
        }
    };

    /**
     * Preference order: the top pop page, then rootView, then the panel showing.
     */
    @Override
    protected BaseView currentView() {
        BaseView view = super.currentView();
        if (view == null) {
            view = getCurrentMenuView();
        }

        return view;
    }

    /**
     * Returns null before onCreate has found slideMenu or when no panel reports showing; the left
     * menu is checked first.
     */
    private BaseView getCurrentMenuView() {
        BaseView currentMenuView = null;

        if (slideMenu != null) {
            if (slideMenu.isMenuShowing()) {
                currentMenuView = leftMenuView;
            } else if (slideMenu.isContentShowing()) {
                currentMenuView = contentView;
            } else if (slideMenu.isSecondaryMenuShowing()) {
                currentMenuView = rightMenuView;
            }
        }

        return currentMenuView;
    }

    @Override
    protected boolean startTopView() {
        // The panel fallback runs only when PopActivity found neither a pop page nor rootView.
        // contentView always gets the call, plus the side menu at slidePosition, and true is
        // returned in every case.
        if (!super.startTopView()) {
            contentView.doStart();

            //添加对左右menu的生命周期处理
            if (slidePosition == 0 && leftMenuView != null) {
                leftMenuView.doStart();
            } else if (slidePosition == 2 && rightMenuView != null) {
                rightMenuView.doStart();
            }
        }

        return true;
    }

    @Override
    protected boolean resumeTopView() {
        if (!super.resumeTopView()) {
            contentView.doResume();

            //添加对左右menu的生命周期处理
            if (slidePosition == 0 && leftMenuView != null) {
                leftMenuView.doResume();
            } else if (slidePosition == 2 && rightMenuView != null) {
                rightMenuView.doResume();
            }
        }

        return true;
    }

    /**
     * Unlike start and resume, pause reaches content and both existing side menus whatever
     * slidePosition is.
     */
    @Override
    protected boolean pauseTopView() {
        if (!super.pauseTopView()) {
            contentView.doPause();

            //添加对左右menu的生命周期处理
            if (leftMenuView != null) {
                leftMenuView.doPause();
            }
            if (rightMenuView != null) {
                rightMenuView.doPause();
            }
        }

        return true;
    }

    /**
     * Stop likewise reaches content and both existing side menus regardless of position.
     */
    @Override
    protected boolean stopTopView() {
        if (!super.stopTopView()) {
            contentView.doStop();

            //添加对左右menu的生命周期处理
            if (leftMenuView != null) {
                leftMenuView.doStop();
            }
            if (rightMenuView != null) {
                rightMenuView.doStop();
            }
        }

        return true;
    }

    //创建页面默认content
    protected BaseView createDefaultContent() {
        // Used only when the layout's SlideMenu has no BaseView content; onCreate and
        // restoreDefaultContent call methods on the result.
        return null;
    }

    //创建左侧面板
    protected BaseView createLeftMenu() {
        return null;
    }

    //创建右侧面板
    protected BaseView createRightMenu() {
        return null;
    }

    /**
     * 重置到默认的content,包括
     * 1、清空viewstack
     * 2、指定defaultView指定到当前view
     * 3、跳转到content页面
     */
    public void restoreDefaultContent() {
        // clearStack drops pop pages with no lifecycle calls. If the default's class is already
        // installed, setContent only slides, so after a non-empty clear the default is started and
        // resumed here by hand. With a different class, setContent installs it and calls
        // onSetContent instead.
        boolean clearStack = clearStack();

        boolean notSameClass = false;

        if (defaultContent.getClass() != contentView.getClass()) {
            notSameClass = true;
        }

        setContent(defaultContent);
        slideToPosition(1);

        if (clearStack && !notSameClass) {
            defaultContent.doStart();
            defaultContent.doResume();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates slide_layout into the stub and rebuilds the pop stack, so
        // slideMenu can only be found after it.
        super.onCreate(savedInstanceState);

        slideMenu = (SlideMenu) findViewById(R.id.smHome);

        {
            View content = slideMenu.getContent();
            if (content instanceof BaseView) {
                defaultContent = (BaseView) content; //展示出来的contentview就session的defaultcontentview
            } else {
                defaultContent = createDefaultContent();
            }

            if (savedInstanceState != null) {
                // A saved content class that differs from the default is rebuilt by name and
                // installed through setContent; if it cannot be rebuilt, the default is used
                // below.
                String clsName = savedInstanceState.getString(BASIC_MENU_CONTENT_CLSNAME);//异常恢复默认views
                if ((clsName != null) && !clsName.equals(defaultContent.getClass().getName())) { //异常过程中当前的content页面不是当前的默认页面，需要重置页面
                    BaseView resumedView = BaseView.baseViewFromClassName(clsName, SlideActivity.this);

                    if (resumedView != null) {
                        contentView = resumedView; //默认view
                        setContent(resumedView); //添加默认view页面
                        AppLogger.log("Creditcard", this + "onCreate::restore to slideview--" + contentView);
                    }
                }

            }

            if (contentView == null) {
                AppLogger.log("Creditcard", this + "onCreate::init content--" + defaultContent);

                // The default is installed straight on slideMenu, so unlike setContent no menu
                // mode is applied and onSetContent is not called.
                contentView = defaultContent;
                //设置显示的content view
                slideMenu.setContent(defaultContent);
            }
        }


        {
            // Each side panel comes from the layout when it already holds a BaseView, else from
            // its factory; a null factory result leaves the field null.
            View leftMenu = slideMenu.getMenu();
            if (leftMenu instanceof BaseView) {
                leftMenuView = (BaseView) leftMenu;
            } else {
                leftMenuView = createLeftMenu();
                if (leftMenuView != null) {
                    setLeftMenu(leftMenuView);
                }
            }
        }

        {
            View rightMenu = slideMenu.getSecondaryMenu();
            if (rightMenu instanceof BaseView) {
                rightMenuView = (BaseView) rightMenu;
            } else {
                rightMenuView = createRightMenu();
                if (rightMenuView != null) {
                    setRightMenu(rightMenuView);
                }
            }
        }

        // Listeners are registered only after all three panels are known, since menuStateListener
        // reads those fields.
        slideMenu.setMenuSlideListener(menuSlideListener);
        slideMenu.setSlideStateCallback(menuStateListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opening the options menu slides to the left panel; returning false keeps Android from
        // showing an options menu.
        slideToPosition(0);
        return false;
    }

    @Override
    protected void onDestroy() {
        if (contentView != null) {
            contentView.onDestroy();
        }

        if (leftMenuView != null) {
            leftMenuView.onDestroy();
        }

        if (rightMenuView != null) {
            rightMenuView.onDestroy();
        }
        // defaultContent is destroyed separately only when another page replaced it, so the same
        // object is not destroyed twice here; super then destroys the pop pages.
        if (contentView != defaultContent) {
            defaultContent.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Bundle keys for the slide position, the content's state and class name, and each side menu's
     * state.
     */
    private final static String BASIC_MENU_SLIDE_POSITION_STATE = "SlideActivity_CurPos";
    private final static String BASIC_MENU_CONTENT_STATE = "SlideActivity_Content";
    private final static String BASIC_MENU_CONTENT_CLSNAME = "SlideActivity_Content_ClsName";
    private final static String BASIC_MENU_LEFTMENU_STATE = "SlideActivity_LeftMenu";
    private final static String BASIC_MENU_RIGHTMENU_STATE = "SlideActivity_RightMenu";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing position reads as 0, the left menu. The value is set directly and shown with
        // the slide flag false, so applySlidePosition's start and resume do not run for it; pop
        // pages are restored afterwards by super.
        slidePosition = savedInstanceState.getInt(BASIC_MENU_SLIDE_POSITION_STATE);

        slideMenu.showPosition(false, slidePosition);

        // A shell without side menus (createLeftMenu/createRightMenu gave none) has no menu state.
        if (leftMenuView != null)
            leftMenuView.onRestoreInstanceState(savedInstanceState.getParcelable(BASIC_MENU_LEFTMENU_STATE));
        if (rightMenuView != null)
            rightMenuView.onRestoreInstanceState(savedInstanceState.getParcelable(BASIC_MENU_RIGHTMENU_STATE));
        contentView.onRestoreInstanceState(savedInstanceState.getParcelable(BASIC_MENU_CONTENT_STATE));

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BASIC_MENU_SLIDE_POSITION_STATE, slidePosition);
        // The class name lets onCreate rebuild a non-default content page when the activity is
        // recreated.
        outState.putString(BASIC_MENU_CONTENT_CLSNAME, contentView.getClass().getName());
        outState.putParcelable(BASIC_MENU_CONTENT_STATE, contentView.onSaveInstanceState());

        if (leftMenuView != null)
            outState.putParcelable(BASIC_MENU_LEFTMENU_STATE, leftMenuView.onSaveInstanceState());
        if (rightMenuView != null)
            outState.putParcelable(BASIC_MENU_RIGHTMENU_STATE, rightMenuView.onSaveInstanceState());

        super.onSaveInstanceState(outState);
    }

    // 供SlidePositionListener调用
    void applySlidePosition(int toPosition) {
        // Only a real change counts: entering a side menu starts and resumes it, while returning
        // to content (1) makes no calls here.
        if (slidePosition != toPosition) {
            slidePosition = toPosition;
            if (slidePosition == 0 && leftMenuView != null) {
                leftMenuView.doStart();
                leftMenuView.doResume();
            } else if (slidePosition == 2 && rightMenuView != null) {
                rightMenuView.doStart();
                rightMenuView.doResume();
            }
        }
    }
}
