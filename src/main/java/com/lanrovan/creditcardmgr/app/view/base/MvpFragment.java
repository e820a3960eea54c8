/*
 * Fragment counterpart of the activity binding. The view is attached in onViewCreated, and start()
 * and stop() follow resume and pause. setLoading receives the retain-instance flag when the view
 * is destroyed. refresh() runs only when the fragment itself is destroyed.
 */
package com.lanrovan.creditcardmgr.app.view.base;

import android.os.Bundle;
import android.view.View;

import com.lanrovan.creditcardmgr.app.fragment.BaseFragment;

import unnamed.MvpPresenter;
import unnamed.MvpView;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment implements MvpView {


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().setLoading(isRetainInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().start();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().refresh();
    }

    /**
     * Wraps Fragment.getRetainInstance(), so by default setLoading gets true only for fragments
     * set to be retained.
     */
    public boolean isRetainInstance() {
        return getRetainInstance();
    }

    protected abstract P getPresenter();
}
