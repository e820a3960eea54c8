package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.util.List;

/**
 * Adapter over the net banks offered for import, one row with icon and name for each bank.
 */
public class CreditBankAdapter extends BaseAdapter {
    private Context context;
    private List<CreditNetBank> data;

    public CreditBankAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CreditNetBank> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<CreditNetBank> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return data == null ? 0 : data.size();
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
        ViewHolder tag;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_list, parent, false);
            tag.bankName = (TextView) convertView.findViewById(R.id.bank_name_tv);
            tag.bankIcon = (BIDraweeView) convertView.findViewById(R.id.bank_icon_iv);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        CreditNetBank bank = data.get(position);
        tag.bankName.setText(bank.bankName);
        // Without an icon URL the bundled drawable for the bank id is shown.
        if (StringUtils5.isEmpty(bank.bankIConUrl)) {
            tag.bankIcon.setPlaceHolderRes(ResourceUtils.getBankIconRes(bank.bankId));
        } else {
            tag.bankIcon.setPlaceHolderRes(R.drawable.bank_10);
            DraweeLoader.setUri(tag.bankIcon, bank.bankIConUrl);
        }
        return convertView;
    }

    class ViewHolder {
        TextView bankName;
        BIDraweeView bankIcon;
    }
}
