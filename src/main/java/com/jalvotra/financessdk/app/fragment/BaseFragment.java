/*
 * Base fragment that turns lifecycle callbacks, hidden changes and parent visibility into one
 * shown or hidden state and reports each change through onFragmentShow and onFragmentHide. The
 * root view from onSuperCreateView backs findViewById and isFragmentAddedAndShown and is cleared
 * in onDestroyView. Network handles and a lazily created subscription group are released in
 * onDestroy.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.financessdk.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.ResponseHandle;
import unnamed.SubscriptionGroup;

public abstract class BaseFragment extends Fragment {

    private View mViewRoot;
    /**
     * The last reported state; changedInteractionStatus compares against it so callbacks fire only
     * on a change.
     */
    private boolean interactionStatue = false;
    private List<ResponseHandle> responseHandles = new ArrayList<>();
    protected SubscriptionGroup mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewRoot = onSuperCreateView(inflater, container, savedInstanceState);
        return mViewRoot;
    }

    @Override
    public void onDestroyView() {
        // Cleared before onSuperDestroyView, so findViewById already returns null there.
        mViewRoot = null;
        onSuperDestroyView();
        super.onDestroyView();
    }

    /**可重载父类的onDestroyView逻辑(也可以重载onDestroyView)
     *
     */
    public void onSuperDestroyView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment already visible on resume is reported shown at once.
        if (isInteraction()) {
            changedInteractionStatus(true);
        } else if (mViewRoot != null && mViewRoot.getWindowToken() == null) {
            // Resumed with a host whose window is not shown yet (added as the host starts): the
            // fragment is shown once its view is attached to that window.
            mViewRoot.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the posted task runs, since the state may have changed in
                    // between.
                    if (isInteraction()) {
                        changedInteractionStatus(true);
                    }
                }
            });
        }
    }

    /**
     * fragment内部的显示与隐藏会触发这个方法
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The state is recomputed rather than taken from hidden, so a child fragment also follows
        // its parent's visibility.
        if (isInteraction()) {
            changedInteractionStatus(true);
        } else {
            changedInteractionStatus(false);
        }
    }

    @Override
    public void onPause() {
        // Pause, stop, detach and destroy all report hidden, but changedInteractionStatus turns
        // the repeats into one onFragmentHide.
        changedInteractionStatus(false);
        super.onPause();
    }

    @Override
    public void onStop() {
        changedInteractionStatus(false);
        super.onStop();
    }

    @Override
    public void onDetach() {
        changedInteractionStatus(false);
        super.onDetach();
        // 清除子FragmentManager的引用
        try {
            // Clears the support Fragment's private child FragmentManager field by reflection; if
            // the field does not exist, detach throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        changedInteractionStatus(false);
        // Network calls are cancelled first, then the subscription group.
        cancalCallback();
        cancelSubscription();
        super.onDestroy();
    }

    public View findViewById(final int id) {
        // Returns null before onCreateView, after onDestroyView, or for an id of 0 or less.
        if (mViewRoot != null && id > 0)
            return mViewRoot.findViewById(id);

        return null;

    }

    protected void addResponseHandle(ResponseHandle responseHandle) {
        responseHandles.add(responseHandle);
    }

    private void cancalCallback() {
        for (ResponseHandle responseHandle : responseHandles) {
            // Handles without a call are skipped.
            if (responseHandle.getCall() != null && !responseHandle.getCall().isCancel()) {
                responseHandle.getCall().cancel();
            }
        }
    }

    /**
     * fragment添加到activity中了，并且展示了
     */
    public boolean isFragmentAddedAndShown() {
        // False while the view is gone, so late results can be checked with it and dropped.
        return (mViewRoot != null) && isAdded() && !isHidden();
    }

    // app内部的异常信息统一提示这个，不要提示后台信息
    protected void toastAppError() {
        AppManager.getToaster().show(getString(R.string.fin_sdk_appErr));
    }

    public abstract View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        AppUtils.hideSoftInput(getActivity());
    }

    /**
     * 改变fragment的交互状态，并回调onFragmentShow或onFragmentHide
     */
    public void changedInteractionStatus(boolean status) {
        // Example: after onPause reported hidden, onStop passes false again and nothing is called.
        if (interactionStatue != status) {
            interactionStatue = status;
            if (interactionStatue) {
                onFragmentShow();
            } else {
                onFragmentHide();
            }
        }
    }

    /**
     * @return fragment页面是否用户可见使用中,它主要结合{@link #onFragmentShow()}和{@link #onFragmentHide()}使用
     */
    public boolean isInteraction() {
        // A child is active when its parent and itself are visible; a top-level fragment needs to
        // be resumed and visible. isVisible needs the fragment added, not hidden and its view
        // attached and visible.
        boolean interaction = true;
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            interaction = fragment.isVisible() && isVisible();
        } else {
            interaction = isResumed() && isVisible();
        }
        return interaction;
    }

    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }

    protected synchronized SubscriptionGroup getSubscription() {
        // Created lazily; after cancelSubscription the next call builds a fresh group. Both
        // methods are synchronized on the fragment so they cannot interleave.
        if (mSubscription == null) {
            mSubscription = new SubscriptionGroup();
        }
        return mSubscription;
    }

    protected synchronized void cancelSubscription() {
        if (mSubscription != null) {
            // Unsubscribes everything in the group, then drops it.
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
