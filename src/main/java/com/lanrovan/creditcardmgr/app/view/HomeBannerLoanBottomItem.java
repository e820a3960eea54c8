/*
 * Shows up to two loan banner entries on the home screen, each as a row with a title, an amount
 * text, an amount caption, an action button, a logo and an optional tag. The entry list is a
 * static field, so every instance reads the same list, and setBannerData on one instance replaces
 * it for all of them but redraws only that one. updateViews fills the rows from the first and
 * second entries and logs an exposure event for each shown entry. onClick passes a tap on either
 * row to the registered BannerClickListener with the matching entry, and while MirageTankSDK
 * reports Pending the view stays hidden.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.banner.BannerData;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.RoundGradientDrawable;
import unnamed.StringUtils2;
import com.bumptech.glide.Glide;
import unnamed.EventTracker2;

/**
 * <p>
 * 首页贷款home的item
 */
public class HomeBannerLoanBottomItem extends LinearLayout
        implements View.OnClickListener {
    /**
     * Static and held by reference: setBannerData stores the caller's list itself, and
     * getBannerData returns that same list. A null or empty list hides the whole view.
     */
    private static ArrayList<BannerData> bannerDataList;
    /**
     * 根布局
     */
    View rootView;
    /**
     * 卡?名称
     */
    private TextView bankNameView;
    /**
     * 账单金额
     */
    private TextView billMoneyView;
    /**
     * 金额title
     */
    private TextView moneyTitleView;
    /**
     * 还款按钮
     */
    private TextView repayButtonView;
    /**
     * 银行logo
     */
    private ImageView bankIconView;
    /**
     * 整个卡?信息
     */
    private View cardInfoLayout;
    /**
     * 标签
     */
    private TextView tagView;
    /**
     * 卡?名称
     */
    private TextView bankNameView2;
    /**
     * 账单金额
     */
    private TextView billMoneyView2;
    /**
     * 金额title
     */
    private TextView moneyTitleView2;
    /**
     * 还款按钮
     */
    private TextView repayButtonView2;
    /**
     * 银行logo
     */
    private ImageView bankIconView2;
    /**
     * 整个卡?信息
     */
    private View secondInfoLayout;
    /**
     * 标签
     */
    private TextView tagView2;
    private String linkUrl = "";
    private String secondLinkUrl = "";
    /**
     * 点击事件回调
     */
    public BannerClickListener clickListener = new BannerClickListener() {

        // The default listener does nothing, so taps made before setOnClickToUrl is called are
        // dropped instead of reaching a null listener.
        @Override
        public void onClick(BannerData dataList) {

        }
    };

    public HomeBannerLoanBottomItem(Context context) {
        this(context, null);
    }

    public HomeBannerLoanBottomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerLoanBottomItem(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation and view lookup happen only when the type is not Pending. In the Pending case
        // the child view fields stay null, and updateViews checks Pending again before it touches
        // them.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // Inflating with this as the root attaches the layout's children to this LinearLayout
            // and returns this view, so rootView is the view itself and every findViewById below
            // searches inside it.
            rootView = layoutInflater.inflate(R.layout.item_loan_home, this);
            bankNameView = (TextView) rootView.findViewById(R.id.tvBankName);
            billMoneyView = (TextView) rootView.findViewById(R.id.bill_money);
            moneyTitleView =
                    (TextView) rootView.findViewById(R.id.money_title_text);
            repayButtonView =
                    (TextView) rootView.findViewById(R.id.repay_btn_tv);
            bankIconView = (ImageView) rootView.findViewById(R.id.ivBankIcon);
            cardInfoLayout = rootView.findViewById(R.id.card_info_layout);
            tagView = (TextView) rootView.findViewById(R.id.tvTag);

            // header index 1
            bankNameView2 = (TextView) rootView.findViewById(R.id.tvBankName2);
            billMoneyView2 = (TextView) rootView.findViewById(R.id.bill_money2);
            moneyTitleView2 =
                    (TextView) rootView.findViewById(R.id.money_title_text2);
            repayButtonView2 =
                    (TextView) rootView.findViewById(R.id.repay_btn_tv2);
            bankIconView2 =
                    (ImageView) rootView.findViewById(R.id.ivBankIcon2);
            secondInfoLayout = rootView.findViewById(R.id.rl2HomeLoanInfo);
            tagView2 = (TextView) rootView.findViewById(R.id.tvTag2);

            // Fills the rows at once from whatever list was last set on any instance, because the
            // list is static.
            updateViews();
        }
    }

    /**
     * 更新View信息
     */
    private void updateViews() {
        // Pending is checked again here because setBannerData can reach this method at any time,
        // not only from the constructor.
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            try {
                // With no entries, the first row, the divider and the second row are all hidden,
                // and so is the whole view. It returns before any exposure event is logged.
                if (bannerDataList == null || bannerDataList.isEmpty()) {
                    cardInfoLayout.setVisibility(View.GONE);
                    rootView.findViewById(R.id.lineHomeLoan2)
                            .setVisibility(View.GONE);
                    rootView.findViewById(R.id.rl2HomeLoanInfo)
                            .setVisibility(View.GONE);
                    setVisibility(View.GONE);
                    return;
                }

                // header index 0
                if (bannerDataList.size() >= 1) {
                    BannerData dataList = bannerDataList.get(0);
                    bankNameView.setText(dataList.getTitle());
                    billMoneyView.setText(dataList.getSecondTitle());
                    moneyTitleView.setText(dataList.getThirdTitle());
                    linkUrl = dataList.getLinkUrl();
                    repayButtonView.setText(dataList.getDescription());
                    // cssSytle holds two colors separated by "|". For example "#FF5A5A|#FF8A00"
                    // splits into two parts and gives a gradient from the first color to the
                    // second; a single color, or any other count, falls back to the default
                    // RoundGradientDrawable. A string that Color.parseColor rejects throws, and
                    // the catch below then hides the whole view.
                    String[] data =
                            dataList.getCssSytle().split("\\|");
                    if (data.length == 2) {
                        repayButtonView.setBackground(
                                new RoundGradientDrawable(Color.parseColor(
                                        data[0]), Color.parseColor(data[1])));
                    } else {
                        repayButtonView.setBackground(new RoundGradientDrawable());
                    }
                    cardInfoLayout.setVisibility(View.VISIBLE);
                    cardInfoLayout.setOnClickListener(this);
                    // Glide loads the logo URL as a bitmap into the first icon; the image arrives
                    // asynchronously after this method returns.
                    Glide.with(getContext())
                            .load(dataList.getImgUrl())
                            .asBitmap()
                            .into(bankIconView);
                    if (!StringUtils2.isNullOrEmpty((CharSequence) dataList.getTag())) {
                        tagView.setText(dataList.getTag());
                        tagView.setVisibility(View.VISIBLE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }

                    // The second row and its divider are hidden here and shown again by the next
                    // block only when a second entry exists. If the list shrinks from two entries
                    // to one, no stale second row stays on screen.
                    rootView.findViewById(R.id.lineHomeLoan2)
                            .setVisibility(View.GONE);
                    rootView.findViewById(R.id.rl2HomeLoanInfo)
                            .setVisibility(View.GONE);
                    // The event carries the entry's type id and id as strings. It is logged on
                    // every updateViews run, so each setBannerData call logs the exposure again.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bannertypeid", dataList.getBizTypeId() + "");
                    params.put("bannerid", dataList.getId() + "");
                    EventTracker2.logEventWithParams("home_loan_exposure", params);
                }

                // header index 1
                if (bannerDataList.size() >= 2) {
                    // Mirrors the first row for the second entry. It also shows the divider,
                    // stores secondLinkUrl and makes the second row clickable.
                    secondInfoLayout.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.lineHomeLoan2)
                            .setVisibility(View.VISIBLE);
                    BannerData dataList = bannerDataList.get(1);
                    bankNameView2.setText(dataList.getTitle());
                    billMoneyView2.setText(dataList.getSecondTitle());
                    moneyTitleView2.setText(dataList.getThirdTitle());
                    repayButtonView2.setText(dataList.getDescription());
                    String[] createCardColor =
                            dataList.getCssSytle().split("\\|");
                    if (createCardColor.length == 2) {
                        repayButtonView2
                                .setBackground(new RoundGradientDrawable(
                                        Color.parseColor(createCardColor[0]),
                                        Color.parseColor(createCardColor[1])));
                    } else {
                        repayButtonView2.setBackground(new RoundGradientDrawable());
                    }
                    if (!StringUtils2.isNullOrEmpty((CharSequence) dataList.getTag())) {
                        tagView2.setText(dataList.getTag());
                        tagView2.setVisibility(View.VISIBLE);
                    } else {
                        tagView2.setVisibility(View.GONE);
                    }
                    secondLinkUrl = dataList.getLinkUrl();
                    secondInfoLayout.setOnClickListener(this);
                    Glide.with(getContext())
                            .load(dataList.getImgUrl())
                            .asBitmap()
                            .into(bankIconView2);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("bannertypeid", dataList.getBizTypeId() + "");
                    params.put("bannerid", dataList.getId() + "");
                    EventTracker2.logEventWithParams("home_loan_exposure", params);
                }
                // Reached only when every step above finished without throwing.
                setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any exception while filling the rows, such as a bad color string, hides the
                // whole view instead of leaving rows half filled.
                setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The row is picked by the clicked view's id. The size checks keep a tap from indexing
        // past the end of the shared list if it was replaced by a shorter one after the listener
        // was wired.
        if (bannerDataList != null) {
            if (v.getId() == R.id.card_info_layout) {
                if (bannerDataList.size() > 0) {
                    clickListener.onClick(bannerDataList.get(0));
                }
            } else if (v.getId() == R.id.rl2HomeLoanInfo) {
                if (bannerDataList.size() > 1) {
                    clickListener.onClick(bannerDataList.get(1));
                }
            }
        }
    }

    public ArrayList<BannerData> getBannerData() {
        return bannerDataList;
    }

    public void setBannerData(
            ArrayList<BannerData> bannerDataList) {
        // Assigns the static field through the class name, so the new list applies to every
        // instance, yet only this instance refreshes its rows.
        HomeBannerLoanBottomItem.bannerDataList = bannerDataList;
        updateViews();
    }

    /**
     * Replaces the default no-op listener; the value must not be null, because onClick calls it
     * without a check.
     */
    public void setOnClickToUrl(BannerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 点击事件
     */
    public interface BannerClickListener {
        /**
         * 点击事件
         */
        public void onClick(BannerData dataList);
    }
}
