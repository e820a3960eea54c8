package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseQuestionEmailFragment;
import com.lanrovan.creditcardmgr.vo.MailLoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The mailboxes whose last refresh could not log in, one a row with a hint to verify again.
 */
public class QuestionEmailAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<MailLoginResult> results = new ArrayList<>();

    public QuestionEmailAdapter(ChooseQuestionEmailFragment fragment, Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<MailLoginResult> results) {
        this.results = results == null ? new ArrayList<MailLoginResult>() : results;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_question_email, parent, false);
        ((TextView) row.findViewById(R.id.question_email_address)).setText(results.get(position).getEmail());
        return row;
    }
}
