package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.app.fragment.FlowsStatisticalFragment;
import com.lanrovan.creditcardmgr.vo.FlowStatisticalUIData;

import java.util.ArrayList;
import java.util.List;

/**
 * The cash-flow statistics by month: a month's row gives its outflow and inflow, its children the
 * rows of its statistics; a tap on a month goes to the fragment's click listener with the month as
 * the row's tag.
 */
public class StatisticsAdapter extends BaseExpandableListAdapter {

    private final FlowsStatisticalFragment fragment;
    private final List<FlowStatisticalUIData> months;

    public StatisticsAdapter(FlowsStatisticalFragment fragment, List<FlowStatisticalUIData> months) {
        this.fragment = fragment;
        this.months = months == null ? new ArrayList<FlowStatisticalUIData>() : months;
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ColumnData> rows = months.get(groupPosition).groups;
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return months.get(groupPosition).groups.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private View row(View convertView, ViewGroup parent, int layout) {
        LayoutInflater inflater = FlowsStatisticalFragment.getInflater(fragment);
        return convertView != null ? convertView
                : (inflater != null ? inflater : LayoutInflater.from(parent.getContext())).inflate(layout, parent, false);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = row(convertView, parent, android.R.layout.simple_expandable_list_item_2);
        FlowStatisticalUIData month = months.get(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(month.year + "年" + month.month + "月");
        ((TextView) view.findViewById(android.R.id.text2)).setText(String.format("支出 %.2f  收入 %.2f",
                month.outflow / 100.0, month.inflow / 100.0));
        view.setTag(month);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FlowsStatisticalFragment.getClickListener(fragment).onItemClick(v, groupPosition);
                return true;
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = row(convertView, parent, android.R.layout.simple_list_item_1);
        ColumnData data = months.get(groupPosition).groups.get(childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(side(data.leftGroup) + "    " + side(data.rightGroup));
        return view;
    }

    /** A side's header bar: its label and amount. */
    private static String side(ColumnData.Group group) {
        return group == null ? "" : group.bar.label + " " + String.format("%.2f", group.bar.value / 100.0);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
