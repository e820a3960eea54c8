package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.bindacc.app.activity.SelectBindAccountActivity;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBankLoginType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the choose-account screen: the banks that can be logged into, a divider, the brokers in
 * their order, and the add-mailbox row when the screen offers it. A tap needs a signed-in user and
 * hands the bank or broker to the screen.
 */
public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String DIVIDER = "BigDivider";
    private static final String MAIL = "mail";

    private final SelectBindAccountActivity activity;
    private final LayoutInflater inflater;
    private final List<Object> rows = new ArrayList<>();
    private AccountGroup data;
    private int brokerPosition;
    private boolean brokers;

    public AccountAdapter(Context context, SelectBindAccountActivity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    public static AccountGroup getData(AccountAdapter adapter) {
        return adapter.data;
    }

    public static boolean hasBrokers(AccountAdapter adapter) {
        return adapter.brokers;
    }

    /** The row the broker section starts at (the end of the banks when there is none). */
    public int getBrokerPosition() {
        return brokerPosition;
    }

    public void setData(AccountGroup group) {
        data = group;
        rows.clear();
        boolean bankOnly = SelectBindAccountActivity.isBankOnly(activity);
        boolean brokerOnly = SelectBindAccountActivity.isBrokerOnly(activity);
        if (group != null && group.banks != null && !brokerOnly) {
            for (BAANbkBank bank : group.banks) {
                if (bank != null && bank.isAvailable && hasUsableLogin(bank.loginTypes)) {
                    rows.add(bank);
                }
            }
        }
        List<BAABroker> shown = new ArrayList<>();
        if (group != null && group.brokers != null && !bankOnly) {
            for (BAABroker broker : group.brokers) {
                if (broker != null && broker.valid && !broker.isHide) {
                    shown.add(broker);
                }
            }
            Collections.sort(shown, new Comparator<BAABroker>() {
                @Override
                public int compare(BAABroker a, BAABroker b) {
                    return a.orderNo - b.orderNo;
                }
            });
        }
        if (!rows.isEmpty() && !shown.isEmpty()) {
            rows.add(DIVIDER);
        }
        brokerPosition = rows.size();
        brokers = !shown.isEmpty();
        rows.addAll(shown);
        if (SelectBindAccountActivity.isEmailBindEnabled(activity) && !bankOnly && !brokerOnly) {
            rows.add(DIVIDER);
            rows.add(MAIL);
        }
        notifyDataSetChanged();
    }

    /** A bank is listed when at least one of its login types is not marked unavailable. */
    private static boolean hasUsableLogin(List<BAANbkBankLoginType> types) {
        if (types != null) {
            for (BAANbkBankLoginType type : types) {
                if (type != null && (type.isAvailable == null || type.isAvailable)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) == DIVIDER ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.baa_lay_big_divider, parent, false)) { };
        }
        return new AccountHolder(inflater.inflate(R.layout.baa_list_add_accont, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountHolder) {
            ((AccountHolder) holder).bind(rows.get(position));
        }
    }

    class AccountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView icon;
        private final TextView name;
        private Object row;

        AccountHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.ivBankIcon);
            name = (TextView) itemView.findViewById(R.id.tvBankName);
            itemView.setOnClickListener(this);
        }

        void bind(Object value) {
            row = value;
            if (value instanceof BAANbkBank) {
                icon.setBackgroundResource(IconResolver.getBankIconRes(((BAANbkBank) value).bankId));
                name.setText(((BAANbkBank) value).bankName);
            } else if (value instanceof BAABroker) {
                icon.setBackgroundResource(IconResolver.getBrokerIconRes(((BAABroker) value).brokerId));
                name.setText(StringUtils3.orEmpty(((BAABroker) value).name));
            } else {
                icon.setBackgroundResource(R.drawable.baa_email_entry);
                name.setText(R.string.baa_add_mail);
            }
        }

        @Override
        public void onClick(View v) {
            if (!BindAccSdk.getAccountProvider().isLoggedIn()) {
                SelectBindAccountActivity.requireLogin(activity);
            } else if (row instanceof BAANbkBank) {
                SelectBindAccountActivity.bindBankFrom(activity, activity, (BAANbkBank) row);
            } else if (row instanceof BAABroker) {
                SelectBindAccountActivity.chooseBroker(activity, (BAABroker) row);
            } else {
                LinkNavigator.openBindEmail(activity);
            }
        }
    }
}
