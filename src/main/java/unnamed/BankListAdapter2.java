package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.android.billimport.entity.ChooseBank;
import com.lanrovan.creditcardmgr.ui.view.BIDraweeView;

import java.util.List;

/**
 * Adapter over a list of ChooseBank rows. Until setBanks is called the list is null, and the
 * adapter shows no rows.
 */
public class BankListAdapter2 extends BaseAdapter {
    private Context context;
    private List<ChooseBank> banks;
    private LayoutInflater inflater;

    public BankListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setBanks(List<ChooseBank> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    public List<ChooseBank> getBanks() {
        return banks;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can be attached before any data
        // arrives.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position as an Integer, not the ChooseBank at that position. Use
        // getBanks() to reach the bank itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder tag;
        // A recycled row already carries its ViewHolder as a tag, so findViewById runs only once
        // for each inflated row.
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = createView(tag);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        bindView(position, tag);
        return convertView;
    }

    private void bindView(int position, ViewHolder tag) {
        ChooseBank bank = banks.get(position);
        tag.bankName.setText(bank.getBankName());
        // With no icon URL (null, empty or the text "null"), the bundled drawable for the bank id
        // is shown. Otherwise bank_10 is shown while the URL loads.
        if (StringUtils5.isEmpty(bank.getBankIcon())) {
            tag.bankIcon.setPlaceHolderRes(ResourceUtils.getBankIconRes(bank.getBankId()));
        } else {
            tag.bankIcon.setPlaceHolderRes(R.drawable.bank_10);
            DraweeLoader.setUri(tag.bankIcon, bank.getBankIcon());
        }
    }

    private View createView(ViewHolder tag) {
        View result = LayoutInflater.from(context).inflate(R.layout.item_bank_list, null);
        tag.bankName = (TextView) result.findViewById(R.id.bank_name_tv);
        tag.bankIcon = (BIDraweeView) result.findViewById(R.id.bank_icon_iv);
        return result;
    }

    class ViewHolder {
        TextView bankName;
        BIDraweeView bankIcon;

        private ViewHolder() {
        }
    }

}
