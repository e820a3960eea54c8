// Stand-in for the app's pull-to-refresh library (com.pulltorefresh.lib, no source): an expandable list with pull-to-refresh.
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExListView(Context context) {
        super(context);
    }

    public PullToRefreshExListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ExpandableListView(context);
    }
}
