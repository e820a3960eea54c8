package com.jalvotra.financessdk.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.LoadMoreListener;
import unnamed.LoadMoreSource;

/**
 * Holds a ListView and asks its handler for the next page when the list is scrolled to its last
 * row; a footer tells whether more is loading, nothing more is left, or loading failed (a tap
 * on it tries again).
 */
public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreSource {
    private ListView listView;
    private TextView footer;
    private LoadMoreListener handler;
    private boolean loading;
    private boolean hasMore = true;

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                listView = (ListView) getChildAt(i);
            }
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (visible > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    public void initFooter() {
        footer = new TextView(getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 24, 0, 24);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hasMore = true;
                loadMore();
            }
        });
        listView.addFooterView(footer, null, false);
    }

    public void setLoadMoreHandler(LoadMoreListener handler) {
        this.handler = handler;
    }

    private void loadMore() {
        if (loading || !hasMore || handler == null) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setText("正在加载…");
        }
        handler.onLoadMore(this);
    }

    public void finishLoadMore(boolean emptyResult, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore;
        if (footer != null) {
            footer.setText(hasMore ? "上拉加载更多" : "没有更多了");
        }
    }

    public void failLoadMore(int errorCode, String errorMessage) {
        loading = false;
        hasMore = false;
        if (footer != null) {
            footer.setText("加载失败，点击重试");
        }
    }
}
