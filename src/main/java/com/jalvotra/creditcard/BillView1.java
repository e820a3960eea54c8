/*
 * Shows one card's bill screen: a header that sums up the card, a drop-down that filters the bill
 * list by account or currency, and three tabs (bill detail list, mobile-bank list, nearby bank
 * map) hosted in one container. refresh() drives the flow once a CardItemData has been set:
 * refreshHeader fills the header and builds the selector, updateTabHeights measures the header and
 * labels the tabs, and switchTab shows the child view of the checked tab. Tab views are created on
 * first use, given ids 100 to 102, and afterwards only shown or hidden. While the bill or bank
 * list scrolls, onScroll slides the header with it, and an OK result from the edit screen drops
 * every tab view so they are built again.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.bank.NearBankMap;
import com.jalvotra.creditcard.bank.PoiData;
import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.Bank;
import com.jalvotra.creditcard.data.CreditAccount;
import com.jalvotra.creditcard.data.CreditCard;
import com.jalvotra.creditcard.data.Currency;
import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.creditcard.utils.BillDate;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.unionbankrepay.BankPayActivity;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillView1 extends BaseView implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener {

	public BillView1(Context context) {
		this(context, null);
	}

	public BillView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		// filterItem starts as the all-cards entry with type and id -1, the same first entry that
		// populateSelector builds, so the bill list is unfiltered until the user picks another
		// entry.
		filterItem = new Bill.BillSelectorItem(-1, -1, context
				.getString(R.string.allCards));
	}

	/**
	 * Shared by the bill and bank list views so they fill the whole container; the map gets its
	 * own bottom-aligned params in switchTab.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	// 数据
	private CardView.CardItemData cardItem;
	private Bill.BillSelectorItem filterItem;
	// 控件
	private ViewGroup container;
	private ListView billSelectorList;
	private CheckBox selectorCheckBox;
	private ListAdapter selectorAdapter;
	private View editButton;
	private TextView cardInfoText;
	private RadioGroup tabGroup;
	private View billHeader;
	private BillDetailListView billDetailList;
	private BankListView bankList;
	private NearBankMap bankMap;
	private Date smsDate = new Date();

	/**
	 * Header heights are measured lazily, and 0 means not measured yet; headHeight is what
	 * getHeadHeight reports to other views.
	 */
	private int mapHeight = 0;
	private int headHeight = 0;
	private int expandedHeight = 0;
	private int collapsedHeight = 0;

	/**
	 * Prefers the bank name from the linked BankCard; if there is none or it is empty, falls back
	 * to the AccountRecord loaded by smsCardId. A null cardData, or no record found, gives an
	 * empty string.
	 */
	private String getCardBankName(CardView.CardItemData cardData) {
		String bankName = "";
		if (cardData == null) {
			return bankName;
		}
		if (cardData.card != null) {
			Bank bankInfo = cardData.card.getBank();
			if (bankInfo != null) {
				bankName = bankInfo.getName();
			}
		}
		if (CommonUtils.isEmpty(bankName)) {
			AccountRecord smsCard = (AccountRecord) AccountRecord.getById(
					AccountRecord.class, cardData.smsCardId);
			if (smsCard != null) {
				bankName = smsCard.getBankName();
			}
		}
		return bankName;
	}

	/**
	 * The ids 100, 101 and 102 are the ones switchTab gives the bill list, bank list and map. The
	 * matching child becomes VISIBLE and the others GONE, and tabs that have not been created yet
	 * are skipped.
	 */
	private void showContainerChild(int enabledId) {
		int[] idArray = new int[] { 100, 101, 102 };
		for (int i = 0; i < idArray.length; i++) {
			int id = idArray[i];
			View v = container.findViewById(id);
			if (v != null) {
				v.setVisibility(id == enabledId ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Entries are the all-cards item first, then one per account (type 0) only when the card has
	 * more than one account, then one per currency (type 1) only when it has more than one
	 * currency. For example, two accounts and one currency give three entries. One account and one
	 * currency give just the all entry, so the checkbox stays hidden and selectorAdapter stays
	 * null (refreshHeader cleared it), which makes clicks on rlSelector do nothing.
	 */
	private void populateSelector(BankCard card) {
		if (card == null) {
			return;
		}
		Context context = getContext();
		List<Bill.BillSelectorItem> itemList = new ArrayList<Bill.BillSelectorItem>();
		itemList.add(new Bill.BillSelectorItem(-1, -1, context
				.getString(R.string.allCards)));
		List<CreditAccount> accountList = card.getRelatedAccounts();
		List<Currency> currencyList = card.getRelatedCurrencys();
		String tail = getContext().getString(R.string.expenseOf);
		if (accountList.size() > 1) {
			for (CreditAccount account : accountList) {
				itemList.add(new Bill.BillSelectorItem(
						0, account.getId(),
						account.getCardNumber() + " " + tail));
			}
		}
		if (currencyList.size() > 1) {
			for (Currency currency : currencyList) {
				itemList.add(new Bill.BillSelectorItem(
						1, currency.getId(),
						currency.getName() + " " + tail));
			}
		}
		if (itemList.size() > 1) {
			// Shows the current filter name rather than the card title, so a filter picked earlier
			// stays labelled after a refresh.
			cardInfoText.setText(filterItem.name);
			selectorCheckBox.setVisibility(View.VISIBLE);
			selectorCheckBox.setChecked(false);
			selectorAdapter = new BillSelectorAdapter(this, context, itemList);
		}
	}

	/**
	 * The collapsed height is the header minus its rlBottomOfHeader part. Each height is measured
	 * once, and if layout has not happened yet it reads 0 and is measured again on the next call.
	 * Cards that are not editable get the short tab labels and the collapsed height, matching
	 * refreshHeader hiding the bottom part for them.
	 */
	private void updateTabHeights() {
		if (collapsedHeight == 0) {
			collapsedHeight = billHeader.getHeight()
					- findViewById(R.id.rlBottomOfHeader).getHeight();
		}
		if (expandedHeight == 0) {
			expandedHeight = billHeader.getHeight();
		}
		if (!cardItem.isEditable()) {
			((RadioButton) findViewById(R.id.rbBillDetail))
					.setText(R.string.billDetail2);
			((RadioButton) findViewById(R.id.rbBankMap))
					.setText(R.string.atmAround2);
			((RadioButton) findViewById(R.id.rbMobibleBank))
					.setText(R.string.tel2);
			headHeight = collapsedHeight;
		} else {
			((RadioButton) findViewById(R.id.rbBillDetail))
					.setText(R.string.billDetail);
			((RadioButton) findViewById(R.id.rbBankMap))
					.setText(R.string.atmAround);
			((RadioButton) findViewById(R.id.rbMobibleBank))
					.setText(R.string.moblieBanking);
			headHeight = expandedHeight;
		}
	}

	/**
	 * Creates the checked tab's view on first use, or else scrolls it back to the top (the bill
	 * list is also reloaded with the current card and filter). An unknown id returns before the
	 * header is reset.
	 */
	private void switchTab() {
		int ckId = tabGroup.getCheckedRadioButtonId();
		Context context = getContext();
		switch (ckId) {
		case R.id.rbBillDetail:
			if (billDetailList == null) {
				billDetailList = new BillDetailListView(context, this);
				billDetailList.setId(100);
				// The filter is passed in here and on reload, so picking a selector entry
				// (onItemClick calls switchTab) refreshes the list with that filter.
				billDetailList.setCardAndBill(cardItem, filterItem);
				container.addView(billDetailList, layoutParams);
			} else {
				billDetailList.scrollToTop();
				billDetailList.setCardAndBill(cardItem, filterItem);
				billDetailList.refresh();
			}
			showContainerChild(100);
			// The listener is set on every switch so scrolling this list moves the header through
			// onScroll.
			billDetailList.setOnScrollListener(this);
			break;
		case R.id.rbMobibleBank:
			if (bankList == null) {
				bankList = new BankListView(context, this);
				bankList.setId(101);
				bankList.setBankName(getCardBankName(cardItem));
				container.addView(bankList, layoutParams);
			} else {
				bankList.scrollToTop();
			}
			showContainerChild(101);
			bankList.setOnScrollListener(this);
			break;
		case R.id.rbBankMap:
			if (bankMap == null) {
				bankMap = new NearBankMap(getContext(),
						getCardBankName(cardItem), 2000);
				bankMap.setId(102);
				// Makes the map fill the space below the header; the height is taken only when the
				// map is first created and is kept across state saves.
				mapHeight = container.getHeight() - billHeader.getHeight();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mapHeight);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				container.addView(bankMap, lp);
			}
			showContainerChild(102);
			break;
		default:
			return;
		}
		// 无论哪个tab，只要点击保证头部位置位于顶端
		billHeader.scrollTo(0, 0);
	}

	/**
	 * Resets the selector, then fills the header in one of two ways: editable cards show credit
	 * limit, minimum repayment, repay day and bill day, while other cards show SMS balance, last
	 * month's expense and monthly income and outgo sums.
	 */
	protected void refreshHeader() {
		selectorAdapter = null;
		selectorCheckBox.setVisibility(View.GONE);
		// Clearing the adapter makes onClick install the freshly built selectorAdapter the next
		// time the list is opened.
		billSelectorList.setAdapter(null);
		billSelectorList.setVisibility(View.GONE);

		billHeader.findViewById(R.id.ivBankIcon).setBackgroundResource(
				(cardItem.bankResId));
		TextView titleText = (TextView) billHeader
				.findViewById(R.id.tvCreditcardDes);
		String cdtcardTitle = cardItem.title;
		titleText.setText(CommonUtils.formatDisplay(cdtcardTitle));
		TextView itemText1 = (TextView) billHeader.findViewById(R.id.tvItem1);
		TextView desText1 = (TextView) billHeader
				.findViewById(R.id.tvItemDes1);
		TextView itemText2 = (TextView) billHeader.findViewById(R.id.tvItem2);
		TextView desText2 = (TextView) billHeader
				.findViewById(R.id.tvItemDes2);
		TextView itemText3 = (TextView) billHeader.findViewById(R.id.tvItem3);
		TextView desText3 = (TextView) billHeader
				.findViewById(R.id.tvItemDes3);
		TextView itemText4 = (TextView) billHeader.findViewById(R.id.tvItem4);
		TextView desText4 = (TextView) billHeader
				.findViewById(R.id.tvItemDes4);
		TextView moneyText = (TextView) billHeader.findViewById(R.id.tvMoney);
		moneyText.setTypeface(MyApplication.typeface);
		View smsSymbol = billHeader.findViewById(R.id.ivSmsSign);
		View cardIcon = billHeader.findViewById(R.id.ivRepay);
		smsSymbol.setVisibility(View.INVISIBLE);
		cardIcon.setBackgroundResource(R.drawable.repay_ic);
		Context context = getContext();
		this.cardInfoText.setText(cardItem.title);

		// With a BankCard the filter selector is built; otherwise only the edit button is made
		// visible.
		if (cardItem.card != null) {
			this.populateSelector(cardItem.card);
		} else {
			this.editButton.setVisibility(View.VISIBLE);
		}

		String currencyFlag = cardItem.currencyFlag;

		long balance = cardItem.balance;

		if (cardItem.isEditable()) {
			desText1.setText(R.string.creditcardLimit);
			desText2.setText(R.string.minRepay);
			desText3.setText(R.string.creditcardRepayDay);
			desText4.setText(R.string.creditcardBillDay);
			itemText2.setText(CommonUtils.formatDisplay(currencyFlag
					+ CommonUtils.formatMoney(cardItem.minRepay)));
			itemText3.setText(CommonUtils.formatDisplay(""+cardItem.repayDay
					+ context.getString(R.string.day3)));
			itemText4.setText(CommonUtils.formatDisplay(""+cardItem.billDay
					+ context.getString(R.string.day3)));
			
			itemText1.setVisibility(View.VISIBLE);
			// 是否在参数中设置信用额度了？
			if (cardItem.creditLimit > 0) {
				itemText1.setText(CommonUtils.formatDisplay("￥"+CommonUtils
						.formatMoney(cardItem.creditLimit)));
			} else {
				desText1.setText(R.string.creditcardLimit);
				itemText1.setText(R.string.messageLost);
			}
			cardIcon.setBackgroundResource(R.drawable.repay_ic);
			moneyText.setText(currencyFlag + CommonUtils.formatMoney(balance));

			BillDate currentDate = new BillDate(System.currentTimeMillis());
			// The repay view is taken when the current bill is not fully repaid (status 2) and
			// either the bill day has not passed yet while a current bill exists, or nothing has
			// flowed out. For example, bill day 25, today day 10, a current bill with status 1
			// takes this branch and shows the balance and minimum repayment if the balance is
			// above 0, else zeros.
			if ((cardItem.billDay >= currentDate.day && cardItem.hasCurrentBill
					|| cardItem.moneyFlowOut <= 0)
					&& (cardItem.currentBill == null || cardItem.currentBill
							.getRepayStatus() != 2)) {
				if (balance > 0 && cardItem.hasCurrentBill) {
					cardIcon.setBackgroundResource(R.drawable.repay_ic);
					moneyText.setText(currencyFlag + CommonUtils.formatMoney(balance));
					itemText2.setText(CommonUtils.formatDisplay(currencyFlag
							+ CommonUtils.formatMoney(cardItem.minRepay)));
				} else {
					moneyText.setText(currencyFlag + "0.00");
					itemText2.setText(CommonUtils.formatDisplay(currencyFlag + "0.00"));
				}
			} else {
				itemText2.setText(CommonUtils.formatDisplay(currencyFlag + "0.00"));
				// Reached when the bill is paid off, or when the bill day has passed or there is
				// no current bill while money has flowed out; outflow is then shown with the
				// expense icon.
				if (cardItem.moneyFlowOut > 0) {
					cardIcon.setBackgroundResource(R.drawable.expense_ic);
					moneyText.setText(currencyFlag
							+ CommonUtils.formatMoney(cardItem.moneyFlowOut));
					if (cardItem.hasCurrentBill) {
						desText1.setText(R.string.creditBalance);
						if (cardItem.currentBill != null) {
							// 还款状态：2 已还清，1 部分还款
							int status = cardItem.currentBill.getRepayStatus();
							// Status 2 clears billAmount; status 1 sets it to bill balance minus
							// repaid money, e.g. 50000 - 20000 = 30000.
							if (status == 2) {
								cardItem.billAmount = 0;
							} else if (status == 1) {
								cardItem.billAmount = cardItem.currentBill
										.getBalance()
										- cardItem.currentBill.getRepayMoney();
							}
							// && binds tighter than ||, so this holds for status 0 or 10, or for
							// status 1 with repaid money below the balance; then the balance and
							// repay icon replace the outflow figures.
							if (status == 0
									|| status == 10
									|| status == 1
									&& cardItem.currentBill.getRepayMoney() < balance) {
								cardIcon.setBackgroundResource(R.drawable.repay_ic);
								moneyText.setText(currencyFlag
										+ CommonUtils.formatMoney(balance));
								itemText2.setText(CommonUtils.formatDisplay(currencyFlag
										+ CommonUtils.formatMoney(cardItem.minRepay)));
							}
						}
						// Remaining limit is limit minus bill amount minus outflow minus inflow,
						// e.g. 1000000 - 30000 - 5000 - 0 = 965000; for status 0 or 10 billAmount
						// keeps whatever value cardItem already held.
						long remainLimit = cardItem.creditLimit
								- cardItem.billAmount - cardItem.moneyFlowOut
								- cardItem.moneyFlowIn;
						itemText1.setText(CommonUtils.formatDisplay(currencyFlag
								+ CommonUtils.formatMoney(remainLimit)));
					}
				} else {
					cardIcon.setBackgroundResource(R.drawable.repay_ic);
					moneyText.setText(currencyFlag + CommonUtils.formatMoney(balance));
					itemText2.setText(CommonUtils.formatDisplay(currencyFlag
							+ CommonUtils.formatMoney(cardItem.minRepay)));
				}
			}

			if (cardItem.isEditable2()) {
				smsSymbol.setVisibility(View.VISIBLE);
			}
			// The bottom of the header is shown only for editable cards, which is why
			// updateTabHeights uses the expanded height for them.
			findViewById(R.id.rlBottomOfHeader).setVisibility(View.VISIBLE);
		} else {
			BillDate rangeLastDate = new BillDate(cardItem.rangeEnd);
			BillDate currentDate = new BillDate(System.currentTimeMillis());
			desText1.setText(R.string.smsCardBalance);
			desText3.setText(R.string.smsIncomeSum);
			desText4.setText(R.string.smsOutgoSum);
			itemText1.setVisibility(View.VISIBLE);
			this.smsDate.setTime(cardItem.tradeMoneySum);
			itemText1.setText(CommonUtils.formatDisplay(currencyFlag
					+ CommonUtils.formatAmount(cardItem.cardBalance)));
			// year * 100 + month turns both dates into one comparable number, so month 1 of a
			// later year counts as later than month 12 of the year before. When the current month
			// is past the range's last month, that month's expense is shown as 0.00 under the
			// current month's label.
			if (currentDate.year * 100 + currentDate.month > rangeLastDate.year * 100
					+ rangeLastDate.month) {
				desText2.setText(currentDate.month + getContext().getString(R.string.lastSmsExpense));
				itemText2.setText(CommonUtils.formatDisplay(currencyFlag + "0.00"));
			} else {
				desText2.setText(rangeLastDate.month + getContext().getString(R.string.lastSmsExpense));
				itemText2.setText(CommonUtils.formatDisplay(currencyFlag
						+ CommonUtils.formatAmount(cardItem.tradeMoneySum)));
			}
			itemText3.setText(CommonUtils.formatDisplay(currencyFlag
					+ CommonUtils.formatAmount(cardItem.monthlyIn)));
			itemText4
					.setText(CommonUtils.formatDisplay(currencyFlag + CommonUtils.formatAmount(cardItem.monthlyOut)));
			cardIcon.setBackgroundResource(R.drawable.expense_ic);
			moneyText.setText(currencyFlag
					+ CommonUtils.formatMoney(cardItem.moneyFlowOut));
			findViewById(R.id.rlBottomOfHeader).setVisibility(View.GONE);
		}
	}

	// 接口

	public View getBillHeader() {
		return billHeader;
	}

	/**
	 * Set by updateTabHeights; 0 until the first refresh with a card.
	 */
	public int getHeadHeight() {
		return headHeight;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.bill_view1;
	}

	/**
	 * Request 1 routes the map to the point returned by the bank detail screen; request 2 (the
	 * edit screen opened by onClick) resets the tabs; other codes go to super. Requests 1 and 2
	 * report handled whatever the result code.
	 */
	@Override
	protected boolean handleResult(int requestCode, int resultCode, Intent data) {
		boolean handleResult = true;
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				PoiData bankPoi = data
						.getParcelableExtra("BankMapDetail_poiData");
				if (bankMap != null) {
					bankMap.searchRoute(bankPoi.getPoint());
				}
			}
		} else if (requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				if (billDetailList != null) {
					billDetailList.resetAdapter();
				}
				// The tab fields are then nulled and the container emptied, so the next switchTab
				// builds every tab view again from the updated cardItem.
				tabGroup.check(R.id.rbBillDetail);
				// 不确定需要更新哪些信息，只能全部重来
				billDetailList = null;
				bankList = null;
				bankMap = null;
				container.removeAllViews();
			}
		} else {
			handleResult = super.handleResult(requestCode, resultCode, data);
		}
		return handleResult;
	}

	@Override
	protected void initUI() {
		super.initUI();
		layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.container = (ViewGroup) findViewById(R.id.rlContainer);
		this.billSelectorList = (ListView) findViewById(R.id.lvBillSelector);
		billSelectorList.setVisibility(View.GONE);
		billSelectorList.setOnItemClickListener(this);
		this.selectorCheckBox = (CheckBox) findViewById(R.id.cbSelector);
		this.editButton = findViewById(R.id.ivEdit);
		this.editButton.setOnClickListener(this);
		this.cardInfoText = (TextView) findViewById(R.id.tvCardInfo);
		findViewById(R.id.rlSelector).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		this.tabGroup = (RadioGroup) findViewById(R.id.rgSwitcher);
		this.tabGroup.setOnCheckedChangeListener(this);
		this.billHeader = findViewById(R.id.llDetailHeader);
		findViewById(R.id.unionPay).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switchTab();
	}

	/**
	 * ivEdit opens CardEditView for result with request 2. rlSelector toggles the drop-down only
	 * when a selector exists, installing the adapter on first open with row 0, the all entry,
	 * checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			performBack();
			break;
		case R.id.ivEdit:
			CardEditView cardEditView = new CardEditView(getContext());
			cardEditView.setCardInfo(cardItem);
			popToForResult(cardEditView, 2);
			break;
		case R.id.rlSelector:
			if (selectorAdapter != null) {
				selectorCheckBox.setChecked(!selectorCheckBox.isChecked());
				if (selectorCheckBox.isChecked()) {
					billSelectorList.setVisibility(View.VISIBLE);
					if (billSelectorList.getAdapter() == null) {
						billSelectorList.setAdapter(selectorAdapter);
						billSelectorList.setItemChecked(0, true);
					}
				} else {
					billSelectorList.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.unionPay: {
			com.lotuseed.android.b.a("repayment_start");
			String title = cardItem.title;
			// The length check guards substring: the four characters at indexes 5 to 8 of the
			// title look up union cards. With no match, the balance and optional user name are
			// sent; otherwise the first match's id and the balance. Titles shorter than 9
			// characters start nothing.
			if (title.length() >= 9) {
				String affix = title.substring(5, 9);
				ArrayList<CreditCard> listUpayCard = CreditCard
						.getUnionListByCrebit4No(affix);
				if (listUpayCard.size() == 0) {
					Intent it = new Intent(getContext(),
							BankPayActivity.class);
					it.putExtra("MONEY", cardItem.balance);
					if (cardItem.card != null
							&& cardItem.card.getUserName() != null)
						it.putExtra("USER_NAME", cardItem.card.getUserName());
					getContext().startActivity(it);
					break;
				}
				CreditCard upayCard = listUpayCard.get(0);
				Intent it = new Intent(getContext(),
						BankPayActivity.class);
				it.putExtra("ID", upayCard.getmId());
				it.putExtra("MONEY", cardItem.balance);
				getContext().startActivity(it);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Stores the chosen filter, shows its name and closes the list, then switchTab reloads the
		// checked tab so the bill list picks up the filter.
		this.filterItem = ((Bill.BillSelectorItem) parent
				.getItemAtPosition(position));
		this.cardInfoText.setText(this.filterItem.name);
		this.billSelectorList.setVisibility(View.GONE);
		// The box was checked when the list opened, so toggling it here unchecks it and keeps it
		// in step with the hidden list.
		this.selectorCheckBox.setChecked(!this.selectorCheckBox.isChecked());
		switchTab();
	}

	@Override
	protected void onRestoreViewState(Bundle bundle) {
		// Keys must match those written in onSaveViewState; the fields are restored before super
		// so a refresh run from super already has the card and filter.
		this.cardItem = ((CardView.CardItemData) bundle
				.getParcelable("BillView1_CardItem"));
		this.filterItem = ((Bill.BillSelectorItem) bundle
				.getParcelable("BillView1_Filter"));
		this.mapHeight = bundle.getInt("BillViewl_Map_height");
		super.onRestoreViewState(bundle);
	}

	@Override
	protected void onSaveViewState(Bundle bundle) {
		bundle.putParcelable("BillView1_CardItem", this.cardItem);
		bundle.putParcelable("BillView1_Filter", this.filterItem);
		bundle.putInt("BillViewl_Map_height", this.mapHeight);
		super.onSaveViewState(bundle);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Keeps the header offset in step with the list: on the first item the header scrolls by
		// how far that row sits above the list top, e.g. row top -40 gives scrollY 40. Past the
		// first item the current header scroll is added, e.g. top -10 with scrollY 40 gives 50.
		View c = view.getChildAt(0);
		int firstVisiblePosition = view.getFirstVisiblePosition();
		if (c != null) {
			int paddingTop = -c.getTop();
			if (firstVisiblePosition > 0) {
				paddingTop += billHeader.getScrollY();
			}
			billHeader.scrollTo(0, paddingTop);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void refresh() {
		// Without card data nothing is drawn. The order matters: the header content and its bottom
		// visibility are set before the heights are measured, and the tabs are switched last.
		if (cardItem != null) {
			refreshHeader();
			updateTabHeights();
			this.switchTab();
		}
	}

	/**
	 * Only stores the data; the screen is filled when refresh runs.
	 */
	public void setCardItemData(CardView.CardItemData cardData) {
		cardItem = cardData;
	}

}
