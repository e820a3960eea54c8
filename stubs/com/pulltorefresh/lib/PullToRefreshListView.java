// Stand-in for the app's pull-to-refresh library (com.pulltorefresh.lib, no source): the card list with pull-to-refresh.
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrovan.creditcardmgr.ui.view.MainPageListView;

public class PullToRefreshListView extends PullToRefreshBase<MainPageListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MainPageListView createRefreshableView(Context context, AttributeSet attrs) {
        return new MainPageListView(context);
    }
}
