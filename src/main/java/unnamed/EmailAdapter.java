package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ImportEmailFragment;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.List;

/**
 * The mailboxes already bound, under the mailbox form: one address a row, read from the form's
 * live list each time the rows are drawn.
 */
public class EmailAdapter extends BaseAdapter {
    private final ImportEmailFragment fragment;
    private final LayoutInflater inflater;

    public EmailAdapter(ImportEmailFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    private List emails() {
        List list = ImportEmailFragment.getEmailList(fragment);
        return list == null ? java.util.Collections.emptyList() : list;
    }

    @Override
    public int getCount() {
        return emails().size();
    }

    @Override
    public Object getItem(int position) {
        return emails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.item_bound_email, parent, false));
        row.setText(((Email) getItem(position)).getEmail());
        return row;
    }
}
