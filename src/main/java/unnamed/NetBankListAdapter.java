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
 * Adapter over a list of CreditNetBank rows; shows no rows until setBanks is called.
 */
public class NetBankListAdapter extends BaseAdapter {
    private Context context;
    private List<CreditNetBank> banks;

    public NetBankListAdapter(Context context) {
        this.context = context;
    }

    public void setBanks(List<CreditNetBank> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    public List<CreditNetBank> getBanks() {
        return banks;
    }

    public List<CreditNetBank> getItems() {
        return banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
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
        CreditNetBank bank = banks.get(position);
        tag.bankName.setText(bank.bankName);
        // With no icon URL the bundled drawable for the bank id is shown, otherwise bank_10 shows
        // while the URL loads.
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
