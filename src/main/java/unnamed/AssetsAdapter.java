package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.financessdk.app.fragment.MyAssetsFragment;
import com.lanrovan.finance.position.models.UserPositions;

import java.util.ArrayList;
import java.util.List;

/** The assets list: total assets, income and balance, then each product held. */
public class AssetsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String[]> rows = new ArrayList<>();

    public AssetsAdapter(MyAssetsFragment fragment, Context context, UserPositions positions) {
        this.context = context;
        if (positions != null) {
            setPositions(positions);
        }
    }

    public void setPositions(UserPositions positions) {
        rows.clear();
        rows.add(new String[]{"总资产(元)", positions.totalAsset});
        rows.add(new String[]{"累计收益(元)", positions.totalIncome});
        rows.add(new String[]{"账户余额(元)", positions.amountBalance});
        if (positions.positions != null) {
            for (UserPositions.Position position : positions.positions) {
                rows.add(new String[]{position.name, position.amount + "  收益 " + position.income});
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(rows.get(position)[0]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(rows.get(position)[1]);
        return row;
    }
}
