package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.finance.product.models.AppFund;
import com.lanrovan.finance.product.models.AppP2pProduct;
import com.lanrovan.finance.product.models.WcbTypeTab;

import java.util.ArrayList;
import java.util.List;

/** Rows of a tab's sold-out products: name, and yield with its kind. */
public class SoldOutProductAdapter extends BaseAdapter {
    private final Context context;
    private final List<ProductListItem> items = new ArrayList<>();

    public SoldOutProductAdapter(android.support.v4.app.Fragment fragment, Context context, WcbTypeTab tab) {
        this.context = context;
        setTypeTab(tab);
    }

    public void setTypeTab(WcbTypeTab tab) {
        items.clear();
        if (tab != null && tab.funds != null) {
            for (AppFund fund : tab.funds) {
                items.add(new ProductListItem(fund.fundType == 1 ? 1 : 2, fund));
            }
        }
        if (tab != null && tab.p2pProducts != null) {
            for (AppP2pProduct product : tab.p2pProducts) {
                items.add(new ProductListItem(3, product));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ProductListItem item = items.get(position);
        String name;
        String detail;
        if (item.type == 3) {
            AppP2pProduct product = (AppP2pProduct) item.data;
            name = product.name;
            detail = "预期年化 " + product.exceptYear + "%";
        } else {
            AppFund fund = (AppFund) item.data;
            name = fund.name;
            detail = (item.type == 1 ? "七日年化 " : "近一年 ") + fund.percentSevenDay + "%";
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(name + "  已售罄");
        ((TextView) row.findViewById(android.R.id.text2)).setText(detail);
        return row;
    }
}
