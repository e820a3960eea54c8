package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sdkebanklogin.R;

/**
 * The label over a group of brokers: those that trade, or those that only show their records.
 */
public class BrokerLabelViewHolder extends RecyclerView.ViewHolder {

    private final TextView label;

    public BrokerLabelViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.tvLeb);
    }

    public void bind(boolean canTrade) {
        label.setText(canTrade ? "支持买卖" : "支持查询");
    }
}
