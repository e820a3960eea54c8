package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.vo.CreditGuardDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The repayments the credit guard made: name, bank, day and amount in yuan.
 */
public class TradeDetailAdapter extends BaseAdapter {
    private Activity activity;
    private List<CreditGuardDetail> data = new ArrayList<>();

    public TradeDetailAdapter(Activity activity, LayoutInflater inflater) {
        this.activity = activity;
    }

    public void setData(List<CreditGuardDetail> data) {
        this.data = data == null ? new ArrayList<CreditGuardDetail>() : data;
        notifyDataSetChanged();
    }

    public List<CreditGuardDetail> getData() {
        return data;
    }

    public void release() {
        activity = null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = parent.getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        view.setPadding(pad, pad, pad, pad);
        CreditGuardDetail item = data.get(position);
        view.setText(item.eventName + "  " + item.bankName + "  " + item.repayDate + "  "
                + java.math.BigDecimal.valueOf(item.repayMoney, 2).toPlainString());
        return view;
    }
}
