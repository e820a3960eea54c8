package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.vo.CreditGuardDetail;
import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;
import com.lanrovan.creditguard.protocol.vo.Finance;

import java.util.ArrayList;
import java.util.List;

/**
 * The credit guard list: guarded repayments, then cards still to be guarded. A long press on a
 * repayment offers to delete it; a tap on a card to add adds it.
 */
public class CreditGuardAdapter extends BaseAdapter {
    private final Activity activity;
    private final HeaderHolder header;
    private final FooterHolder footer;
    private List<CreditGuardDetail> details = new ArrayList<>();
    private List<CreditGuardListToBeAdded> toBeAdded = new ArrayList<>();

    public CreditGuardAdapter(Activity activity, ListView listView, HeaderHolder header, FooterHolder footer) {
        this.activity = activity;
        this.header = header;
        this.footer = footer;
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position - 1));
        listView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(position - 1));
    }

    public void setFinance(Finance finance) {
        header.bind(finance);
    }

    public void setDetailList(List<CreditGuardDetail> list) {
        details = list == null ? new ArrayList<CreditGuardDetail>() : list;
        notifyDataSetChanged();
    }

    public void setToBeAdded(boolean cache, List<CreditGuardListToBeAdded> list) {
        toBeAdded = list == null ? new ArrayList<CreditGuardListToBeAdded>() : list;
        footer.setVisible(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size() + toBeAdded.size();
    }

    @Override
    public Object getItem(int position) {
        return position < details.size() ? details.get(position) : toBeAdded.get(position - details.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int pad = activity.getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        view.setPadding(pad, pad, pad, pad);
        Object item = getItem(position);
        if (item instanceof CreditGuardDetail) {
            CreditGuardDetail detail = (CreditGuardDetail) item;
            view.setText(detail.eventName + "  " + detail.bankName + "  " + detail.repayDate);
        } else {
            CreditGuardListToBeAdded card = (CreditGuardListToBeAdded) item;
            view.setText(activity.getString(R.string.cg_add_card) + "  " + card.bankName + "  " + card.cardNum);
        }
        return view;
    }

    private void onItemClick(int position) {
        if (position >= details.size() && position < getCount()) {
            CreditGuardListToBeAdded card = (CreditGuardListToBeAdded) getItem(position);
            ((ToBeAddedCallback) activity).addToBeAdded(card, card.cardNum);
        }
    }

    private boolean onItemLongClick(int position) {
        if (position < 0 || position >= details.size()) {
            return false;
        }
        final CreditGuardDetail detail = details.get(position);
        new AlertDialog.Builder(activity).setMessage(detail.eventName)
                .setPositiveButton(R.string.cg_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((CreditGuardCallback) activity).deleteCard(detail.billId);
                    }
                })
                .setNegativeButton(R.string.cg_cancel, null).show();
        return true;
    }
}
