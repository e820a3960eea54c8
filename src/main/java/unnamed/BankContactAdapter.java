package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankContactActivity;
import com.lanrovan.creditcardmgr.vo.NewBankInfoBean;

import java.util.List;

/**
 * The banks of the bank contact page: a heading (view type 1) over the banks the server lists
 * (type 0), then a heading (type 3) over the banks known only from the stored contacts (type 2).
 * Headings hold no item.
 */
public class BankContactAdapter extends TwoSectionAdapter {
    private final LayoutInflater inflater;
    private final BankContactActivity activity;

    public BankContactAdapter(Context context, BankContactActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    protected int firstCount() {
        return BankContactActivity.getMatchedCount(activity);
    }

    @Override
    protected int secondCount() {
        return BankContactActivity.getUnmatchedCount(activity);
    }

    @Override
    protected int viewType(boolean first, boolean heading) {
        return heading ? (first ? 1 : 3) : (first ? 0 : 2);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public Object getItem(int position) {
        int index = entryIndex(position);
        return index < 0 ? null : BankContactActivity.getBanks(activity).get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1 || type == 3) {
            TextView heading = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_bank_contact_header, parent, false));
            heading.setText(type == 1 ? R.string.bank_contact_matched : R.string.bank_contact_unmatched);
            return heading;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_bank_contact, parent, false);
        NewBankInfoBean bank = (NewBankInfoBean) getItem(position);
        ((ImageView) row.findViewById(R.id.bank_contact_icon)).setImageResource(BankIconResolver3.getBankIconRes(bank.bankId));
        ((TextView) row.findViewById(R.id.bank_contact_name)).setText(bank.bankName);
        row.findViewById(R.id.bank_contact_value).setVisibility(View.GONE);
        return row;
    }
}
