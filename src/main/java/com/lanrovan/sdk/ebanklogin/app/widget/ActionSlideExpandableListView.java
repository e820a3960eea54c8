package com.lanrovan.sdk.ebanklogin.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import unnamed.SlideExpandableListAdapter;

/**
 * A sliding list whose rows carry action buttons; a tap on one is reported with its row.
 */
public class ActionSlideExpandableListView extends SlideExpandableListView {
    private ItemActionListener listener;
    private int[] buttonIds;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setItemActionListener(ItemActionListener listener, int... buttonIds) {
        this.listener = listener;
        this.buttonIds = buttonIds;
    }

    /**
     * Closes the open row, if any.
     */
    public void collapse() {
        if (getAdapter() instanceof SlideExpandableListAdapter) {
            ((SlideExpandableListAdapter) getAdapter()).collapseLastOpen();
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        super.setAdapter(new ActionAdapter(adapter));
    }

    public interface ItemActionListener {
        void onClick(View itemView, View clickedView, int position);
    }

    /**
     * Hooks the action buttons of each row as it is shown.
     */
    private class ActionAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
        private final ListAdapter wrapped;

        ActionAdapter(ListAdapter wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = wrapped.getView(position, convertView, parent);
            if (buttonIds != null) {
                for (int id : buttonIds) {
                    View button = view.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClick(view, v, position);
                                }
                            }
                        });
                    }
                }
            }
            return view;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return wrapped;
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
        public void registerDataSetObserver(android.database.DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            wrapped.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(android.database.DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            wrapped.unregisterDataSetObserver(observer);
        }
    }
}
