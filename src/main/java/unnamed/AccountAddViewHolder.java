package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.sdk.bindcommon.protocol.result.BACUserPhoneBindStateResult;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.ebanklogin.app.viewholder.ISelectBindAccountActivity;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;
import com.sdkebanklogin.R;

/**
 * One row of the choose-account list: a bank, a broker, the mailbox or the provident fund. A tap
 * asks the user to log in first, then hands the row to its screen.
 */
public class AccountAddViewHolder extends RecyclerView.ViewHolder {

    public final View divider;
    private final ImageView icon;
    private final TextView name;
    private final ISelectBindAccountActivity host;
    private Runnable action;

    public AccountAddViewHolder(View itemView, ISelectBindAccountActivity host, BACUserPhoneBindStateResult bindState) {
        super(itemView);
        this.host = host;
        icon = (ImageView) itemView.findViewById(R.id.ivBankIcon);
        name = (TextView) itemView.findViewById(R.id.tvBankName);
        divider = itemView.findViewById(R.id.vBottomLine);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == null) {
                    return;
                }
                if (!SdkCore.getConfig().isLoggedIn()) {
                    AccountAddViewHolder.this.host.onLoginRequired();
                    return;
                }
                action.run();
            }
        });
    }

    public void bindBank(final BACNbkBank bank) {
        icon.setBackgroundResource(IconResolver.getBankIconRes(bank.bankId));
        name.setText(bank.bankName);
        action = new Runnable() {
            @Override
            public void run() {
                if (host.bindBank(bank)) {
                    Analytics.track("2012", bank.bankId);
                }
            }
        };
    }

    public void bindBroker(final BAABroker broker) {
        icon.setBackgroundResource(IconResolver.getBrokerIconRes(broker.brokerId));
        name.setText(StringUtils3.orEmpty(broker.name));
        action = new Runnable() {
            @Override
            public void run() {
                host.onBrokerSelected(broker);
            }
        };
    }

    public void bindMail() {
        icon.setBackgroundResource(R.drawable.baa_email_entry);
        name.setText(R.string.baa_add_mail);
        action = new Runnable() {
            @Override
            public void run() {
                LinkNavigator.openBindEmail(host);
            }
        };
    }

    public void bindProvidentFund() {
        icon.setBackgroundResource(R.drawable.baa_ico_provident_fund);
        name.setText(R.string.baa_provident_fund);
        action = new Runnable() {
            @Override
            public void run() {
                host.openGjjPage();
            }
        };
    }
}
