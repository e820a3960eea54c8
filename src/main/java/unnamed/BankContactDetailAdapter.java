package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankContactDetailActivity;

/**
 * The services of one bank: a heading (view type 1) over its phone lines (type 2, dialled on a
 * tap), then a heading (type 3) over its SMS services (type 4, texted on a tap). Headings hold no item.
 */
public class BankContactDetailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final BankContactDetailActivity activity;

    public BankContactDetailAdapter(Context context, BankContactDetailActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    private int primary() {
        return BankContactDetailActivity.getPrimaryCount(activity);
    }

    private int secondary() {
        return BankContactDetailActivity.getSecondaryCount(activity);
    }

    @Override
    public int getCount() {
        return (primary() > 0 ? primary() + 1 : 0) + (secondary() > 0 ? secondary() + 1 : 0);
    }

    /** The entry's index in the activity's list, or -1 on a heading. */
    private int contactIndex(int position) {
        if (primary() > 0) {
            if (position == 0) {
                return -1;
            }
            if (position <= primary()) {
                return position - 1;
            }
            position -= primary() + 1;
        }
        return position == 0 ? -1 : primary() + position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        boolean inPrimary = primary() > 0 && position <= primary();
        return contactIndex(position) < 0 ? (inPrimary ? 1 : 3) : (inPrimary ? 2 : 4);
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public Object getItem(int position) {
        int index = contactIndex(position);
        return index < 0 ? null : BankContactDetailActivity.getContacts(activity).get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return contactIndex(position) >= 0;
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
