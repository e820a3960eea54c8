/*
 * Confirmation dialog with a fixed message. On confirm it hands the entry set through setEntry to
 * the listener given at construction, then dismisses.
 */
package unnamed;

import android.content.Context;

import com.sdkebanklogin.R;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkDetailedEntry;

public class CloseAutoSyncDialog extends BaseMessageDialog {

  private OnEntryConfirmListener listener;
  private BACNbkDetailedEntry entry;

  public CloseAutoSyncDialog(Context context, OnEntryConfirmListener listener) {
    super(context);
    this.listener = listener;
    setContentText(R.string.baa_dig_close_auto_sync);
  }

  @Override
  public void onConfirm() {
    // The constructor's listener must be non-null here. The entry passed is null unless setEntry
    // ran first.
    listener.onEntryConfirmed(entry);
    super.onConfirm();
  }

  public void setEntry(BACNbkDetailedEntry entry) {
    this.entry = entry;
  }

  public interface OnEntryConfirmListener {
    public void onEntryConfirmed(BACNbkDetailedEntry entry);
  }

}
