/*
 * Shows a base page with a stack of BaseView pages layered over it, where only the top of the
 * stack is visible and gets lifecycle calls. onCreate inflates main_pop, fills its stub with the
 * subclass layout from getLayoutId, then rebuilds any saved stack. pushViewForResult and popView
 * move pages on and off viewStack and popContainer. They pass doPause/doStop to the page being
 * covered and doStart/doResume to the page uncovered. Activity lifecycle callbacks go to the top
 * page, or to rootView when the stack is empty, and saved state keeps a class name and a
 * Parcelable state for each stack index, bottom to top.
 */
package com.jalvotra.uiframe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;

import java.security.InvalidParameterException;
import java.util.Stack;

/**
 * 支持pop操作的activity page
 * 简单实现思路：全局一个BaseView堆栈，currentView获取堆栈顶部的view（View类）
 * push:堆栈上放置一个view，只显示栈顶的view（pop容器内只有显示栈顶的view）
 * pop:弹出栈顶的view
 */
public abstract class PopActivity extends BaseActivity {

    /**
     * Bundle key for the array of stacked page class names, bottom of the stack first.
     */
    private final static String PopStackIdentify = "PopActivity_Stack";

    /**
     * Bundle key for each stacked page's Parcelable state, in the same order as the class names.
     */
    private final static String POP_IDENDIFY = "PopActivity_PopStates";

    private ViewStub rootStub;
    /**
     * Overlay that holds the pushed pages; it is set GONE whenever the stack is emptied by popView
     * or clearStack.
     */
    private FrameLayout popContainer;

    //当前Views堆栈
    protected Stack<BaseView> viewStack = new Stack<BaseView>();

    /**
     * Page used when viewStack is empty; this class only reads it, so it may be null and each use
     * checks for that.
     */
    protected BaseView rootView; //contentview

    /**
     * Layout resource inflated into root_stub during onCreate, before any saved pages are
     * restored.
     */
    protected abstract int getLayoutId();

    /**
     * 如果有pop view，则隐藏pop view，然后显示新的pop view
     */
    public void pushView(BaseView view) {
        // A request code of 0 leaves whatever request code the view already has.
        pushViewForResult(view, 0);
    }

    public void pushViewForResult(BaseView view, int requestArgs) {
        if (view == null) {
            throw new InvalidParameterException("Not support push to a null view");
        }

        // Soft input is hidden even when the call later returns early because the view is already
        // on top.
        hideSoftInput();

        // Zero means no request code, so a view can never be given request code 0 through this
        // method.
        if (requestArgs != 0) {
            view.setRequestCode(requestArgs);//set request args for view
        }

        // Everything up to the push acts on the page being covered: peek still returns it, and
        // with an empty stack the pause and stop calls below fall through to rootView.
        if (!viewStack.isEmpty()) {
            BaseView preV = viewStack.peek();
            // Pushing the current top again is a no-op, so the same view is not stacked twice in a
            // row; it can still appear twice with other pages between.
            if (preV == view) {
                return;
            }
            // The covered page stays a child of popContainer and is only hidden, so popView can
            // show it again without re-adding it.
            preV.setVisibility(View.GONE);
        }

        //暂停当前pop view
        pauseTopView();
        //停止当前pop view
        stopTopView();

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        // The new page gets no doStart or doResume here; only the covered page is told it lost the
        // top.
        viewStack.push(view);
        attachView(view);
    }

    /*
     * 把结果交给栈顶下面一层的view（或rootView）处理
     */
    @Override
    protected boolean deliverResult(int resultCode, int requestCode, Intent data) {
        // Only non-OK results are routed to a page: with stack [A, B, C] the result goes to B, the
        // page C was pushed over, and with one page it goes to rootView. RESULT_OK, an empty
        // stack, or one page with no rootView all fall through to the base activity.
        if (resultCode != RESULT_OK) {
            if (viewStack.size() > 1) {
                BaseView subView = viewStack.elementAt(viewStack.size() - 2);
                boolean handled = subView.handleResult(resultCode, requestCode, data);
                return handled;
            } else if (viewStack.size() == 1 && rootView != null) {
                boolean handled = rootView.handleResult(resultCode, requestCode, data);
                return handled;
            }
        }

        return super.deliverResult(resultCode, requestCode, data);
    }

    /**
     * 如果有封装的view，则pop返回上层view,否则finish activity
     */
    @Override
    public void closeIfNotFinishing() {
        // If popView finds no page to remove, the activity itself is closed.
        if (!this.isFinishing()) {
            boolean popedView = popView();
            if (!popedView) {
                finish();
            }
        }
    }

    /**
     * May return null when no page is stacked and rootView is unset.
     */
    @Override
    protected BaseView currentView() {
        if (viewStack.isEmpty()) {
            return rootView;
        }

        return viewStack.peek();
    }


    /**
     * 显示start事件，如果有pop view，调用当前pop view的doStart，返回true;
     * 否则调用rootView.doStart
     */
    protected boolean startTopView() {
        // All four *TopView methods share one rule: the stack top wins over rootView, and false is
        // returned only when both are absent, so a subclass can tell that nobody received the
        // call.
        if (viewStack.size() > 0) {
            viewStack.peek().doStart();
            return true;
        } else if (rootView != null) {
            rootView.doStart();
            return true;
        }

        return false;
    }

    /**
     * 显示resume事件，如果有pop view，调用当前pop view的doResume，返回true;否则调用rootView.doResume，都没有则返回false
     */
    protected boolean resumeTopView() {
        if (viewStack.size() > 0) {
            viewStack.peek().doResume();
            return true;
        } else if (rootView != null) {
            rootView.doResume();
            return true;
        }

        return false;
    }

    /**
     * 显示pause事件，如果有pop view，调用当前pop view的doPause，返回true;否则调用rootView.doPause，都没有则返回false
     */
    protected boolean pauseTopView() {
        if (viewStack.size() > 0) {
            viewStack.peek().doPause();
            return true;
        } else if (rootView != null) {
            rootView.doPause();
            return true;
        }

        return false;
    }

    /**
     * 显示stop事件，如果有pop view，调用当前pop view的doStop，返回true;否则调用rootView.doStop，都没有则返回false
     */
    protected boolean stopTopView() {
        if (viewStack.size() > 0) {
            viewStack.peek().doStop();
            return true;
        } else if (rootView != null) {
            rootView.doStop();
            return true;
        }

        return false;
    }

    /**
     * 把view添加到pop容器中，并显示pop容器
     *
     * @param view
     */
    private void attachView(BaseView view) {
        if (view == null) {
            throw new InvalidParameterException("null pointer exception!");
        }

        FrameLayout.LayoutParams fpar = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popContainer.addView(view, fpar);
        if (popContainer.getVisibility() == View.GONE) {
            popContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pop up the currentView, then show the next element in stack
     * if there's no more element, then clear the container.
     *
     * @return true if success
     */
    public boolean popView() {
        // With an empty stack any leftover children are removed and the container hidden, and
        // false tells callers no page was popped.
        if (viewStack.isEmpty()) {
            if (popContainer.getChildCount() > 0) {
                popContainer.removeAllViews();
                popContainer.setVisibility(View.GONE);
            }
            return false;
        }

        // Start and resume run in finally, so the uncovered page (or rootView) is resumed even if
        // removing the old page throws; the popped page gets no doStop or onDestroy call from this
        // method.
        try {
            hideSoftInput();

            // to close the currentView
            BaseView topView = viewStack.pop();

            // remove the currentView from container
            popContainer.removeView(topView);

            if (!viewStack.isEmpty()) {
                // ensure there's no more view on the currentView, only show the popedView after this call of popView.
                BaseView preV = viewStack.peek();
                // After restoreStack only the top page was attached, so the page now on top may
                // not be a child yet; an empty container means it must be added before it is
                // shown.
                if (popContainer.getChildCount() == 0) {
                    attachView(preV);
                }
                preV.setVisibility(View.VISIBLE);
            } else {
                popContainer.setVisibility(View.GONE);
            }
        } finally {
            startTopView();
            resumeTopView();
        }
        return true;
    }

    /**
     * 清空pop view堆栈和pop容器
     *
     * @return true if success
     */
    protected boolean clearStack() {
        // Removed pages get no lifecycle calls; the result is true only when there was something
        // to clear.
        boolean isSsuc = false;
        if (!viewStack.isEmpty()) {
            viewStack.clear();
            popContainer.removeAllViews();
            popContainer.setVisibility(View.GONE);
            isSsuc = true;
        }
        return isSsuc;
    }

    /**
     * 恢复异常现场： stack for pop view
     *
     * @param savedInstanceState：储存的view信息
     */
    private void restoreStack(Bundle savedInstanceState) {
        // Pages are rebuilt from class names bottom to top, and a name that cannot be rebuilt is
        // logged and dropped. Only the top page is attached now; lower pages are attached by
        // popView when they are uncovered.
        String datas[] = savedInstanceState.getStringArray(PopStackIdentify);
        if (datas != null) {
            viewStack.clear();
            for (String data : datas) {
                BaseView view = BaseView.baseViewFromClassName(data, PopActivity.this);
                if (view == null) {
                    AppLogger.logException(new RuntimeException("restorePopHierarchies null view for class:" + data));
                    continue;
                }
                viewStack.push(view);
            }

            if (viewStack.size() > 0) {
                attachView(viewStack.peek());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // content view
        setContentView(R.layout.main_pop);
        rootStub = (ViewStub) findViewById(R.id.root_stub);
        popContainer = (FrameLayout) findViewById(R.id.pop_root); //外层布局，用来pop view

        // restoreStack runs last because attachView needs popContainer, which is only found after
        // setContentView.
        rootStub.setLayoutResource(getLayoutId());
        rootStub.inflate();

        //异常恢复现场
        if (savedInstanceState != null) {
            restoreStack(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        AppLogger.log("Creditcard", this + " onDestroy");
        // Stack iteration runs bottom to top, so every stacked page, hidden ones included, is
        // destroyed before the activity.
        for (BaseView v : viewStack) {
            v.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The top page is paused before the activity's own onPause, and resumed before its
        // onResume.
        pauseTopView();
        super.onPause();
    }

    //异常恢复，恢复界面状态，并且存储代码不应该做业务逻辑
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLogger.log("Creditcard", this + " onRestoreInstanceState");
        // States are matched to pages by index, and the loop stops at the shorter of the two
        // arrays. The base activity's restore runs only when the state array is present.
        Parcelable[] states = savedInstanceState.getParcelableArray(POP_IDENDIFY); //states
        if (states != null) {
            for (int i = 0; i < states.length && i < viewStack.size(); ++i) {
                viewStack.get(i).onRestoreInstanceState(states[i]);
            }
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        resumeTopView();
        super.onResume();
    }

    /*
     * save pop activity info
     * 记录当前所有pop views 以及evertyone‘s state
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLogger.log("Creditcard", this + " onSaveInstanceState");

        // Index 0 is the bottom of the stack, since Stack stores pushes at the end; restoreStack
        // pushes the names back in this same order.
        String[] datas = new String[viewStack.size()];
        Parcelable[] states = new Parcelable[viewStack.size()];

        for (int i = 0; i < datas.length; i++) {
            BaseView v = viewStack.get(i);
            datas[i] = v.getClass().getName();
            states[i] = v.onSaveInstanceState();//每个view的state
        }

        //存储pop views
        outState.putStringArray(PopStackIdentify, datas);
        //存储状态信息
        outState.putParcelableArray(POP_IDENDIFY, states);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Start reaches the top page before the activity's own onStart, and stop likewise precedes
        // onStop.
        startTopView();
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopTopView();
        super.onStop();
    }

}
