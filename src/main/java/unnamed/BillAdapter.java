package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.app.fragment.CardDetailFragment;
import com.lanrovan.creditcardmgr.vo.CashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.MonthBillGroupBean;

import java.util.List;

/**
 * The bills of the card detail, one group a month (group 0 the unbilled one) with its cash flows
 * as children; a group still loading shows one loading row.
 */
public class BillAdapter extends BaseExpandableListAdapter {

    private final CardDetailFragment fragment;
    private final List<MonthBillGroupBean> groups;

    /** groups: the months shown; null shows the fragment's own. */
    public BillAdapter(CardDetailFragment fragment, List<MonthBillGroupBean> groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    private List<MonthBillGroupBean> groups() {
        return groups != null ? groups : fragment.getBillGroups();
    }

    @Override
    public int getGroupCount() {
        return groups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (fragment.isGroupLoading(groupPosition)) {
            return 1;
        }
        List<CashFlowDetailNew> flows = fragment.getCashFlows(groupPosition);
        return flows == null ? 0 : flows.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return fragment.isGroupLoading(groupPosition) ? null : fragment.getCashFlows(groupPosition).get(childPosition);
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        MonthBillGroupBean group = groups().get(groupPosition);
        String month = TextUtils.isEmpty(group.year) ? group.month : group.year + "年" + group.month + "月";
        ((TextView) row.findViewById(android.R.id.text1)).setText(month + "  " + (group.amount == null ? "" : group.amount));
        ((TextView) row.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(group.billStartDay) ? ""
                : group.billStartDay + " - " + group.billEndDay);
        return row;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        TextView first = (TextView) row.findViewById(android.R.id.text1);
        TextView second = (TextView) row.findViewById(android.R.id.text2);
        CashFlowDetailNew flow = (CashFlowDetailNew) getChild(groupPosition, childPosition);
        if (flow == null) {
            first.setText("加载中...");
            second.setText("");
        } else {
            String out = flow.getOutgoingAmount();
            first.setText(flow.getTradeDesc() + "  " + (TextUtils.isEmpty(out) || "0".equals(out) || "0.00".equals(out)
                    ? "+" + flow.getIncomeAmount() : "-" + out));
            second.setText(flow.getTradeTime());
        }
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
