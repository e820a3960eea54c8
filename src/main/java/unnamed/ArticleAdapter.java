package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.FlowArticlebloodUIData;
import com.lanrovan.creditcardmgr.vo.FlowIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cash-flow page: one group a month with its income and spending and two bars sized by their
 * share of the largest month, and the month's entries as its children once loaded.
 */
public class ArticleAdapter<T extends FlowArticlebloodUIData> extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private List<T> months = new ArrayList<>();
    private final SparseArray<List<FlowIndex>> details = new SparseArray<>();

    public ArticleAdapter(Context context, ExpandableListView listView, boolean showBars) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<T> data) {
        months = data == null ? new ArrayList<T>() : data;
    }

    public void setDetails(List<FlowIndex> entries, int groupPosition) {
        details.put(groupPosition, entries);
    }

    @Override
    public int getGroupCount() {
        return months.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<FlowIndex> entries = details.get(groupPosition);
        return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return details.get(groupPosition).get(childPosition);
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
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_flow_month, parent, false);
        T month = months.get(groupPosition);
        ((TextView) view.findViewById(R.id.flow_month)).setText(
                String.format(Locale.CHINA, "%d年%d月", month.year, month.month));
        ((TextView) view.findViewById(R.id.flow_in_money)).setText(String.format(Locale.CHINA, "收入 %.2f", month.inMoney));
        ((TextView) view.findViewById(R.id.flow_out_money)).setText(String.format(Locale.CHINA, "支出 %.2f", month.outMoney));
        bar(view.findViewById(R.id.flow_in_bar), month.inPercent);
        bar(view.findViewById(R.id.flow_out_bar), month.outPercent);
        return view;
    }

    private static void bar(View bar, float percent) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
        params.weight = Float.isNaN(percent) ? 0 : percent;
        bar.setLayoutParams(params);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_bank_contact, parent, false);
        FlowIndex entry = (FlowIndex) getChild(groupPosition, childPosition);
        view.findViewById(R.id.bank_contact_icon).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.bank_contact_name)).setText(
                entry.tradeDate + "  " + entry.tradePlace + "\n" + entry.cardDes);
        ((TextView) view.findViewById(R.id.bank_contact_value)).setText(String.format(Locale.CHINA, "%+.2f", entry.computeAmount));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
