/*
 * Builds and fills one row of a card's monthly spending list. inflate must run first: it creates
 * the row view, looks up every child view, wires the two import links and takes the loading
 * animation from ivLoading, and fillView relies on all of these. fillView then shows one panel at
 * a time through the Show helpers: a transaction, a no-data note, a reload-failed note, or a
 * manual-card note. Each helper shows its own panel and hides the other four. Clicks on the reload
 * and bind links go to the OnClick callback, which also receives the row position recorded by the
 * last fillView.
 */
package com.lanrovan.creditcardmgr.vo;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.ui.view.DABTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.CardNavigator;
import unnamed.FlagHolder;
import unnamed.IntHolder;
import unnamed.Logger;
import unnamed.NeutronError;
import unnamed.NumberParser;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.UrlRouter;
import unnamed.ViewUtils;

public class CreditAccountDetailHolder implements View.OnClickListener {

	TextView categoryTv = null;
	TextView merchantTv = null;
	DABTextView consumeAmount = null;
	View consumeDetailLayout = null;
	View noDataLayout = null;
	View manualCardLayout = null;
	View reloadFailedLayout = null;
	View bankReloadFialedLayout = null;
	View headerDivider = null;
	View footerDivider = null;
	ImageView ivKind = null;
	AnimationDrawable mAnimationMoney = null;
	/**
	 * Supplies the row icon through getPicFromID, from the category ID and the amount passed with
	 * it.
	 */
	DetailCategoryHashMap categoryHashMap = new DetailCategoryHashMap();
	TextView tvFailed = null;
	ImageView ivLoading = null;
	ImageView ivLoading1 = null;
	CTextView tvImportEmail = null;
	CTextView tvImportEbank = null;
	CTextView tvReadBillFailed = null;
	TextView tvReloadClick = null;
	TextView tvBindBankClick = null;
	/**
	 * Set on each fillView and passed back by reloadClick, so it names the row last filled into
	 * this holder.
	 */
	public int position;
	public OnClick onClick;
	/**
	 * Kept from inflate for the email-route and bank-import clicks.
	 */
	private Activity context;
	View divider;

	/**
	 * On a null context it returns null and sets no fields, and fillView cannot run on such a
	 * holder. The reload and bind links get their listeners later, in the fillView branches that
	 * show them.
	 */
	public View inflate(Activity context) {
		if (context != null) {
			this.context = context;
			View itemView = LayoutInflater.from(context).inflate(R.layout.item_consume_info, null);
			categoryTv = (TextView) itemView.findViewById(R.id.item_consume_category);
			merchantTv = (TextView) itemView.findViewById(R.id.item_consume_merchants);
			consumeAmount = (DABTextView) itemView.findViewById(R.id.item_consume_amount);
			consumeDetailLayout = itemView.findViewById(R.id.consume_detail_layout);
			noDataLayout = itemView.findViewById(R.id.no_data_layout);
			manualCardLayout = itemView.findViewById(R.id.llManualCard);
			reloadFailedLayout = itemView.findViewById(R.id.load_data_failed_layout);
			bankReloadFialedLayout = itemView.findViewById(R.id.bank_import_failed_layout);
			headerDivider = itemView.findViewById(R.id.header_divider);
			footerDivider = itemView.findViewById(R.id.footer_divider);
			divider = itemView.findViewById(R.id.divider);
			ivKind = (ImageView) itemView.findViewById(R.id.ivKind);
			tvFailed = (TextView) itemView.findViewById(R.id.tvFailed);
			tvReloadClick = (TextView) itemView.findViewById(R.id.tvReLoad);
			ivLoading = (ImageView) itemView.findViewById(R.id.ivLoading);
			ivLoading1 = (ImageView) itemView.findViewById(R.id.ivLoading1);
			tvReadBillFailed = (CTextView) itemView.findViewById(R.id.tvReadBillFailed);
			tvImportEmail = (CTextView) itemView.findViewById(R.id.tvImportEmail);
			tvImportEmail.setOnClickListener(this);
			tvImportEbank = (CTextView) itemView.findViewById(R.id.tvImportEbank);
			tvImportEbank.setOnClickListener(this);

			// Cast from ivLoading's drawable; fillView starts it while refreshing and stops it
			// otherwise.
			mAnimationMoney = (AnimationDrawable) ivLoading.getDrawable();

			tvBindBankClick = (TextView) itemView.findViewById(R.id.tvBindEbank);

			// The underline flag is added to the flags already set on this paint.
			tvReloadClick.getPaint().setFlags(tvReloadClick.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tvBindBankClick.getPaint().setFlags(tvBindBankClick.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
			return itemView;
		}
		return null;
	}

	public void fillView(Object data, boolean isFromNet, MonthBillGroupBean detail,
			int isFromEmail, int position, boolean isRefreshing) {

		this.position = position;

		// The refreshing state overrides every other input. It reuses the reload-failed panel with
		// the refreshing text and a running animation, and it returns before data is read.
		if (isRefreshing) {
			ShowReloadFailed();
			tvReadBillFailed.setText(R.string.refreshing);
			tvReloadClick.setText("");
			mAnimationMoney.start();
			ivLoading1.setVisibility(View.GONE);
			return;
		} else if (isFromEmail == CreditCard.IS_FROM_MANUAL && data == null) {
			ShowManualCard();
			return;
		} else {
			tvReadBillFailed.setText("明细读取失败,");
			tvReloadClick.setText(R.string.cd_reload);
			mAnimationMoney.stop();
		}

		if (data != null && data instanceof CashFlowDetailNew) {

			CashFlowDetailNew cashFlowDetail = (CashFlowDetailNew) data;

			merchantTv.setText(StringUtils2.isNullOrEmpty(cashFlowDetail.getCategoryName()) ? "未知" : cashFlowDetail.getCategoryName());

			// The settle amount takes priority over the raw outgoing amount. If both are empty,
			// the amount text and icon are cleared.
			if(!StringUtils2.isNullOrEmpty(cashFlowDetail.getOutgoingsettleamount())){
				// A positive settle amount is an expense: red text showing the sign and then the
				// money format of its absolute value, so "120.5" is shown as the sign followed by
				// 120.5 formatted. Zero or less switches to the income settle amount, shown in
				// green.
				float consume = NumberParser.parseFloat(cashFlowDetail.getOutgoingsettleamount());
				if(consume > 0) {
					consumeAmount.setTextColor(AppUtils.getColorById(R.color.red_expense));
					StringBuffer showAmount = new StringBuffer();
					consumeAmount.setText(showAmount.append(cashFlowDetail.getSign()).append(AppUtils.getStringFormat(R.string.money, Math.abs(consume))).toString());
					ivKind.setImageResource(categoryHashMap.getPicFromID(cashFlowDetail.getCatId(),consume));
				}else {
					consumeAmount.setTextColor(AppUtils.getColorById(R.color.green_income));
					StringBuffer showAmount = new StringBuffer();
					consumeAmount.setText(showAmount.append(cashFlowDetail.getSign()).append(AppUtils.getStringFormat(R.string.money, Math.abs(NumberParser.parseFloat(cashFlowDetail.getIncomesettleamount())))).toString());
					// The -1.0F makes the icon lookup receive a negative amount for income rows.
					ivKind.setImageResource(categoryHashMap.getPicFromID(cashFlowDetail.getCatId(), -1.0F));
				}
			}else if(!StringUtils2.isNullOrEmpty((cashFlowDetail.getOutgoingAmount()))) {

				// Unlike the settle branch, an expense is shown as the parsed float's plain text,
				// and an income row shows getIncomeAmount verbatim.
				float consume = NumberParser.parseFloat(cashFlowDetail.getOutgoingAmount());
				if(consume > 0) {
					consumeAmount.setTextColor(AppUtils.getColorById(R.color.red_expense));
					consumeAmount.setText(consume + "");
					ivKind.setImageResource(categoryHashMap.getPicFromID(cashFlowDetail.getCatId(),consume));
				}else {
					consumeAmount.setTextColor(AppUtils.getColorById(R.color.green_income));
					consumeAmount.setText(cashFlowDetail.getIncomeAmount());
					ivKind.setImageResource(categoryHashMap.getPicFromID(cashFlowDetail.getCatId(), -1.0F));
				}
			} else {
				consumeAmount.setText("");
				ivKind.setImageDrawable(null);
			}

			Logger.warn("category", "" + cashFlowDetail.getCatId());
			// Hides the date line when formatMonthDay gives blank text; otherwise it shows the
			// date, a tab, and then the description or 未知.
			if (StringUtils2.isNotBlank(StringUtils2.formatMonthDay(cashFlowDetail.getTradeTime()))) {
				categoryTv.setVisibility(View.VISIBLE);
				categoryTv.setText(
						StringUtils2.formatMonthDay(cashFlowDetail.getTradeTime())
								+ "\t"
								+ (StringUtils2.isNullOrEmpty(cashFlowDetail.getTradeDesc()) ? "未知" : cashFlowDetail.getTradeDesc())
				);
			} else {
				categoryTv.setVisibility(View.GONE);
			}

			ShowCusotom();
		} else {
			// With no transaction object, the note chosen depends on whether the data came from
			// the network, the card's source and the row position.
			ivLoading1.setVisibility(View.VISIBLE);
			if (!isFromNet) {
				ShowReloadFailed();
				tvReloadClick.setOnClickListener(this);
			} else if (isFromEmail == CreditCard.IS_FROM_EMAIL && position == 0) {
				tvFailed.setText("暂无数据");
				ShowNoDate();
				tvBindBankClick.setOnClickListener(this);
			} else {
				// A positive month amount with no rows shows 暂无数据 (no data), and zero or less
				// shows 当月份未消费 (no spending this month). Any exception, including one from a null
				// detail, falls back to 暂无数据.
				try {
					if (NumberParser.parseFloat(detail.amount) > 0) {
						tvFailed.setText("暂无数据");
					} else {
						tvFailed.setText("当月份未消费");
					}
				} catch (Exception e) {
					tvFailed.setText("暂无数据");
				}
				ShowNoDate();
			}
		}
	}

	private void ShowCusotom() {
		ViewUtils.show(consumeDetailLayout);
		ViewUtils.hide(noDataLayout);
		ViewUtils.hide(reloadFailedLayout);
		ViewUtils.hide(bankReloadFialedLayout);
		ViewUtils.hide(manualCardLayout);
	}

	private void ShowNoDate() {
		ViewUtils.hide(consumeDetailLayout);
		ViewUtils.show(noDataLayout);
		ViewUtils.hide(reloadFailedLayout);
		ViewUtils.hide(bankReloadFialedLayout);
		ViewUtils.hide(manualCardLayout);
	}

	private void ShowReloadFailed() {
		ViewUtils.hide(consumeDetailLayout);
		ViewUtils.hide(noDataLayout);
		ViewUtils.show(reloadFailedLayout);
		ViewUtils.hide(bankReloadFialedLayout);
		ViewUtils.hide(manualCardLayout);
	}

	private void ShowEbankImportFailed() {
		ViewUtils.hide(consumeDetailLayout);
		ViewUtils.hide(noDataLayout);
		ViewUtils.hide(reloadFailedLayout);
		ViewUtils.show(bankReloadFialedLayout);
		ViewUtils.hide(manualCardLayout);
	}

	private void ShowManualCard() {
		ViewUtils.hide(consumeDetailLayout);
		ViewUtils.hide(noDataLayout);
		ViewUtils.hide(reloadFailedLayout);
		ViewUtils.hide(bankReloadFialedLayout);
		ViewUtils.show(manualCardLayout);
	}

	/**
	 * Gives 今天 (today) for a timestamp on the current calendar day, else month/day without
	 * padding, such as 3/7.
	 */
	private String formatDate(long timemis) {
		StringBuilder strDate = new StringBuilder();
		if (isSameDay(System.currentTimeMillis(), timemis)) {
			strDate.append("今天");
		} else {
			strDate.append(new SimpleDateFormat("M/d").format(timemis));
		}
		return strDate.toString();
	}

	/**
	 * Compares year, month and day in the default time zone, so two instants an hour apart on
	 * either side of midnight count as different days.
	 */
	private boolean isSameDay(long timemis1, long timemis2) {
		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(timemis1);
		int curYear = curCalendar.get(Calendar.YEAR);
		int curMonth = curCalendar.get(Calendar.MONTH);
		int curDate = curCalendar.get(Calendar.DATE);

		curCalendar.setTimeInMillis(timemis2);
		int beforeYear = curCalendar.get(Calendar.YEAR);
		int beforeMonth = curCalendar.get(Calendar.MONTH);
		int beforeDate = curCalendar.get(Calendar.DATE);

		if (curYear == beforeYear && curMonth == beforeMonth && curDate == beforeDate) {
			return true;
		}
		return false;
	}

	public void showHeaderDivider(boolean show) {
		if (show) {
			ViewUtils.show(headerDivider);
		} else {
			ViewUtils.hide(headerDivider);
		}
	}

	public void showFooterDivider(boolean show) {
		if (show) {
			ViewUtils.show(footerDivider);
		} else {
			ViewUtils.hide(footerDivider);
		}
	}

	/**
	 * When off, it calls ViewUtils.invisible rather than hide, unlike the two divider methods
	 * above.
	 */
	public void showDivider(boolean show) {
		if (show) {
			ViewUtils.show(divider);
		} else {
			ViewUtils.invisible(divider);
		}
	}

	/**
	 * Appends the text and a trailing space only when the text is non-empty.
	 */
	private void appendString(StringBuilder sb, String string) {
		if (!StringUtils2.isNullOrEmpty(string)) {
			sb.append(string);
			sb.append(" ");
		}
	}

	/**
	 * Dispatches on view ID. The reload and bind branches call onClick directly, so
	 * setOnClickListener must have been called before those links are tapped.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tvReLoad) {
			onClick.reloadClick(position);
		} else if (view.getId() == R.id.tvBindEbank) {
			onClick.bindClick();
		} else if (view.getId() == R.id.tvImportEmail) {
			// When the email login route finishes, posts an IntHolder of -1 and then a FlagHolder
			// on the app event bus; onError does nothing.
			UrlRouter.getInstance(context).open("nt://sdk-email-login/getEntrancePage", context, new RouterCallback() {
				@Override
				public void onDone(String s) {
					AppGlobals.getAppEventBus().post(new IntHolder(-1));
					AppGlobals.getAppEventBus().post(new FlagHolder());
				}

				@Override
				public void onError(NeutronError neutronError) {

				}
			});
		} else if (view.getId() == R.id.tvImportEbank) {
			CardNavigator.openBillImport(context, "0", -1);
		}
	}

	public void setOnClickListener(OnClick onClick) {
		this.onClick = onClick;
	}

	/**
	 * Callback for the reload link, which is given the row position, and for the bind link.
	 */
	public interface OnClick {
		void reloadClick(int position);

		void bindClick();
	}

}
