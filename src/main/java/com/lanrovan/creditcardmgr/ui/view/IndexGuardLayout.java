/*
 * A tile showing credit-guard earnings from a PersonInfo. Guarded users see total earnings, the
 * guarded amount and yesterday's earnings, and others see the historical annualized return.
 * setInfo inflates the layout once, binds a click that opens the guard list route, and then calls
 * refresh. refresh shows exactly one of the two panels and fills its texts.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.PersonInfo;

import unnamed.Analytics;
import unnamed.RouteHelper;
import unnamed.StringUtils2;

public class IndexGuardLayout extends RelativeLayout {

    private Context context;
    private PersonInfo info;

    private View guardView;//守护用户显示的视图
    private View noGuardView;

    private TextView totalEarningsView;//累计收益
    private TextView guardMoneyView;//守护金额
    private TextView annualizedReturnView;//历史年化收益

    private TextView yesterdayEarningsDescView;//昨日收益的描述
    private TextView yesterdayEarningsView;//昨日收益

    public IndexGuardLayout(Context context, PersonInfo info) {
        super(context);
        this.context = context;
        setInfo(info);
    }

    /**
     * A null info leaves the tile empty, with no layout and no click handler. The first non-null
     * info inflates the layout and binds the click.
     */
    public void setInfo(PersonInfo info) {
        if (info != null) {
            this.info = info;
            // A null totalEarningsView marks a layout that is not inflated yet; later calls only
            // swap info and refresh.
            if (totalEarningsView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.layout_index_guard_item, this);

                guardView = findViewById(R.id.ll_guard);
                noGuardView = findViewById(R.id.no_guard_view);

                totalEarningsView = (TextView)findViewById(R.id.tv_guard_money_for_total_money);
                guardMoneyView = (TextView)findViewById(R.id.tv_guard_money);
                annualizedReturnView = (TextView)findViewById(R.id.tv_rate_of_return);
                yesterdayEarningsDescView = (TextView)findViewById(R.id.yesterday_earnings_desc);
                yesterdayEarningsView = (TextView)findViewById(R.id.yesterday_earnings);

                //绑定信用守护跳转到Native
                final Intent intent = RouteHelper.getIntent(context, "lanrovan://guardlist");
                // The intent is built once at inflation and reused on every click.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("MAIN_CARD_GREDITGUARD");
                        context.startActivity(intent);
                    }
                });
            }
            refresh();
        }
    }

    private void refresh() {
        if (info != null) {
            updateGuardVisibility();

            // Each blank value skips setText, so the view keeps its earlier text or the layout
            // default instead of clearing. A later setInfo with a blank field leaves the old value
            // showing.
            if (info.guard) {
                if (!StringUtils2.isNullOrEmpty((CharSequence) info.totalEarnings)) {
                    totalEarningsView.setText(info.totalEarnings);
                }
                if (!StringUtils2.isNullOrEmpty((CharSequence) info.guardMoney)) {
                    guardMoneyView.setText(info.guardMoney);
                }
                if (!StringUtils2.isNullOrEmpty((CharSequence) info.yesterdayEarningsDesc)) {
                    yesterdayEarningsDescView.setText(info.yesterdayEarningsDesc);
                }
                if (!StringUtils2.isNullOrEmpty((CharSequence) info.yesterdayEarnings)) {
                    yesterdayEarningsView.setText(info.yesterdayEarnings);
                }
            } else {
                if (!StringUtils2.isNullOrEmpty((CharSequence) info.annualizedReturn)) {
                    annualizedReturnView.setText(info.annualizedReturn);
                }
            }
        }
    }

    private void updateGuardVisibility() {
        // Looks both panels up again by id, overwriting the fields set at inflation. info.guard
        // shows exactly one of them.
        guardView = findViewById(R.id.ll_guard);
        noGuardView = findViewById(R.id.no_guard_view);
        guardView.setVisibility(info.guard ? VISIBLE : GONE);
        noGuardView.setVisibility(info.guard ? GONE : VISIBLE);
    }
}
