/*
 * Shows a credit card's detail rows (bill cycle, credit limit, bill day, repayment day, points,
 * annual fee, nearby branches) by copying fields of a CreditCardDetail into FilterItems held in a
 * FilterOptions view model that is set on the data binding. A detail may arrive before or after
 * onCreateView: setDetail always stores it but binds at once only when the created flag is set,
 * and otherwise onCreateView binds the stored one. Rows whose value is missing become prompts
 * whose clicks call the OnActionListener with an action string, so setListener has to be called
 * before such a click. The annual fee row starts AnnualFeeManagerActivity for a result with
 * request code 1013.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.AnnualFeeManagerActivity;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BindingInflater;
import unnamed.CardDetailFragmentBinding;
import unnamed.DateUtils;
import unnamed.FilterItem;
import unnamed.FilterOptions;
import unnamed.StringUtils2;
import unnamed.UrlRouter2;

public class CardDetailDataFragment extends BaseFragment {


    /**
     * Created in onCreateView; bindDetail reaches into its item views, so binding cannot happen
     * before the view exists.
     */
    private CardDetailFragmentBinding binding;
    /**
     * Last detail given to setDetail, kept so that onCreateView can bind a detail that arrived
     * before the view was created.
     */
    public CreditCardDetail detail;
    /**
     * View model set on the binding; every row is read through its getter, changed, and written
     * back through its setter.
     */
    private FilterOptions detailAdapter;

    /**
     * Set at the end of onCreateView; setDetail checks it to know whether binding and
     * detailAdapter exist yet.
     */
    public boolean created = false;

    /**
     * Callback for rows that have no value yet; the action string says which value the user wants
     * to set.
     */
    public interface OnActionListener {

        /**
         *
         * @param action 操作的类型
         *               设置额度： show_limit
         *               设置账单日： show_billday
         *               设置还款日： show_repayday
         */
        void onAction(String action);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = (CardDetailFragmentBinding) BindingInflater.inflate(inflater, R.layout.fragment_card_detail_data, container, false);

        // A new view model for each view creation, filled by bindDetail before it is attached to
        // the binding.
        detailAdapter = new FilterOptions();

        // Binds a detail that was handed in before the view existed.
        if (detail != null) {
            bindDetail(detail);
        }

        binding.setViewModel(detailAdapter);
        created = true;
        return binding.getRoot();
    }

    @Override
    public void onReset() {

    }

    /**
     * The detail is stored in both branches so that a later onCreateView can bind it; only after
     * creation is it bound right away.
     */
    public void setDetail(CreditCardDetail detail) {
        //防止获取detail较慢时，binding为null，会异常
        if (created) {
            this.detail = detail;
            bindDetail(detail);
        } else {
            this.detail = detail;
        }
    }

    /**
     * Decides row by row whether a value or a prompt is shown, setting FilterItem values and
     * visible flags on detailAdapter and view visibility and click listeners on the binding's item
     * views.
     */
    public void bindDetail(final CreditCardDetail detail) {

        // The bill cycle row appears only when both dates parse with the date-time pattern,
        // because formatDateTime returns an empty string on any failure; the value is the two
        // MM/dd strings joined by a hyphen.
        if (!TextUtils.isEmpty(formatDateTime(detail.getBillStartDate())) && !TextUtils.isEmpty(formatDateTime(detail.getBillEndDate()))) {
            binding.itemOne.container.setVisibility(View.VISIBLE);

            FilterItem existBillCycle = detailAdapter.getBillCycle();
            existBillCycle.setValue(formatDateTime(detail.getBillStartDate()) + '-' + formatDateTime(detail.getBillEndDate()));
            // Throughout this method the visible flag is false when a real value is shown and true
            // for the empty prompt rows.
            existBillCycle.setVisible(false);
            detailAdapter.setBillCycle(existBillCycle);
        } else {
            binding.itemOne.container.setVisibility(View.GONE);
        }
        //信用额度
        if (TextUtils.isEmpty(buildLimitText(detail)) || TextUtils.equals(detail.getLimit(), "-1.00")) {
            // Reached when no limit text can be built or the limit string is exactly "-1.00"; both
            // cases count as an unknown limit, so the value is cleared, the hint is shown and a
            // click asks the listener for show_limit.
            FilterItem limit = detailAdapter.getCreditLimit();

            limit.setVisible(true);
            limit.setValue("");
            detailAdapter.setCreditLimit(limit);

            binding.itemThree.hint.setVisibility(View.VISIBLE);
            binding.itemThree.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置额度
                    listener.onAction("show_limit");
                }
            });
        } else {
            // A known limit shows the joined text from buildLimitText and hides the hint.
            FilterItem limit = detailAdapter.getCreditLimit();

            binding.itemThree.hint.setVisibility(View.GONE);
            limit.setValue(buildLimitText(detail));
            limit.setVisible(false);
            detailAdapter.setCreditLimit(limit);
        }
        //账单日
        if (detail.getUnKnowList() != null && detail.getUnKnowList().isBillDay() && detail.getRepaymentStatus() == 7) {
            // The bill day turns into a prompt only when the unknown list flags the bill day and
            // the repayment status is 7; either condition alone keeps the formatted bill date.
            FilterItem billDay = detailAdapter.getBillDay();

            billDay.setValue("");
            billDay.setVisible(true);
            detailAdapter.setBillDay(billDay);
            binding.itemTwo.hint.setVisibility(View.VISIBLE);
            binding.itemTwo.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //设置账单日
                    listener.onAction("show_billday");
                }
            });
        } else {
            FilterItem billDay = detailAdapter.getBillDay();

            binding.itemTwo.hint.setVisibility(View.GONE);
            // formatDate expects yyyy-MM-dd; an unparsable date leaves the value empty while the
            // row stays shown.
            billDay.setValue(formatDate(detail.getBillDate()));
            billDay.setVisible(false);
            detailAdapter.setBillDay(billDay);
        }
        //还款日
        if (detail.getRepaymentStatus() == 4) {
            // Repayment status 4 alone turns the repay day into a prompt whose click requests
            // show_repayday.
            FilterItem existRepayDay = detailAdapter.getRepayDay();

            existRepayDay.setValue("");
            existRepayDay.setVisible(true);
            detailAdapter.setRepayDay(existRepayDay);
            binding.itemFour.hint.setVisibility(View.VISIBLE);

            binding.itemFour.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置还款日
                    listener.onAction("show_repayday");
                }
            });
        } else {
            FilterItem repayDay = detailAdapter.getRepayDay();

            binding.itemFour.hint.setVisibility(View.GONE);
            repayDay.setValue(formatDate(detail.getRepayDate()));
            repayDay.setVisible(false);
            detailAdapter.setRepayDay(repayDay);

            // For any other status, the whole repay-day row is hidden when the repay date string
            // is null or empty, unlike the bill-day row.
            if (StringUtils2.isNullOrEmpty(detail.getRepayDate())) {
                binding.itemFour.container.setVisibility(View.GONE);
            } else {
                binding.itemFour.container.setVisibility(View.VISIBLE);
            }
        }
        //积分
        if (TextUtils.isEmpty(buildLimitText(detail)) || TextUtils.equals(detail.getLimit(), "-1.00") || detail.getCreditLines() == null || detail.getCreditLines().get(0) == null || TextUtils.isEmpty(detail.getCreditLines().get(0).getPoint())) {
            // Points are shown only when a limit is known and the first credit line has a point
            // value, so an unknown limit also hides this row.
            binding.itemSix.container.setVisibility(View.GONE);

            // With import type 2 in this branch, the bill-day item is additionally marked not
            // clickable.
            if (detail.getImportType() == 2) {
                //账单日不可点击
                FilterItem existBillDay = detailAdapter.getBillDay();
                existBillDay.setClickable(false);
                detailAdapter.setBillDay(existBillDay);
            }
        } else {
            binding.itemSix.container.setVisibility(View.VISIBLE);

            // Points come from the first credit line only, even when several lines exist.
            FilterItem points = detailAdapter.getPoints();
            points.setValue(detail.getCreditLines().get(0).getPoint());
            detailAdapter.setPoints(points);
        }

        // Import types 0 and 1 get an annual fee row, type 2 hides it, and any other type leaves
        // the row as it was.
        if (detail.getImportType() == 0 || detail.getImportType() == 1) {
            // A missing fee object or an empty amount counts as unconfigured: the hint is shown,
            // the value hidden, and a click on the hint opens the fee screen with the current fee,
            // which may be null.
            if (detail.getAnnualFee() == null || StringUtils2.isNullOrEmpty(detail.getAnnualFee().getAmount())) {
                //未配置年费可以添加年费
                binding.itemEight.hint.setVisibility(View.VISIBLE);
                binding.itemEight.value.setVisibility(View.GONE);
                binding.itemEight.hint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Extras carry the fee, account id, bank id and bank name; the host
                        // activity starts the screen, so its onActivityResult receives request
                        // code 1013.
                        Intent intent = new Intent(getContext(), AnnualFeeManagerActivity.class);
                        intent.putExtra("annual_fee_bean", detail.getAnnualFee());
                        intent.putExtra("accountId", detail.getId());
                        intent.putExtra("bankId", detail.getBankId());
                        intent.putExtra("bank_name", detail.getBank());
                        getActivity().startActivityForResult(intent, 1013);
                    }
                });
            } else {
                FilterItem annualFee = detailAdapter.getAnnualFee();

                //设置了年费
                if (detail.getAnnualFee().isFree()) {
                    // Free takes precedence over completion; otherwise the amount gets a completed
                    // or not-completed suffix, so an amount of 300 that is complete shows 300/已完成.
                    annualFee.setValue("免年费");
                    annualFee.setHighlighted(false);
                } else if (detail.getAnnualFee().isComplete()) {
                    annualFee.setValue(detail.getAnnualFee().getAmount() + "/已完成");
                } else if (!detail.getAnnualFee().isComplete()) {
                    annualFee.setValue(detail.getAnnualFee().getAmount() + "/未完成");
                }
                annualFee.setVisible(true);
                // This later highlight setting decides the result: free fees end unhighlighted and
                // all others highlighted.
                annualFee.setHighlighted(!detail.getAnnualFee().isFree());
                detailAdapter.setAnnualFee(annualFee);

                binding.itemEight.hint.setVisibility(View.GONE);
                binding.itemEight.value.setVisibility(View.VISIBLE);
                // When a fee is configured the whole container takes the click, whereas the
                // unconfigured case attaches it to the hint only.
                binding.itemEight.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AnnualFeeManagerActivity.class);
                        intent.putExtra("annual_fee_bean", detail.getAnnualFee());
                        intent.putExtra("accountId", detail.getId());
                        intent.putExtra("bankId", detail.getBankId());
                        intent.putExtra("bank_name", detail.getBank());
                        getActivity().startActivityForResult(intent, 1013);
                    }
                });
                binding.itemEight.container.setVisibility(View.VISIBLE);
            }
        } else if (detail.getImportType() == 2) {
            //年费隐藏
            binding.itemEight.container.setVisibility(View.GONE);
        }

        //隐藏最新账单
        binding.itemFive.container.setVisibility(View.GONE);

        //附近网点
        FilterItem nearbyBranches = detailAdapter.getNearbyBranches();
        // Nearby branches is made visible on every bind; its click opens a map keyword search for
        // the bank name through UrlRouter2.
        nearbyBranches.setVisible(true);
        //附近网点，打开高德搜索
        binding.itemSeven.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bank name is appended directly as the search keyword.
                String gaodeUrl = "https://m.amap.com/search/mapview/keywords=" + detail.getBank();
                UrlRouter2.openUrl(getActivity(), gaodeUrl);
            }
        });
    }
    //信用额度的拼接
    public String buildLimitText(CreditCardDetail detail) {
        // Returns an empty string when the card's own limit is absent, which bindDetail treats as
        // an unknown limit; otherwise each credit line adds its sign and limit, joined by " / ",
        // so lines (sign a, limit 100) and (sign b, limit 50) give a100 / b50.
        if (StringUtils2.isNullOrEmpty(detail.getLimit())) {
            return "";
        }

        String limitText = "";
        for (int i = 0; i < detail.getCreditLines().size(); i++) {
            CreditCardDetail.CreditLinesBean item = detail.getCreditLines().get(i);
            if (i == 0) {
                limitText = item.getSign() + item.getLimit();
            } else {
                limitText += " / " + item.getSign() + item.getLimit();
            }
        }
        return limitText;
    }


    //日期
    public String formatDateTime(String dateString) {
        // Parses the full date-time pattern and keeps only month and day; any exception from
        // parsing or formatting yields an empty string, which bindDetail reads as a missing date.
        try {
            Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
            return new SimpleDateFormat("MM/dd").format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public String formatDate(String dateString) {
        // Same as formatDateTime but for date-only strings.
        try {
            Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd");
            return new SimpleDateFormat("MM/dd").format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Set through setListener; the prompt click handlers call it directly, so it has to be set
     * before a prompt row is clicked.
     */
    public CardDetailDataFragment.OnActionListener listener;

    public void setListener(CardDetailDataFragment.OnActionListener listener) {
        this.listener = listener;
    }
}
