/*
 * Feeds a list view with bank rows. setBanks stores the list and triggers a redraw, and getCount
 * reports its size. getView then inflates a row, or reuses a recycled one, with its views cached
 * in a ViewHolder tag, and bindView fills the name, icon and divider. The forFragment flag is
 * fixed at construction and picks both the row layout and whether the last row keeps its divider.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBanks;
import com.lanrovan.android.sdkmanuallogin.ui.SmlDraweeView;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private List<SmlChooseBanks> banks;
    private LayoutInflater inflater;
    private Context context;
    private boolean forFragment;

    public BankListAdapter(Context context, boolean forFragment) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.forFragment = forFragment;
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show only after another
     * notifyDataSetChanged; null is accepted.
     */
    public void setBanks(List<SmlChooseBanks> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    public List<SmlChooseBanks> getBanks() {
        return banks;
    }

    @Override
    public int getCount() {
        // A null list, as before setBanks, counts as zero rows instead of throwing.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bank; a caller needing the bank reads
        // getBanks().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View currentView;
        // A new row is inflated and its holder stored as the view's tag; a recycled row takes the
        // holder back from its tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            currentView = inflateItem(holder);
            currentView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            currentView = convertView;
        }
        bindView(position, holder);
        return currentView;
    }

    private void bindView(int position, ViewHolder holder) {
        SmlChooseBanks item = banks.get(position);
        holder.bankName.setText(item.getBankName());
        // With no icon URL, the placeholder is a local resource chosen by bank id; otherwise a
        // fixed drawable shows while ImageLoader2 loads the URL into the same view.
        if (StringUtils5.isEmpty(item.getBankIcon())) {
            holder.bankIcon.setPlaceHolderRes(BankIconResolver3.getBankIconRes(item.getBankId()));
        } else {
            holder.bankIcon.setPlaceHolderRes(R.drawable.bank_10);
            ImageLoader2.loadUri(holder.bankIcon, item.getBankIcon());
        }
        // Every row shows its divider except the last row when forFragment is false.
        if (position == banks.size() - 1) {
            if (forFragment) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the layout chosen by forFragment without a parent and fills the holder's three view
     * references.
     */
    private View inflateItem(ViewHolder holder) {
        View view = null;
        if (forFragment) {
            view = LayoutInflater.from(context).inflate(R.layout.sml_item_bank_lists, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.sml_item_bank_lists_for_fragment, null);
        }

        holder.bankName = (TextView) view.findViewById(R.id.bank_name_tv);
        holder.bankIcon = (SmlDraweeView) view.findViewById(R.id.bank_icon_iv);
        holder.divider = view.findViewById(R.id.divider);
        return view;
    }

    class ViewHolder {
        TextView bankName;
        SmlDraweeView bankIcon;
        View divider;

        private ViewHolder() {
        }
    }
}
