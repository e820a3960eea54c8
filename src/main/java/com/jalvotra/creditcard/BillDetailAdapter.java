package com.jalvotra.creditcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.creditcard.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** A card's trades by month: a month row with its sum, then its trades (date and amount). */
class BillDetailAdapter extends BaseExpandableListAdapter {

    /** One month's trades and their sum (cents). */
    static class Group {
        final int year;
        final int month;
        final List<TradeRecord> trades = new ArrayList<TradeRecord>();
        long sum;

        Group(int year, int month) {
            this.year = year;
            this.month = month;
        }

        void add(TradeRecord trade) {
            trades.add(trade);
            sum += trade.getTradeMoney();
        }
    }

    private final Context context;
    private final BillDetailListView listView;
    private List groups;
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd HH:mm");

    BillDetailAdapter(Context context, List groups, BillDetailListView listView) {
        this.context = context;
        this.listView = listView;
        setData(groups);
    }

    void setData(List groups) {
        this.groups = groups != null ? groups : new ArrayList();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((Group) groups.get(groupPosition)).trades.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((Group) groups.get(groupPosition)).trades.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ((TradeRecord) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bill_detail_group, parent, false);
        Group group = (Group) groups.get(groupPosition);
        ((TextView) row.findViewById(R.id.tvDate)).setText(group.year + "-" + group.month);
        ((TextView) row.findViewById(R.id.tvMoney)).setText("￥" + CommonUtils.formatMoney(group.sum));
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.bill_detail_item, parent, false);
        TradeRecord trade = (TradeRecord) getChild(groupPosition, childPosition);
        ((TextView) row.findViewById(R.id.tvDate)).setText(dayFormat.format(new Date(trade.getTradeDate() * 1000L)));
        ((TextView) row.findViewById(R.id.tvMoney)).setText("￥" + CommonUtils.formatMoney(trade.getTradeMoney()));
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
