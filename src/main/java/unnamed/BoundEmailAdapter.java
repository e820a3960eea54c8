/*
 * Binds a list of ErEmail entries to rows, each showing the address and its refresh time formatted
 * as yyyy/MM/dd HH:mm:ss. Both the row layout and the import-time string depend on
 * AppHost.getLoginMode(). Rows are recycled through a ViewHolder stored as the view's tag. The
 * list is held by reference, so callers change it and then call refresh.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BoundEmailAdapter extends BaseAdapter {

    private ArrayList<ErEmail> emails = new ArrayList<>();
    private LayoutInflater inf;
    private SimpleDateFormat dateFormat;

    public BoundEmailAdapter(Context context, ArrayList<ErEmail> emails) {
        inf = LayoutInflater.from(context);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The caller's list replaces the empty default; a null list gives a count of zero.
        this.emails = emails;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emails == null ? 0 : emails.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return (emails != null && emails.size() > position) ? emails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // The login mode is read again only when a row is inflated; a recycled row keeps the
        // layout it was first inflated with.
        if (convertView == null) {
            if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                convertView = inf.inflate(R.layout.er_kuaidai_item_has_old_email, parent, false);
            } else {
                convertView = inf.inflate(R.layout.er_item_has_old_email, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ErEmail email = emails.get(position);
        holder.emailName.setText(email.getEmail());
        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            holder.importTime.setText(parent.getContext().getString(R.string.er_kuaidai_import_time,
                    dateFormat.format(email.getRefreshTime())));
        } else {
            holder.importTime.setText(parent.getContext().getString(R.string.er_import_time,
                    dateFormat.format(email.getRefreshTime())));
        }
        // Hides the separator on the last row only. The explicit VISIBLE branch resets a recycled
        // row that was last before the list grew. For example, with 3 items, position 2 hides it
        // while positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView emailName;
        private TextView importTime;
        private View divider;// 最后一条的不显示

        /**
         * Looks up the three child views once per inflated row, so later binds skip findViewById.
         */
        private ViewHolder(View view) {
            emailName = (TextView) view.findViewById(R.id.email_name);
            importTime = (TextView) view.findViewById(R.id.import_time);
            divider = view.findViewById(R.id.line);
        }
    }

}
