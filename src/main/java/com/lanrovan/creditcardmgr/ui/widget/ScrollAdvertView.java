/*
 * Shows a looping list of recommendation rows that advances on a timer and acts as one clickable
 * banner. setDatas loads rows into the adapter, appends a copy of the first row and schedules a
 * ScrollAdvertTask on the timer, which setTimerControl hands to a fragment. Touches are captured
 * before they reach the list. A click opens the first visible row's link in NormalWvActivity
 * unless its content carries a marker, then records an analytics event.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.app.fragment.BaseFragment;
import com.lanrovan.creditcardmgr.vo.Recommend;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ScrollAdvertAdapter;
import unnamed.ScrollAdvertTask;
import unnamed.ScrollAdvertTimer;
import unnamed.DensityUtil;
import unnamed.Logger;

public class ScrollAdvertView extends LinearLayout implements View.OnClickListener {
    private ScrollAdvertTimer timer = new ScrollAdvertTimer(this);
    private int currentIndex = 0;
    private boolean pendingStart = false;
    private boolean scrolling = false;
    private final int defaultHeightPx;
    private BaseFragment fragment;
    private Context context;
    private ListView listView;
    private ScrollAdvertAdapter adapter;
    private ArrayList<Recommend> datas;
    private float itemHeight;
    private float itemSpacing;
    private ScrollAdvertTask scrollTask;

    public ScrollAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        defaultHeightPx = DensityUtil.dip2px(context, 45.0F);
        if (attrs != null) {
            // Attribute index 0 sets the row height and index 1 the spacing. Without attributes
            // the height falls back to 45 dp in pixels and the spacing stays 0.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.ScrollAdvertView);
            itemHeight = a.getDimension(0, defaultHeightPx);
            itemSpacing = a.getDimension(1, 0f);
            a.recycle();
        } else {
            itemHeight = defaultHeightPx;
        }
        View view = View.inflate(context, R.layout.layout_scroll_advert, ScrollAdvertView.this);
        setClickable(true);
        setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.list);
        adapter = new ScrollAdvertAdapter(ScrollAdvertView.this, context);
        listView.setAdapter(adapter);
    }

    public ScrollAdvertView(Context context) {
        this(context, null);
    }

    public void setTimerControl(BaseFragment fragment) {
        Logger.d("ScrollAdvertView attachTimer", "not aleadr");
        this.fragment = fragment;
        fragment.attachTimer(timer);
        Logger.d("ScrollAdvertView attachTimer", "ok");
    }

    // Take over touches from the child list so the whole view acts as one clickable item.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming ACTION_DOWN here means the list never receives the gesture, and the rest of it
        // goes to this view's onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps later events coming here, and passing them to the
                // superclass lets this clickable view fire onClick on release.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setDatas(ArrayList<Recommend> datas) {
        // Null or empty input is ignored, which leaves any earlier rows and running task in place.
        // The passed list is stored and changed in place.
        if (datas != null && datas.size() > 0) {
            this.datas = datas;
            // Repeat the first item at the end so the scrolling list can loop back to the start.
            if (this.datas.size() > 1) {
                this.datas.add(this.datas.get(0));
            }
            // The old task is cancelled even when the new list has one row, so a single row stays
            // still.
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
            if (adapter != null && listView != null) {
                adapter.setDatas(this.datas);
                listView.setSelection(0);

                if (this.datas.size() > 1) {
                    if ((timer == null) && (fragment != null)) {
                        timer = new ScrollAdvertTimer(this);
                        setTimerControl(fragment);
                    }
                    // Three rows grow to four and the task gets that size, so the last position
                    // shows the first row again; 20 and 4500 set the first run and the interval.
                    scrollTask = new ScrollAdvertTask(this, listView, this.datas.size());
                    timer.schedule(scrollTask, 20, 4500);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String recommendName = "";
        // Because the last row duplicates the first, a click while it is visible opens the first
        // row's link.
        currentIndex = listView.getFirstVisiblePosition();
        if (context != null && datas != null && datas.size() > 0 && currentIndex < datas.size() && datas.get(currentIndex) != null) {
            recommendName = datas.get(currentIndex).getTitle();
            String content = datas.get(currentIndex).getContent();
            // Rows whose content holds this marker open nothing and only report a fixed event
            // label.
            if (content != null && content.contains("cc_today_recommend_max_freeday")) {
                recommendName = "刷卡免息";
            } else {
                Intent intent = new Intent(context, NormalWvActivity.class);
                intent.putExtra("from_url", datas.get(currentIndex).getLinkUrl());
                context.startActivity(intent);
            }
        }
        // The event is sent on every click, with an empty name when no row matched.
        Analytics.onEvent("todayRecommend", recommendName);
    }
}
