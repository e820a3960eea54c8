/*
 * LinearLayout that builds its children from an Adapter, like a list that does not scroll. The
 * data observer is registered only while attached: attaching registers it and syncs children,
 * detaching unregisters it, and setAdapter does both at once when already attached. syncChildren
 * rebuilds everything when the counts differ, otherwise it asks the adapter for each view with the
 * old one to reuse and swaps only those that change.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import unnamed.AdapterDataSetObserver;

public class SimpleListView extends LinearLayout {

    /**
     * Created once and reused across adapters.
     */
    private AdapterDataSetObserver dataSetObserver;

    protected Adapter adapter;

    public SimpleListView(Context context) {
        super(context);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When attached, the new adapter is observed and children are synced here; otherwise this
     * happens in onAttachedToWindow.
     */
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first so it stops driving this view.
        if (this.adapter != null) {
            if (dataSetObserver != null) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
        }
        this.adapter = adapter;
        // A non-null window token means the view is attached.
        if (getWindowToken() != null) {
            if (adapter != null) {
                if (dataSetObserver == null) {
                    dataSetObserver = new AdapterDataSetObserver(this);
                }
                adapter.registerDataSetObserver(dataSetObserver);
            }
            syncChildren();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (adapter != null) {
            if (dataSetObserver == null) {
                dataSetObserver = new AdapterDataSetObserver(this);
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        syncChildren();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (dataSetObserver != null) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns early when there is no adapter and nothing to clear; otherwise every position is
     * inflated fresh, with no old view offered for reuse.
     */
    public void rebuildChildren() {
        if (adapter == null && getChildCount() == 0) {
            return;
        }

        removeAllViews();

        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, SimpleListView.this);
                addView(view);
            }
        }
    }

    public void syncChildren() {
        // Adapter 3 with 5 children rebuilds all; 3 and 3 reuse each child in place.
        int count = adapter == null ? 0 : adapter.getCount();
        if (count != getChildCount()) {
            rebuildChildren();
        } else if (adapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View oldView = getChildAt(i);
                View newView = adapter.getView(i, oldView, this);
                if (oldView != newView) {
                    removeViewAt(i);
                    addView(newView, i);
                }
            }
        }
    }

    public static class Placeholder
    {
    }
}
