package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.android.creditguardsdk.fragment.DepositBankListFragment;
import com.lanrovan.creditguard.protocol.vo.DepositBank;

import java.util.ArrayList;
import java.util.List;

/**
 * The repayment banks; a tap hands the bank to the fragment's listener.
 */
public class DepositBankAdapter extends RecyclerView.Adapter<DepositBankAdapter.Holder> {
    private final DepositBankListFragment fragment;
    private final LayoutInflater inflater;
    private List<DepositBank> banks = new ArrayList<>();

    public DepositBankAdapter(DepositBankListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    public void setBanks(List<DepositBank> banks) {
        this.banks = banks == null ? new ArrayList<DepositBank>() : banks;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cg_item_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DepositBank bank = banks.get(position);
        holder.name.setText(bank.bankName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositBankCallback listener = DepositBankListFragment.getListener(fragment);
                if (listener != null) {
                    listener.onBankSelected(bank);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvBankName);
        }
    }
}
