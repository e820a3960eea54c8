package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseOldEmailFragment;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound mailboxes of the choose-mailbox page, one address a row; reloadEmails takes the list
 * the page holds now.
 */
public class EmailListAdapter extends BaseAdapter {
    private final ChooseOldEmailFragment fragment;
    private final LayoutInflater inflater;
    private List<Email> emails = new ArrayList<>();

    public EmailListAdapter(ChooseOldEmailFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    public void reloadEmails() {
        List<Email> current = ChooseOldEmailFragment.getEmails(fragment);
        emails = current == null ? new ArrayList<Email>() : current;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return emails.size();
    }

    @Override
    public Object getItem(int position) {
        return emails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_bound_email, parent, false));
        row.setText(emails.get(position).getEmail());
        return row;
    }
}
