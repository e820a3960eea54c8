/*
 * Binds an activity's lifecycle to the presenter from getPresenter(). The activity attaches itself
 * as the view on create, and start() and stop() follow resume and pause. On destroy it passes
 * isRetainPresenter() to setLoading, then calls refresh().
 */
package com.lanrovan.creditcardmgr.app.view.base;

import android.os.Bundle;

import com.lanrovan.creditcardmgr.app.activity.BaseActivity;

import unnamed.MvpPresenter;
import unnamed.MvpView;

public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity implements MvpView{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().setLoading(isRetainPresenter());
        getPresenter().refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().start();
    }

    public abstract P getPresenter();

    /**
     * Returns false by default; subclasses override it to change the flag onDestroy passes to
     * setLoading.
     */
    public boolean isRetainPresenter(){
        return false;
    }
}
