/*
 * Confirmation dialog built on the base message dialog. A custom body shows a trade description,
 * and confirming notifies an optional listener before the base class dismisses.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.sdkebanklogin.R;

public class AccountDeleteDialog extends BaseMessageDialog {
  private DeleteListener listener;
  private TextView tradeDesText;

  public AccountDeleteDialog(Context context) {
    super(context);
    addCustomView(R.layout.baa_dig_account_delete);
    tradeDesText = (TextView) findViewById(R.id.tvTradeDes);
  }

  public void setListener(DeleteListener listener) {
    this.listener = listener;
  }

  public void setTradeDescription(String tradeDescription) {
    tradeDesText.setText(StringUtils3.nullToEmpty(tradeDescription));
  }

  @Override
  public void onConfirm() {
    // With no listener set, confirming only dismisses the dialog.
    if (listener != null) {
      listener.onConfirm();
    }
    super.onConfirm();
  }

  public interface DeleteListener {
    public void onConfirm();
  }

}
