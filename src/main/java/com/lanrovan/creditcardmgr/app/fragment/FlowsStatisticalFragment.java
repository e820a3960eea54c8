/*
 * Hosts an expandable list backed by a StatisticsAdapter inside a FlowsFragmentActivity and shows
 * the empty view at start. While resumed, the fragment is registered on the activity's event bus,
 * so a ChangeEvent calls refreshContent, as does becoming visible again. The static accessors hand
 * the fragment's inflater and item click listener to outside callers. getFlowsActivity checks the
 * host type and throws if the fragment sits in any other activity.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.FlowsFragmentActivity;
import com.lanrovan.creditcardmgr.vo.FlowStatisticalUIData;

import unnamed.ChangeEvent;
import unnamed.ItemClickListener;
import unnamed.StatisticsAdapter;
import unnamed.ViewUtil;

public class FlowsStatisticalFragment extends BaseFragment {

    ExpandableListView listView;
    View emptyView;
    View loadingView;

    private StatisticsAdapter adapter;

    private LayoutInflater inflater;

    public static  LayoutInflater getInflater(FlowsStatisticalFragment fragment) {
        return fragment.inflater;
    }

    public static  ItemClickListener getClickListener(FlowsStatisticalFragment fragment) {
        return fragment.clickListener;
    }

    /**
     * Acts only on non-null views tagged with a FlowStatisticalUIData while attached;
     * getFlowsActivity throws first if the host is another activity type.
     */
    private ItemClickListener clickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, long id) {
            if(view != null
                    && view.getTag() != null
                    && view.getTag() instanceof FlowStatisticalUIData
                    && getFlowsActivity() != null) {

                FlowStatisticalUIData item = (FlowStatisticalUIData) view.getTag();

            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_flows_statistical_details,null);
        bindViews(v);
        initView();

        return v;
    }

    private void bindViews(View v) {
        listView = (ExpandableListView) v.findViewById(R.id.flow_statistical_list);
        emptyView = v.findViewById(R.id.null_linear);
        loadingView = v.findViewById(R.id.loading_linear);
    }

    void initView(){
        ViewUtil.show(emptyView);
        // The inflater is set before the adapter is built, so getInflater returns it once initView
        // has run.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new StatisticsAdapter(this,null);
        listView.setAdapter(adapter);
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered checks keep registration to once however often onResume runs, and
        // onPause unregisters only when registered.
        if(!getFlowsActivity().getEventBus().isRegistered(this)) {
            getFlowsActivity().getEventBus().register(this);
        }
    }

    @Override
    public void onPause() {
        if(getFlowsActivity().getEventBus().isRegistered(this)) {
            getFlowsActivity().getEventBus().unregister(this);
        }
        super.onPause();
    }

    public void onEventMainThread(ChangeEvent event) {
        if(event != null) {
            refreshContent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            refreshContent();
        }
    }

    /**
     * Returns null when detached and throws ClassCastException for a host that is not a
     * FlowsFragmentActivity; onResume and onPause call it without a null check, so they need the
     * fragment attached.
     */
    public FlowsFragmentActivity getFlowsActivity() {
        FragmentActivity activity = getActivity();
        FlowsFragmentActivity flowsActivity = null;
        if(activity != null) {
            if(activity instanceof FlowsFragmentActivity) {
                flowsActivity = (FlowsFragmentActivity) activity;
            } else {
                throw new ClassCastException("the activity must implements FlowsFragmentActivity!");
            }
        }

        return flowsActivity;
    }

    private void refreshContent() {
       if(isAdded() && adapter != null && getFlowsActivity() == null) {

       }
    }
}
