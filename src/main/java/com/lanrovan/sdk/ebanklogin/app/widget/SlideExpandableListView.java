/*
 * A ListView that wraps every adapter it is given in a SlideExpandableListAdapter and hands
 * expansion queries and state saving to that wrapper, passing ListView's saved state through it
 * and unpacking it on restore via getSuperState.
 */
package com.lanrovan.sdk.ebanklogin.app.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.SlideExpandableListAdapter;

class SlideExpandableListView extends ListView {
    private SlideExpandableListAdapter wrapperAdapter;

    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public boolean isExpanded() {
        // With no adapter set yet, nothing can be expanded.
        if (wrapperAdapter != null) {
            return wrapperAdapter.isExpanded();
        }
        return false;
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // Each call builds a new wrapper, so the previous one and whatever it held are no longer
        // referenced by this view.
        wrapperAdapter = new SlideExpandableListAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        return wrapperAdapter.saveInstanceState(super.onSaveInstanceState());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to ListView.
        if (!(state instanceof AbstractSlideExpandableListAdapter.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        AbstractSlideExpandableListAdapter.SavedState ss = (AbstractSlideExpandableListAdapter.SavedState) state;
        // ListView's own state is restored before the wrapper's.
        super.onRestoreInstanceState(ss.getSuperState());
        wrapperAdapter.restoreInstanceState(ss);
    }
}
