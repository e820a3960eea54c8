package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.creditcardmgr.app.fragment.BaseChooseEmailFragment;
import com.lanrovan.creditcardmgr.app.fragment.ChooseOldEmailFragment;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound mailboxes of the choose-mailbox page, one address a row; reloadEmails takes the list
 * the page holds now. On the new-mailbox page (setEmails) the rows are the mail services taken
 * and a tap opens the login for that service.
 */
public class EmailListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final BaseChooseEmailFragment fragment;
    private final LayoutInflater inflater;
    private List<?> emails = new ArrayList<>();

    public EmailListAdapter(BaseChooseEmailFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    public void reloadEmails() {
        List<Email> current = ChooseOldEmailFragment.getEmails((ChooseOldEmailFragment) fragment);
        emails = current == null ? new ArrayList<Email>() : current;
        notifyDataSetChanged();
    }

    public void setEmails(List<String> services) {
        emails = services;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String service = String.valueOf(emails.get(position));
        if (fragment.isQqEmail(service)) {
            fragment.openBindEmail(false);
        } else {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), ImportEmailActivity.class), 274);
        }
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
        Object item = emails.get(position);
        row.setText(item instanceof Email ? ((Email) item).getEmail() : String.valueOf(item));
        return row;
    }
}
