/*
 * Binds one repayment record to a row of the item_card_detail_repay_child layout. inflate must run
 * first: it keeps the Activity and looks up every child view that fillView and the divider toggles
 * later use. fillView sets the icon, description, time, amount and status. It then makes the row
 * clickable only for records with an order number, and the click opens a result-detail web page
 * for that order.
 */
package com.lanrovan.creditcardmgr.vo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

import unnamed.StringUtils2;
import unnamed.UrlRouter2;
import unnamed.ViewUtils;
import unnamed.WebUrls;

public class CardDetailPaymentHolder {
    ImageView      ivKind         = null;
    TextView       merchantTv     = null;
    TextView       consumeTime    = null;
    TextView       categoryTv     = null;
    ImageView      ivArrowRight   = null;
    TextView       tvRight        = null;
    CTextView      consumeAmount  = null;
    View           footDivider    = null;
    View llLayout;
    View           headerDivider  = null;
    private Activity context;

    public interface OnClick {
        void itemClick(int position);
    }

    /**
     * Stored by setOnClickListener; fillView does not call it.
     */
    public OnClick       onClick;

    /**
     * Maps a repay type to an icon resource, with -1 passed as the fallback argument.
     */
    DetailCategoryHashMap categoryHashMap = new DetailCategoryHashMap();

    /**
     * Shows or hides the bottom divider of the row.
     */
    public void showFooterDivider(boolean isShow) {
        if (isShow) {
            ViewUtils.show(footDivider);
        } else {
            ViewUtils.invisible(footDivider);
        }
    }

    public void showHeaderDivider(boolean isShow) {
        if (isShow) {
            ViewUtils.show(headerDivider);
        } else {
            ViewUtils.invisible(headerDivider);
        }
    }

    /**
     * A null activity returns null and leaves every view field null, so later calls would throw.
     */
    public View inflate(Activity context) {
        if (context != null) {
            this.context = context;
            View rootView = LayoutInflater.from(context).inflate(R.layout.item_card_detail_repay_child, null);
            this.llLayout = rootView.findViewById(R.id.consume_detail_layout);
            ivKind = (ImageView) rootView.findViewById(R.id.ivKind);
            merchantTv = (TextView) rootView.findViewById(R.id.item_consume_merchants);
            consumeTime = (TextView) rootView.findViewById(R.id.item_consume_time);
            categoryTv = (TextView) rootView.findViewById(R.id.item_consume_category);
            ivArrowRight = (ImageView) rootView.findViewById(R.id.iv_arrow_right);
            tvRight = (TextView) rootView.findViewById(R.id.tv_right);
            consumeAmount = (CTextView) rootView.findViewById(R.id.item_consume_amount);
            footDivider = rootView.findViewById(R.id.child_footer_divider);
            headerDivider = rootView.findViewById(R.id.header_divider);
            return rootView;
        }
        return null;
    }

    public void setOnClickListener(OnClick onClick) {
        this.onClick = onClick;
    }


    public void fillView(final CardDetailPayment.RepayRecordsBean.BillRecordsBean record) {
        ivKind.setImageResource(categoryHashMap.getPicFromID(record.getRepayType(), -1));
        merchantTv.setText(record.getDesc());
        consumeTime.setText(record.getRepaidTime());

        // The category label is hidden for every repayment row.
        categoryTv.setVisibility(View.GONE);
        // The right arrow appears only when the record has an order number, since only such rows
        // are clickable.
        ivArrowRight.setVisibility(StringUtils2.isNullOrEmpty(record.getOrderNo()) ? View.GONE : View.VISIBLE);

        // The amount is prefixed with the fullwidth currency sign, and an empty amount becomes
        // 0.00: an amount of "120.5" gives "￥120.5".
        String amountText = StringUtils2.isNullOrEmpty(record.getAmount()) ? ("\uffe5" + "0.00") : ("\uffe5" + record.getAmount());

        // A record with no order number and a repay type other than 0 shows no amount; every other
        // record shows amountText.
        tvRight.setText(StringUtils2.isNullOrEmpty(record.getOrderNo()) && record.getRepayType() != 0 ? "" : amountText);

        // The status text is shown only for records with an order number.
        consumeAmount.setVisibility(StringUtils2.isNullOrEmpty(record.getOrderNo()) ? View.GONE : View.VISIBLE);
        consumeAmount.setText(record.getRepayStatus());

        if (!StringUtils2.isNullOrEmpty(record.getOrderNo())) {
            llLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // WebUrls.debugMode chooses between the test host and the production host;
                    // both URLs end with the record's order number.
                    if (WebUrls.debugMode) {
                        UrlRouter2.openUrl(context, "http://repayment-test.example/repaymentnode/result-detail?lanrovanClientNav=0&orderNo=" + record.getOrderNo());
                    } else {
                        UrlRouter2.openUrl(context, "https://basic.example/repaymentnode/result-detail?lanrovanClientNav=0&orderNo=" + record.getOrderNo());
                    }
                }
            });
        } else {
            // Clearing the listener stops a reused row from keeping the link of the record bound
            // to it before.
            llLayout.setOnClickListener(null);
        }
    }

}
