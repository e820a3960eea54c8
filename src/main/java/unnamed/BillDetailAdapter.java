/*
 * Feeds a ListView with bill entries, reusing row views through a BillViewHolder kept in each
 * row's tag. setBills swaps the list and refreshes the view. getView looks up an entry and has the
 * holder bind it through a BillStatusFormatter, which supplies texts, colours and the status dot.
 * The adapter-wide mode picks between formatter colours and fixed black text. Position lookups
 * yield null instead of throwing, and a null entry is logged and skipped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.ui.view.RegNumTextView;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataBill;

import java.util.ArrayList;

public class BillDetailAdapter extends BaseAdapter {
  /**
   * Held by reference, not copied, so later changes by the caller show after the next
   * notifyDataSetChanged.
   */
  private ArrayList<ShowDetailDataBill> bills;
  private LayoutInflater inflater;
  /**
   * Read by every holder at bind time; setMode does not notify, so rows already on screen keep
   * their old styling until they are rebound.
   */
  private int mode;

  @Override
  public Object getItem(int position) {
    return getBill(position);
  }

  public void setBills(ArrayList<ShowDetailDataBill> bills) {
    this.bills = bills;
    this.notifyDataSetChanged();
  }

  public BillDetailAdapter(Context context) {
    inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getCount() {
    // A null or empty list counts as zero rows.
    return CommonUtils.isCollectionEmpty(this.bills) ? 0 : this.bills.size();
  }

  public ShowDetailDataBill getBill(int position) {
    try {
      // Out-of-range positions are caught and return null, e.g. position 5 on a 3-item list.
      return CommonUtils.isCollectionEmpty(this.bills) ? null : this.bills.get(position);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ShowDetailDataBill bean = getBill(position);
    BillViewHolder holder = null;
    // A recycled view without a holder tag is treated like no view and inflated anew.
    if (convertView == null || convertView.getTag() == null) {
      convertView = inflater.inflate(R.layout.item_detail_bill, null);
      holder = new BillViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (BillViewHolder) convertView.getTag();
    }
    // On a null entry the row keeps whatever a recycled view last showed.
    if (bean != null)
      holder.bind(bean,position,getCount());
    else Logger.warn("checkEmpty bean", "null");
    return convertView;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }


  /**
   * Non-static so bind can read the adapter's mode.
   */
  public class BillViewHolder {
    private View dot;
    private TextView period;
    private TextView unit;
    private RegNumTextView payment;
    private TextView date;
    private TextView status;

    public BillViewHolder(View view) {
      dot = view.findViewById(R.id.vDot);
      date = (TextView) view.findViewById(com.lanrovan.android.R.id.tvDate);
      unit = (TextView) view.findViewById(R.id.tvUnit);
      payment = (RegNumTextView) view.findViewById(R.id.tvPayment);
      period = (TextView) view.findViewById(R.id.tvCurPeriod);
      status = (TextView) view.findViewById(R.id.tvStatus);
    }

    public void bind(ShowDetailDataBill bean, int index, int listSize) {
      if (bean == null) {
        return;
      }
      // A new formatter is built per bind, so it always reflects the current bean.
      BillStatusFormatter fmt = new BillStatusFormatter(bean);
      // 模式 3 统一使用黑色文字且不显示状态点
      if (mode != 3) {
        dot.setBackgroundResource(fmt.getStatusDotRes());
        period.setTextColor(fmt.getStatusColor());
        unit.setTextColor(fmt.getStatusColor());
        payment.setTextColor(fmt.getStatusColor());
        // The status label appears only for clickable entries.
        status.setVisibility(fmt.isClickable() ? View.VISIBLE : View.GONE);

        date.setText(fmt.getDateText());
        payment.setText(fmt.getDescription());
        period.setText(fmt.getPeriodText());
        status.setText(fmt.getStatusText());

      } else {
        // Mode 3 hides the dot, and here only the status label keeps the formatter colour while
        // the other texts turn black.
        dot.setVisibility(View.GONE);
        period.setTextColor(AppGlobals.getContext().getResources().getColor(com.sdkebanklogin.R.color.cb_txt_black));
        unit.setTextColor(AppGlobals.getContext().getResources().getColor(com.sdkebanklogin.R.color.cb_txt_black));
        payment.setTextColor(AppGlobals.getContext().getResources().getColor(com.sdkebanklogin.R.color.cb_txt_black));
        status.setVisibility(fmt.isClickable() ? View.VISIBLE : View.GONE);

        payment.setText(fmt.getDescription());
        date.setText(fmt.getDateText());
        period.setText(fmt.getPeriodText());
        status.setText(fmt.getStatusText());
        status.setTextColor(fmt.getStatusColor());
      }

    }

  }

  @Override
  public long getItemId(int position) {
    // Ids are row positions, so they are not stable across setBills calls.
    return position;
  }

}
