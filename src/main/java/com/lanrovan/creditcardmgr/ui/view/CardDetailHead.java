/*
 * A header for one card's detail screen. It inflates view_card_detail_head and, when built with a
 * card, puts a CardInfoPager (amounts and actions) and a CardImgPager (monthly spending chart)
 * into a SensitiveViewPager with a snapping circle indicator. It also fills four text fields from
 * the card's repayment model. A repayment result reported by the info page is passed on to the
 * listener set with setOnHeadClick. updateCard refreshes the info page and the text fields in
 * place, while the chart page stays empty until setChartData is called.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.treasuresdk.widget.CirclePageIndicator;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;
import com.lanrovan.treasuresdk.widget.SensitiveViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardPagerAdapter;
import unnamed.OnHeadClickListener;
import unnamed.OnPayListener;
import unnamed.StringUtils2;

public class CardDetailHead extends RelativeLayout {

	private Context context;

	private SensitiveViewPager viewPager;
	private CirclePageIndicator indicator;

	private CTextView limitText;
	private CTextView billdayText;
	private CTextView repayDayText;
	private CTextView freeDaysText;
	private CardPagerAdapter pagerAdapter;
	private CardInfoPager infoPager;
	private CardImgPager imgPager;
	private CreditCard card;

	OnHeadClickListener headClickListener;

	public CardDetailHead(Context context) {
		this(context, null);
	}

	public CardDetailHead(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardDetailHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_card_detail_head, this);
	}

	/**
	 * this(context, null) inflates the layout first, so the findViewById lookups below find the
	 * child views.
	 */
	public CardDetailHead(CreditCard card, final Context context, int cardIndex) {
		this(context, null);
		this.card = card;
		if (card != null) {
			infoPager = new CardInfoPager(card, context, cardIndex);
			imgPager = new CardImgPager(card.getId(), context,
					card.getBackground());
		}

		// The repayment result from the info page reaches the screen through headClickListener, so
		// setOnHeadClick has to be called before a repayment can finish.
		infoPager.setOnPayListener(new OnPayListener() {
			@Override
			public void onPay(long cardId, int cardIndex) {
				headClickListener.onHeadClick(cardId, cardIndex);
			}
		});

		// The order of adding sets the page positions: 0 is the info page and 1 is the chart,
		// which is what setCurrentPage refers to.
		List<View> viewPagers = new ArrayList<View>();
		viewPagers.add(infoPager);
		viewPagers.add(imgPager);
		pagerAdapter = new CardPagerAdapter(this, viewPagers);

		viewPager = (SensitiveViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);

		indicator = (CirclePageIndicator) findViewById(R.id.viewpager_indicator);
		indicator.setViewPager(viewPager);
		indicator.setSnap(true);

		limitText = (CTextView) findViewById(R.id.limit_text);
		billdayText = (CTextView) findViewById(R.id.billday_text);
		freeDaysText = (CTextView) findViewById(R.id.free_days_text);
		repayDayText = (CTextView) findViewById(R.id.repaydate_text);

		// bindCard runs only after the four text views are looked up, because it writes to them.
		bindCard(card);

	}

	/**
	 * The existing pagers are reused. Only the info page and the text fields change; the chart
	 * keeps its data until setChartData runs again.
	 */
	public void updateCard(CreditCard card, int cardIndex) {
		this.card = card;
		if (card != null) {
			infoPager.updateCard(card, cardIndex);
		}
		bindCard(card);
	}

	/**
	 * A repay day that is null, empty or "0" is shown as "未知" (unknown). Empty free days fall back
	 * to a default summary string; otherwise the value gets a day suffix, so "50" becomes "50天".
	 */
	private void bindCard(CreditCard card) {
		limitText.setText(card.getCardRepayModel().getLimit());
		billdayText.setText(String.valueOf(card.getCardRepayModel().getBillday()));
		String repayDayStr = card.getCardRepayModel().getRepayday();
		if (StringUtils2.isNullOrEmpty((CharSequence) repayDayStr) || "0".equals(repayDayStr)) {
			repayDayStr = "未知";
		}
		repayDayText.setText(repayDayStr);
		if (TextUtils.isEmpty(card.getCardRepayModel().getFreedays()))
			freeDaysText.setText(R.string.default_freeday_summary);
		else
			freeDaysText.setText(card.getCardRepayModel().getFreedays() + "天");

	}

	/**
	 * viewPager is assigned only by the card constructor, so on a head built from XML this call
	 * does nothing.
	 */
	public void setCurrentPage(int position) {
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * The month array and the data list are read index by index on the chart page, so the data
	 * list needs at least one entry per month.
	 */
	public void setChartData(List<IcOgReportLineData> datas, int[] months) {
		imgPager.setData(datas, months);
	}

	public void setOnHeadClick(OnHeadClickListener headClickListener) {
		this.headClickListener = headClickListener;
	}

}
