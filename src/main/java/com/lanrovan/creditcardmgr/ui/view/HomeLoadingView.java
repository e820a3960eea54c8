/*
 * Shows an animated loading label and serves as the view for the CardHomeLoader it creates with a
 * file cache, passing itself in. The CardListView callbacks either go straight to a
 * HomeLoadingListener or start and stop the label's frame animation, and visibility changes drive
 * that animation too. refresh and getIsUserHavePaid only ask the loader to load.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardHome;

import java.util.ArrayList;

import unnamed.FileCache;
import unnamed.CardHomeLoader;
import unnamed.CardListView;

public class HomeLoadingView extends RelativeLayout implements CardListView {

    private HomeLoadingListener listener;
    private Context context;
    private CardHomeLoader presenter;
    private LayoutInflater inflater;
    private CTextView loadingText;
    private AnimationDrawable loadingAnimation;


    public HomeLoadingView(Context context) {
        this(context, null);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        presenter = new CardHomeLoader(this, FileCache.get(context));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.activity_home_loading, this);
        loadingText = (CTextView) findViewById(R.id.tvLoading);
        loadingText.setVisibility(View.VISIBLE);
        // Index 1 of getCompoundDrawables is the top drawable, which the layout must supply as an
        // AnimationDrawable for this cast and the later start and stop calls to work.
        loadingAnimation = (AnimationDrawable) loadingText.getCompoundDrawables()[1];
    }

    public void refresh() {
        presenter.loadCardHome();
    }

    public void getIsUserHavePaid() {
        presenter.loadCardHomeIfNeeded();
    }


    @Override
    public void showLoading() {
        // Goes to the listener's onRetry; listener calls here have no null check, so
        // setHomeLoadingInterface must run before the loader uses these callbacks.
        listener.onRetry();
    }

    @Override
    public void showError(int errorType) {
        listener.onProgress(errorType);
    }


    @Override
    public void hideLoading() {
        // Starts, rather than hides, the label's animation; setVisibility(VISIBLE) also routes
        // here.
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    @Override
    public void onEmpty() {
        // Stops the animation; any visibility other than VISIBLE also ends up here.
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    @Override
    public void showCards(ArrayList<CardHome.CardInfoHomeBean> list) {
        listener.onCardsLoaded(list);
    }

    public void setHomeLoadingInterface(HomeLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility==VISIBLE) {
            hideLoading();
        }else {
            onEmpty();
        }
    }

    public interface HomeLoadingListener { //加载监听接口
        void onRetry();
        void onProgress(int errorType);
        void onCardsLoaded(ArrayList<CardHome.CardInfoHomeBean> list);
    }
}
