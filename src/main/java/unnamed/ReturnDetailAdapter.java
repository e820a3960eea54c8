/*
 * Binds a list of ReturnDetail records to rows of an Android list view and reuses inflated rows
 * through a ViewHolder kept in each row's tag. getView fills three text fields. It shows the top
 * divider on every row except the first and the bottom divider only on the last. For records whose
 * repay type is not 1, it adds a right arrow to the amount and a click handler that opens a result
 * page for that record's order number. updateData swaps the list and asks the view to redraw.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.ReturnDetail;

import java.util.List;

public class ReturnDetailAdapter extends BaseAdapter {

    private List<ReturnDetail> returnDetails;
    private LayoutInflater inflater;
    /**
     * Stored as an Activity because the click handler passes it to CardNavigator.openUrl. The
     * constructor's cast means a context that is not an Activity fails with ClassCastException.
     */
    private Activity activity;

    public ReturnDetailAdapter(Context context, List<ReturnDetail> returnDetails) {
        this.returnDetails = returnDetails;
        this.activity = (Activity) context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged makes the list view
     * call getCount and getView again, and a null list shows no rows because getCount returns 0.
     */
    public void updateData(List<ReturnDetail> returnDetails) {
        this.returnDetails = returnDetails;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return returnDetails == null ? 0 : returnDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return returnDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ReturnDetail returnDetail = returnDetails.get(position);
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is cached in the tag. Otherwise the holder from an earlier call is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_return_detail, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing whatever it displayed before.
        if (returnDetail != null) {
            viewHolder.returnWayName.setText(returnDetail.getDesc());
            viewHolder.returnTime.setText(returnDetail.getCreateTime());
            viewHolder.returnMoney.setText(returnDetail.getAmount());

            // Example with three records: position 0 hides both dividers, position 1 shows only
            // the header, and position 2 shows both. A single record hides the header and shows
            // the footer.
            boolean headerVisible = position == 0 ? false : true;
            boolean footerVisible = position == returnDetails.size() - 1 ? true : false;
            viewHolder.setFooterDividerVisible(footerVisible);
            viewHolder.setHeaderDividerVisible(headerVisible);
            // Both branches reset the compound drawable and the click listener. Rows are recycled,
            // so a row last used for an arrowed record would otherwise keep its arrow and handler.
            if (returnDetail.getRepayType() == 1) {
                viewHolder.returnMoney.setCompoundDrawables(null, null, null, null);
                viewHolder.itemLayout.setOnClickListener(null);
            } else {
                // 显示箭头，点击跳转webView
                Drawable drawable = AppGlobals.getApplicationInstance().getApplication()
                        .getResources().getDrawable(com.lanrovan.android.R.drawable.icon_arrow_grey_right);
                // setCompoundDrawables uses the bounds as given, so they are first set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.returnMoney.setCompoundDrawablePadding(8);
                viewHolder.returnMoney.setCompoundDrawables(null, null, drawable, null);

                // The anonymous listener receives the order number through setOrderNo, which
                // returns the listener itself so it can be built and configured in one expression.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    private String orderNo;

                    public View.OnClickListener setOrderNo(String orderNo) {
                        this.orderNo = orderNo;
                        return this;
                    }

                    @Override
                    public void onClick(View v) {
                        // AppConfig.debugMode selects the test host over the production host. Both
                        // append the order number as the orderNo query parameter.
                        if (AppConfig.debugMode) {
                            CardNavigator.openUrl(activity,
                                    "http://repayment-test.example/repaymentnode/result-detail?lanrovanClientNav=0&orderNo="
                                    + orderNo);
                        } else {
                            CardNavigator.openUrl(activity,
                                    "https://repayment.example/repaymentnode/result-detail?lanrovanClientNav=0&orderNo="
                                    + orderNo);
                        }
                    }
                }.setOrderNo(returnDetail.getOrderNo()));
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        TextView returnWayName;
        TextView returnTime;
        TextView returnMoney;
        View headerDivider;
        View footerDivider;
        View itemLayout;

        ViewHolder(View view) {
            returnWayName = (TextView) view.findViewById(R.id.return_way_name);
            returnTime = (TextView) view.findViewById(R.id.return_time);
            returnMoney = (TextView) view.findViewById(R.id.return_money_num);
            headerDivider = view.findViewById(R.id.header_divider);
            footerDivider = view.findViewById(R.id.footer_divider);
            itemLayout = view.findViewById(R.id.rlItemReturnDetail);
        }

        public void setHeaderDividerVisible(boolean isVisible) {
            if (isVisible) {
                ViewUtils.show(headerDivider);
            } else {
                ViewUtils.hide(headerDivider);
            }
        }

        public void setFooterDividerVisible(boolean isVisible) {
            if (isVisible) {
                ViewUtils.show(footerDivider);
            } else {
                ViewUtils.hide(footerDivider);
            }
        }
    }
}
