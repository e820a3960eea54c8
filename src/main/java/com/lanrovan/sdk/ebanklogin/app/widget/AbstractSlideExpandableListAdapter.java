package com.lanrovan.sdk.ebanklogin.app.widget;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that a tap on a row's toggle view opens that row's hidden area. One row
 * is open at a time; opening another closes the last.
 */
public abstract class AbstractSlideExpandableListAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    private int lastOpenPosition = -1;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * The view of a row that opens and closes it.
     */
    public abstract View getExpandToggleButton(View parent);

    /**
     * The area of a row that opens.
     */
    public abstract View getExpandableView(View parent);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = wrapped.getView(position, convertView, parent);
        final View expandable = getExpandableView(view);
        expandable.setVisibility(position == lastOpenPosition ? View.VISIBLE : View.GONE);
        getExpandToggleButton(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastOpenPosition = lastOpenPosition == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public boolean isExpanded() {
        return lastOpenPosition != -1;
    }

    /**
     * Closes the open row; false when none was open.
     */
    public boolean collapseLastOpen() {
        if (lastOpenPosition == -1) {
            return false;
        }
        lastOpenPosition = -1;
        notifyDataSetChanged();
        return true;
    }

    public Parcelable saveInstanceState(Parcelable superState) {
        SavedState state = new SavedState(superState);
        state.lastOpenPosition = lastOpenPosition;
        return state;
    }

    public void restoreInstanceState(SavedState state) {
        lastOpenPosition = state.lastOpenPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        wrapped.unregisterDataSetObserver(observer);
    }

    /**
     * The list's own state with the open row.
     */
    public static class SavedState extends View.BaseSavedState {
        int lastOpenPosition = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            lastOpenPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(lastOpenPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
