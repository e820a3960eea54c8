package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.vo.CGNbkBank;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks whose online banking adds cards; a tap reports the bank.
 */
public class NbkBankAdapter extends RecyclerView.Adapter<NbkBankAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<CGNbkBank> banks = new ArrayList<>();
    private OnBankClickListener listener;

    public NbkBankAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setOnBankClickListener(OnBankClickListener listener) {
        this.listener = listener;
    }

    public void setBanks(List<CGNbkBank> banks) {
        this.banks = banks == null ? new ArrayList<CGNbkBank>() : banks;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.cg_item_bank, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CGNbkBank bank = banks.get(position);
        holder.name.setText(bank.bankName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
