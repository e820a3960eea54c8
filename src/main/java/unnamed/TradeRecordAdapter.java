package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.financessdk.app.activity.TransactionRecordActivity;
import com.lanrovan.finance.positiontrades.models.TradeItem;
import com.lanrovan.finance.positiontrades.models.TradesListInfo;

import java.util.ArrayList;
import java.util.List;

/** Trade rows: the kind's icon, the trade, its amount, day and state. */
public class TradeRecordAdapter extends BaseAdapter {
    private final TransactionRecordActivity activity;
    private final View.OnClickListener clickListener;
    private final List<TradeItem> trades = new ArrayList<>();

    public TradeRecordAdapter(TransactionRecordActivity activity, View.OnClickListener clickListener, TradesListInfo data) {
        this.activity = activity;
        this.clickListener = clickListener;
        setData(data, true);
    }

    /** A page of trades: it replaces the rows, or follows them. */
    public void setData(TradesListInfo data, boolean replace) {
        if (replace) {
            trades.clear();
        }
        if (data != null && data.trades != null) {
            trades.addAll(data.trades);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        TradeItem trade = trades.get(position);
        TextView title = (TextView) row.findViewById(android.R.id.text1);
        title.setCompoundDrawablesWithIntrinsicBounds(TransactionRecordActivity.resolveIconRes(activity, trade), 0, 0, 0);
        title.setText(trade.name + "  " + trade.amount);
        ((TextView) row.findViewById(android.R.id.text2)).setText(trade.time + "  " + trade.status);
        return row;
    }
}
