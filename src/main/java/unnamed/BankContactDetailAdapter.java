package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankContactDetailActivity;

/**
 * The services of one bank: a heading (view type 1) over its phone lines (type 2, dialled on a
 * tap), then a heading (type 3) over its SMS services (type 4, texted on a tap). Headings hold no item.
 */
public class BankContactDetailAdapter extends TwoSectionAdapter {
    private final LayoutInflater inflater;
    private final BankContactDetailActivity activity;

    public BankContactDetailAdapter(Context context, BankContactDetailActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    protected int firstCount() {
        return BankContactDetailActivity.getPrimaryCount(activity);
    }

    @Override
    protected int secondCount() {
        return BankContactDetailActivity.getSecondaryCount(activity);
    }

    @Override
    protected int viewType(boolean first, boolean heading) {
        return heading ? (first ? 1 : 3) : (first ? 2 : 4);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public Object getItem(int position) {
        int index = entryIndex(position);
        return index < 0 ? null : BankContactDetailActivity.getContacts(activity).get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 1 || type == 3) {
            TextView heading = (TextView) (convertView != null ? convertView
                    : inflater.inflate(R.layout.item_bank_contact_header, parent, false));
            heading.setText(type == 1 ? R.string.bank_contact_phone : R.string.bank_contact_sms);
            return heading;
        }
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_bank_contact, parent, false);
        ContactItem item = (ContactItem) getItem(position);
        row.findViewById(R.id.bank_contact_icon).setVisibility(View.GONE);
        ((TextView) row.findViewById(R.id.bank_contact_name)).setText(item.desc);
        ((TextView) row.findViewById(R.id.bank_contact_value)).setText(type == 4 ? item.smsContent : item.tel);
        return row;
    }
}
