/*
 * Builds the home page: a list of card rows read from stored bank cards and SMS accounts, a home
 * picture that scrolls with the list, and an SMS scan panel. initUI wires the views, registers the
 * login receiver and starts DataLoader. refresh updates the red dot, scans SMS while the static
 * scanStarted is false, and starts a RefreshTask whose rows showCardList puts into cardItems
 * behind the shared CardAdapter. A finished scan reaches showScanResult, which starts the network
 * tasks and posts DelayedShow, and then refresh runs again. Each CardItemData parcels only its two
 * ids and rebuilds its other fields from the database.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.data.BillInfo;
import com.jalvotra.creditcard.data.CardDataUtil;
import com.jalvotra.creditcard.data.Currency;
import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.data.UserData;
import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.creditcard.sms.JalvotraHandlerProvider;
import com.jalvotra.creditcard.sms.MessageRecord;
import com.jalvotra.creditcard.sms.SmsParserHandler;
import com.jalvotra.creditcard.sms.SmsRegexGenerator;
import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.creditcard.task.CardSyncTask;
import com.jalvotra.creditcard.task.CleanupTask;
import com.jalvotra.creditcard.task.DataLoader;
import com.jalvotra.creditcard.task.DownloadTask;
import com.jalvotra.creditcard.task.NetworkCheck;
import com.jalvotra.creditcard.task.OrderCallback;
import com.jalvotra.creditcard.task.ReportTask;
import com.jalvotra.creditcard.task.SyncTask;
import com.jalvotra.creditcard.utils.BillDate;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.smsservice.SmsPrefs;
import com.jalvotra.smsservice.parser.SmsScanListener;
import com.jalvotra.smsservice.parser.SmsScanner;
import com.jalvotra.uiframe.BaseView;
import com.jalvotra.uiframe.anim.ViewAnimation;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class CardView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, SmsScanListener {
	/**
	 * The load in flight. refresh cancels it before starting another, and RefreshTask clears it
	 * only while it is still the current one.
	 */
	RefreshTask refreshTask;

	private TextView smsNumText;
	private TextView cardNumText;
	private TextView loginText;
	private View titleBar;
	private ImageView homePic;
	private ListView cardList;
	private CardAdapter cardAdapter;
	View loadingView;
	TextView smsDesc;
	
	/**
	 * Measured lazily by syncHomePicScroll from the first visible child; zero means not measured
	 * yet.
	 */
	private int headerHeight = 0;
	private int itemHeight = 0;
	/**
	 * Added to the title bar height to give the start offset of the bill view animation in
	 * onItemClick.
	 */
	int headerOffset;
	/**
	 * Static, so it outlives this view: refresh scans only while it is false, onDestroy resets it
	 * when the activity finishes, and ScanDialog's yes button resets it to scan again.
	 */
	public static boolean scanStarted = false;
	/**
	 * Milliseconds the scan result stays shown before DelayedShow hides it; updateScanTips sets 0
	 * when SMS accounts already exist and 2000 otherwise.
	 */
	private int scanDelay;
	
	/**
	 * CardAdapter holds this same list, so showCardList refills it in place and onClick removes
	 * the tips row through the adapter. It holds an Integer tips marker first when tips are shown,
	 * then CardItemData rows.
	 */
	ArrayList cardItems = new ArrayList();
	
	private BroadcastReceiver loginReceiver = new LoginReceiver(this);
	private View.OnClickListener bottomClickListener = new BottomClickListener(this);
	/**
	 * Set only on the last scan result; DelayedShow reads it to decide whether to swap the scan
	 * tips for the bottom text.
	 */
	boolean smsEmpty = true;

	/**
	 * One home row, built from a stored BankCard or an SMS AccountRecord. bindSmsCard switches to
	 * bindCard when the record's card still exists, so a row holds either card or smsCard. Money
	 * values are longs in hundredths, as CardAdapter formats them.
	 */
	public static class CardItemData implements Parcelable {
		long cardId;
		BankCard card;

		/**
		 * bindCard sets 0; bindSmsCard copies the account's type, and 1 takes the monthly-average
		 * branch there and the cardBalance column in CardAdapter.
		 */
		int cardType;
		long smsCardId;
		AccountRecord smsCard;
		
		String title;
		int bankResId; // bank icon
		String currencyFlag;
		long creditLimit;
		
		//for credit cards
		BillInfo currentBill;
		long repayDate;
		long billAmount; //上期账单金额
		
		//for single card
		long balance; // 当期账单或当前货币账户余额
		long minRepay;
		int daysLeft;
		long billDate; // BillDate of the bill handled
		boolean hasCurrentBill; // true if current card 有本期账单
		int periodDays;
		
		//for deposit card
		long cardBalance; // 卡金额
		
		//for all types
		int billDay;
		int repayDay;
	
		// current time frame
		int year;
		int month;
		long moneyFlowIn;
		long moneyFlowOut;
		long monthlyIn; //月均 -- for credit card only
		long monthlyOut;
		
		List smsList; //对应的全部信用卡短信帐户
		
		/**
		 * True for stored-card rows and for SMS rows whose account type is 0.
		 */
		public boolean isEditable() {
			return (card != null || cardType == 0);
		}
		
		/** A stored card that SMS accounts also follow. */
		public boolean isEditable2() {
			return card != null && smsList != null && smsList.size() > 0;
		}

		/**
		 * Covers both kinds of row: an SMS-only row has smsCard, a stored card has its linked
		 * accounts in smsList.
		 */
		public boolean hasSmsCards() {
			return (smsCard != null || (smsList != null && smsList.size() > 0));
		}
		
		/**
		 * Prefers the card's own comment; if that is empty, takes the first non-empty comment
		 * among its SMS accounts, and otherwise keeps the last account's value. SMS-only rows use
		 * their account's comment; a row with neither returns the empty string.
		 */
		public String getComments2() {
			String comments = "";
			if (card != null) {
				comments = card.getComments();
				if (CommonUtils.isEmpty(comments) && smsList != null) {
					for (Object smsObj : smsList) {
						final AccountRecord acc = (AccountRecord)smsObj;
						comments = acc.getComments();
						if (!CommonUtils.isEmpty(comments))
							break;
					}
				}
			} else if (smsCard != null) {
				comments = smsCard.getComments();
			}
			return comments;
		}
		
		/**
		 * Widens the card's range to cover every linked SMS account: the earliest start goes in
		 * index 0, the latest end in index 1. E.g. card [100, 200] and account [50, 180] give [50,
		 * 200]. The array returned by the card is written in place.
		 */
		public long[] getBillTimeRange() {
			long[] range = null;
			if (card != null) {
				range = card.getBillTimeRange();
				if (smsList != null) {
					for (Object smsObj : smsList) {
						final AccountRecord acc = (AccountRecord) smsObj;
						final long[] range2 = acc.getBillTimeRange();
						if (range2 != null && range2.length >= 1) {
							range[0] = Math.min(range2[0], range[0]);
							range[1] = Math.max(range2[1], range[1]);
						}
					}
				}
			} else if (smsCard != null) {
				range = smsCard.getBillTimeRange();
			}
			return range;
		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Only the two ids travel, in this order; the receiving side reloads the rest through
			// restore, so a row whose record was deleted comes back with default values.
			out.writeLong(cardId);
			out.writeLong(smsCardId);
		}
		
		public static final Parcelable.Creator CREATOR = new CardItemCreator();
		
		/**
		 * Both object constructors reject null, so every row starts bound to a card or an SMS
		 * account.
		 */
		public CardItemData(BankCard acard) {
			if (acard == null)
				throw new InvalidParameterException("Can't create CardItemData with null parameter!");
			bindCard(acard);
		}
		
		public CardItemData(AccountRecord sms) {
			if (sms == null)
				throw new InvalidParameterException("Can't create CardItemData with null parameter!");
			bindSmsCard(sms);
		}
		
		/**
		 * Reads the ids in the order writeToParcel wrote them.
		 */
		public CardItemData(Parcel in) {
			cardId = in.readLong();
			smsCardId = in.readLong();
			restore();
		}
		
		/**
		 * Fills a stored-card row: names and defaults come from CardDataUtil, the bill of the
		 * current bill month then overrides balance, minimum repayment and currency when present,
		 * and money flow is summed over all linked SMS accounts for the current time frame.
		 */
		private void bindCard(BankCard acard) {
			card = acard;
			cardId = acard.getId();
			
			// The linked accounts; the flow loop below and getBillTimeRange read them.
			this.smsList = AccountRecord.getAllByCardId(cardId);
			
			bankResId = CardDataUtil.getBankIcon(card);
			title = CardDataUtil.getBankName(card) + " " + CardDataUtil.getTailNum(card);
			this.currencyFlag = CardDataUtil.getCurrencyFlag(card);
			
			this.balance = CardDataUtil.getBalance(card);
			this.minRepay = CardDataUtil.getMinRepay(card);
			daysLeft = CardDataUtil.getDaysLeft(card);
			periodDays = CardDataUtil.getPeriodDays(card);
			billDay = CardDataUtil.getBillDay(card);
			repayDay = CardDataUtil.getRepayDay(card);
			cardType = 0;
			creditLimit = CardDataUtil.getCreditLimit(card);
			
			Bill bill = CardDataUtil.getLatestBill(card);
			if (bill != null) {
				billDate = bill.getBillDate();
			}
			
			// Picks the bill month: on or before the bill day, the latest bill belongs to the
			// previous month. E.g. bill day 15: on the 10th the previous month is used, on the
			// 20th the current one.
			BillDate currentDate = new BillDate(System.currentTimeMillis());
			if (currentDate.day <= billDay) {
				currentDate.previousMonth();
			}
			// Clamps the bill day to that month's length, e.g. 31 in a 30-day month becomes 30;
			// the clamped value is also used for the flow sums below.
			int maxDay = BillDate.getDaysInMonth(currentDate.year, currentDate.month);
			if (billDay > maxDay)
				billDay = maxDay;
			
			Bill billInfo = card.getBill(currentDate.year, currentDate.month);
			if (billInfo != null) {
				hasCurrentBill = true;
				BillInfo newBill = CardDataUtil.getBillInfo(billInfo);
				if (newBill != null) {
					this.currentBill = newBill;
					repayDate = billInfo.getRepayDate();
					Currency currency = newBill.getCurrency();
					if (currency != null) {
						this.currencyFlag = currency.getFlag();
					}
					balance = newBill.getBalance();
					minRepay = newBill.getMinRepay();
				}
			}
			
			this.year = currentDate.year;
			this.month = currentDate.month;
			this.moneyFlowOut = 0;
			this.moneyFlowIn = 0;
			//count money flow
			int timeFrame[] = new int[2];
			// getTimeFrame fills the year into index 0 and the month into index 1, as the code
			// below reads them.
			CardDataUtil.getTimeFrame(billDay, timeFrame, true);
			for (Object smsObj : smsList) {
				final AccountRecord acc = (AccountRecord)smsObj;
				this.moneyFlowOut += acc.getMoneyFlowSum(billDay, timeFrame[0], timeFrame[1], true);
				this.moneyFlowIn += acc.getMoneyFlowSum(billDay, timeFrame[0], timeFrame[1], false);
			}
			// The month before the time frame, with month 1 wrapping to 12 of the previous year.
			int preMonth = timeFrame[1] - 1;
			int preYear = timeFrame[0];
			if (preMonth < 1) {
				preMonth = 12;
				preYear --;
			}
			// Fills billAmount, the amount of that earlier bill.
			loadPrevBill(preYear, preMonth);
		}
		
		/**
		 * If the account points to a stored card that still exists, the row is built from that
		 * card instead. Otherwise it becomes an SMS-only row with a fixed currency sign, flow
		 * totals for the current time frame, and either monthly averages (type 1) or repayment
		 * days.
		 */
		private void bindSmsCard(AccountRecord sms) {
			boolean isSmsCredit = (sms.getCardType() == 1);
			long cardId = sms.getCardId();
			if (cardId > 0) {
				// A row that already has a card is not rebound.
				if (card != null)
					return;
				BankCard card = (BankCard) BankCard.getById(BankCard.class, cardId);
				if (card != null) {
					bindCard(card);
					return;
				}
			}
			
			smsCard = sms;
			billDay = sms.getBillDay();
			repayDay = sms.getRepayDay();
			bankResId = CardDataUtil.getBankIconById(sms.getBankId());
			title = sms.getBankName() + " " + sms.getTailNum();
	        currencyFlag = "￥";
	           
	        int timeFrame[] = new int[2];
	        CardDataUtil.getTimeFrame(billDay, timeFrame, true);
			this.moneyFlowOut = sms.getMoneyFlowSum(billDay, timeFrame[0], timeFrame[1], true);
			this.moneyFlowIn = sms.getMoneyFlowSum(billDay, timeFrame[0], timeFrame[1], false);
			this.cardType = sms.getCardType();
			this.smsCardId = sms.getId();
			
			//for deposit card
			this.cardBalance = sms.getCardBalance();
			//for credit card
			this.creditLimit = sms.getCardLimit();
			
			if (isSmsCredit) {
				// Divides the totals from getMoneyFlowSum(-1, 0, 0, ...) by the months that have
				// trade records, e.g. 900000 over 3 months gives 300000; periodDays is fixed at 60
				// for these rows.
				long[] billDates = sms.getBillTimeRange();
				// calculate month count and user consume counts
				int months = countMonths(billDates, sms);
				this.monthlyOut = sms.getMoneyFlowSum(-1, 0, 0, true) / months;
				this.monthlyIn = sms.getMoneyFlowSum(-1, 0, 0, false) / months;
				periodDays = 60;
			} else {
				daysLeft = CardDataUtil.getDaysToRepay(billDay, repayDay);
				periodDays = CardDataUtil.getRepayPeriod(repayDay);
			}
			this.year = timeFrame[0];
			this.month = timeFrame[1];
		}
		
		/**
		 * Sum of the positive trade amounts of the latest month with records, set by countMonths.
		 */
		long tradeMoneySum; //for monthly use count.
		/**
		 * End of the bill range that countMonths last walked.
		 */
		long rangeEnd; //for monthly use count.
		/**
		 * Walks month by month from the range's end back to its start, comparing year*100+month so
		 * that month 12 of one year ranks below month 1 of the next. Counts the months that have
		 * trade records; only the first one found, the latest, adds its positive amounts to
		 * tradeMoneySum. Returns at least 1, so the caller can divide.
		 */
		private int countMonths(long[] billDates, AccountRecord card) {
			if (billDates == null || billDates.length < 2)
				return 1; //to avoid divide by zero
			BillDate endDate = new BillDate(billDates[1]);
			BillDate startDate = new BillDate(billDates[0]);
			this.rangeEnd = billDates[1];
			this.tradeMoneySum = 0;
			int months = 0;
			while(endDate.year * 100 + endDate.month >= startDate.year * 100 + startDate.month) {
				List details2 = TradeRecord.getDetailDatas(card.getId(), 32, endDate.year, endDate.month, null);
				if (details2 != null && details2.size() > 0) {
					if (months == 0) {
						for (Object tobj : details2) {
							final TradeRecord trade = (TradeRecord) tobj;
							long money = trade.getTradeMoney();
							if (money > 0)
								this.tradeMoneySum += money;
						}
					}
					months ++;
				}
				endDate.previousMonth();
			}
			
			if (months < 1)
				months = 1;
			return months;
		}
		
		/**
		 * Only stored cards have bills here; billAmount keeps its value if that month has no bill.
		 */
		private void loadPrevBill(int year, int month) {
			if (card != null) {
				Bill bill2 = card.getBill(year, month);
				if (bill2 != null) {
					this.billAmount = CardDataUtil.getBillAmount(bill2);
				}
			}
		}
		
		/**
		 * The card id is tried first, then the SMS id; if the record is gone, the row keeps
		 * default values.
		 */
		public void restore() {
			if (cardId > 0) {
				BankCard restored = (BankCard) BankCard.getById(BankCard.class, cardId);
				if (restored != null)
					bindCard(restored);
			} else if (smsCardId > 0) {
				AccountRecord restoredSms = (AccountRecord) AccountRecord.getById(AccountRecord.class, smsCardId);
				if (restoredSms != null)
					bindSmsCard(restoredSms);
			}
		}
	}
	
	/**
	 * Shows the counts. On the last result it also starts the network tasks, hides the progress
	 * panel, decides from this scan and the stored accounts whether to show the empty-result text,
	 * and posts DelayedShow after scanDelay.
	 */
	final void showScanResult(int msgNum, int recordNum, int newRecord, int newAccount, boolean lastResult) {
		AppLogger.log("sms", "card:" + newAccount + ",sms:" + msgNum + ":" + recordNum);
		smsNumText.setText(String.valueOf(recordNum));
		cardNumText.setText(String.valueOf(newAccount));

		if (lastResult) {
			//start background tasks after scan sms
			startBackgroundTasks();
			TextView txtResult = (TextView)findViewById(R.id.resultScan);
			findViewById(R.id.llSmsSCan).setVisibility(View.GONE);
			
			long maxId = SmsPrefs.getLong(getContext(), "key_sms_max_id", 0L);
			// Runs once: flag 21 is set to 1 right after, and it also needs a stored SMS max id
			// and a network.
			if (AppFlags.getInt(21, 0) == 0 && maxId > 0 && NetworkUtils.isNetworkAvailable() ) {
				AppLogger.log("CardView", "Sms : LOTUSEED_SMS_SCAN_SUCCESS");
				com.lotuseed.android.b.a("sms_success");
				
				AppFlags.setInt(21, 1);
			}
			
			//check if any account synced
			int count = AccountRecord.getSmsAccountCount();
			// Counts as empty only when this scan added nothing and no SMS account exists from
			// before either.
			if (newRecord == 0 && count == 0) {
				txtResult.setText(R.string.smsDes5);
				smsDesc.setText(R.string.smsDes7);
				smsEmpty = true;
			} else {
				smsEmpty = false;
			}
			
			txtResult.setVisibility(View.VISIBLE);
			postDelayed(new DelayedShow(this, txtResult), scanDelay);
		}
	}
	
	public CardView(Context context) {
		this(context, null);
	}

	public CardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mMenuMode = 2;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.card_view;
	}
	
	@Override
	public ArrayList getSmsList() {
		return JalvotraHandlerProvider.querySmsList(getContext().getApplicationContext());
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		loadingView = findViewById(R.id.pbDataLoading);
		homePic = (ImageView)findViewById(R.id.ivHomePic);
		cardList = (ListView) findViewById(R.id.lvCardList);
		// The touch and scroll listeners both call syncHomePicScroll.
		cardList.setOnTouchListener(new CardTouchListener(this));
		cardList.setHeaderDividersEnabled(false);
		cardList.setOnItemClickListener(this);
		cardList.setOnScrollListener(new CardScrollListener(this));
	
		// A blank header as tall as the home picture minus its offset keeps the first card below
		// the picture, e.g. 400 px with a 40 px offset gives 360 px. The dimension is the fallback
		// when the drawable has no intrinsic height.
		View header = new View(this.getContext());
		int height = homePic.getDrawable().getIntrinsicHeight();
		Resources res = getContext().getResources();
		int offset = (int) res.getDimension(R.dimen.home_pic_offset);
		if (height <= 0) {
			height = (int) res.getDimension(R.dimen.home_pic_height);
		}
		header.setMinimumHeight(height - offset);
		header.setMinimumWidth(20);
		cardList.addHeaderView(header);
		
		findViewById(R.id.vEmailMgr).setOnClickListener(this);
		findViewById(R.id.vSetting).setOnClickListener(this);
		
		titleBar = findViewById(R.id.rlTitle);
		findViewById(R.id.ivStart).setOnClickListener(this);
		// Guide shown and picture hidden until showCardList finds cards.
		findViewById(R.id.rlGuide).setVisibility(View.VISIBLE);
		homePic.setVisibility(View.GONE);
		
		// Unregistered in onDestroy.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, new IntentFilter("com.jalvotra.creditcard.bc.enter"));
		
		smsNumText = (TextView)findViewById(R.id.smsNum);
		cardNumText = (TextView)findViewById(R.id.cardNum);
		
		smsDesc = (TextView)findViewById(R.id.llSmsSCanBottom2);
		smsDesc.setOnClickListener(bottomClickListener);
		smsDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		smsDesc.getPaint().setAntiAlias(true);
		
		loginText = (TextView)findViewById(R.id.tvLoginLanrovan);
		loginText.setOnClickListener(this);
		loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		loginText.getPaint().setAntiAlias(true);
		
		loadData();
	}

	@Override
	public void onClick(View v) {
		// Handles the title buttons and the two tips-row links, which CardAdapter routes here.
		switch (v.getId()) {
			case R.id.vSetting:
				this.toggleSlide(0);
				break;
			case R.id.vEmailMgr:
				this.toggleSlide(2);
				break;
			case R.id.ivStart:
				com.lotuseed.android.b.a("login-start");
				popTo(new EmailLogin(getContext()));
				break;
			case R.id.tvLoginLanrovan:
				Intent intent = new Intent();
				intent.setClass(getContext(), LoginActivity.class);
				getContext().startActivity(intent);
				break;
			// Both tips links clear flag 26, so showCardList stops adding the tips row, and remove
			// it from index 0, where showCardList put it; setting the adapter again relays the
			// list.
			case R.id.tvRegisterLanrovan:
				//hide tips
				AppFlags.setInt(26, 0);
				popTo(new LanrovanLogin(getContext()));
				cardAdapter.remove(cardAdapter.getItem(0));
				cardList.setAdapter(cardAdapter);
				break;
			case R.id.tvClose:
				//hide tips
				AppFlags.setInt(26, 0);
				cardAdapter.remove(cardAdapter.getItem(0));
				cardList.setAdapter(cardAdapter);
				break;
			
		}
	}

	@Override
	public void onDestroy() {
		if (refreshTask != null) {
			refreshTask.cancel(true);
			refreshTask = null;
		}
		
		// The receiver from initUI is always unregistered here. Only when the activity finishes is
		// scanStarted reset. Otherwise it stays as it is, and the next refresh does not scan again.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
		if (((Activity)getContext()).isFinishing()) {
			CardView.scanStarted = false;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the blank header from initUI, so the data rows start at 1.
		if (position == 0  || ( 1 == position && -1 == id ) ){
			return;
		}
		ViewAnimation animation = new ViewAnimation(getContext(), this,
				titleBar.getHeight() + headerOffset);

		// getItemAtPosition counts the header, so it reaches the right adapter item; the Integer
		// tips row fails the instanceof test and opens nothing.
		Object data = parent.getItemAtPosition(position);
		if (data instanceof CardItemData) {
			CardItemData itemData = (CardItemData)data;
			
			BillView1 billView = new BillView1(getContext());
			billView.setCardItemData(itemData);
			popTo(billView);
			
			billView.startAnimation(animation);
			
		}
	}
	
	/**
	 * showSmsScanIdle first clears the result views of a previous scan; SmsScanCallback reports
	 * when this one ends.
	 */
	final void startSmsScan() {
		showSmsScanIdle();
		findViewById(R.id.cardSmsDes).setVisibility(View.GONE);
		
		findViewById(R.id.llSmsSCan).setVisibility(View.VISIBLE);

		SmsScanner scanner = new SmsScanner(new SmsRegexGenerator(),
				new SmsParserHandler());
		scanner.start(getContext(), this, new SmsScanCallback(this));
		
	}
	
	final void showSmsScanIdle() {
		findViewById(R.id.cardSmsDes).setVisibility(View.VISIBLE);
		findViewById(R.id.llSmsSCan).setVisibility(View.GONE);
		findViewById(R.id.resultScan).setVisibility(View.GONE);
		findViewById(R.id.llSmsSCanBottom2).setVisibility(View.GONE);
	}
	
	/**
	 * Scrolls the picture by the list's estimated scroll: the hidden part of the top child, plus
	 * the header once it has gone, plus one item height per further hidden row. E.g. first
	 * position 3, header 360, item 120, top -30: 30 + 360 + 2*120 = 630. Rows are taken as all the
	 * same height.
	 */
	private void syncHomePicScroll(AbsListView view) {
		View firstView = view.getChildAt(0);
		if (firstView != null) {
			int pos = view.getFirstVisiblePosition();
			if (headerHeight == 0 && pos == 0) {
				//check if we know the first item's height
				headerHeight = firstView.getHeight();
			} else if (itemHeight == 0 && pos != 0) {
				//check if we know the item height
				itemHeight = firstView.getHeight();
			}
			int offset = -firstView.getTop();
			if (pos > 0) {
				//hidden header
				offset += headerHeight;
				if (pos > 1) {
					//hidden items
					offset += (pos - 1) * itemHeight;
				}
			}
			
			int homePicScrolled = homePic.getScrollY();
			int homePicHeight = homePic.getHeight();
			//skip if already in place, or if scrolling further down
			//once the picture is scrolled past its own height
			if (offset != homePicScrolled 
					&& (offset <= homePicScrolled
						|| homePicScrolled <= homePicHeight
					)) {
				homePic.scrollTo(0, offset);
			}
		}
	}
	
	/**
	 * The first call creates the adapter and shows the home page; later calls notify it and resync
	 * the picture.
	 */
	private void showCardList(ArrayList aCards) {
		//remove old content
		cardItems.clear();

		//tips view, turned off once a user is bound
		if(UserData.getBindUserCount() > 0){
			// Binding a user turns the tips off for good, since the flag is stored.
			AppFlags.setInt(26, 0);
		}
		boolean show = AppFlags.getInt(26, 0) == 1;
		if (show) {
			// An Integer marks the tips row; CardAdapter picks its layout by instanceof.
			Integer flag = new Integer(0);
			cardItems.add(flag);
		}
		
		//card list
		if (aCards != null && aCards.size() > 0) {
			cardItems.addAll(aCards);
			findViewById(R.id.rlGuide).setVisibility(View.GONE);
			homePic.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rlGuide).setVisibility(View.VISIBLE);
			homePic.setVisibility(View.GONE);
		}
		
		if (cardAdapter == null) {
			cardAdapter = new CardAdapter(getContext(), cardItems);
			cardAdapter.setClickListener(this);
			cardList.setAdapter(cardAdapter);
			homePic.scrollTo(0, 0);
			findViewById(R.id.ivBackground).setVisibility(View.GONE);
			findViewById(R.id.llHomePage).setVisibility(View.VISIBLE);
		} else {
			cardAdapter.notifyDataSetChanged();
			cardList.invalidateViews();
			syncHomePicScroll(cardList);
		}
	}
	
	/**
	 * With flag 12 set, the bottom text hides and the dot check still runs; otherwise, with no
	 * email account, the dot hides and nothing more is checked. The dot shows when flag 17 is 0
	 * and the count for 2 is positive, or flag 18 is 0 and the count for 1 is positive.
	 */
	private void updateRedDot() {
		ImageView dot = (ImageView)findViewById(R.id.pointDot);
		boolean visible = false;
		if (AppFlags.getInt(12, 0) != 0) {
			smsDesc.setVisibility(View.GONE);
		} else if (EmailAccount.getEmailCount() <= 0) {
			dot.setVisibility(View.GONE);
			return;
		}

		if (AppFlags.getInt(17, 0) == 0 
				&& MessageRecord.getAnnalyzeSmsCount(2) > 0
			|| AppFlags.getInt(18, 0) == 0
				&& MessageRecord.getAnnalyzeSmsCount(1) > 0) {
			visible = true;
		}
		dot.setVisibility( visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * With SMS accounts already stored, the scan tips give way to the bottom text and the result
	 * is hidden at once; otherwise it stays two seconds.
	 */
	private void updateScanTips() {
		//check if any account synced
		int count = AccountRecord.getSmsAccountCount();
		View view = findViewById(R.id.rlScanSms);
		if (count > 0) {
			view.setVisibility(View.GONE);
			smsDesc.setVisibility(View.VISIBLE);
			scanDelay = 0;
		} else {
			view.setVisibility(View.VISIBLE);
			smsDesc.setVisibility(View.GONE);
			scanDelay = 2000;
		}
	}
	
	private void loadData() {
		DataLoader.start();
	}
	
	private void showPendingDialog() {
		// Any value but -1 (unset) and 0 (cleared by ScanDialog) opens the dialog on every
		// refresh.
		int pendingFlag = AppFlags.getInt(23, -1);
		if (pendingFlag != -1 && pendingFlag != 0) {
			new ScanDialog(getContext()).show();
		}
	}
	
	private void updateLoginButton() {
		boolean show = noBindUser();
		if (show) {
			//show button
			loginText.setVisibility(View.VISIBLE);
		} else {
			loginText.setVisibility(View.GONE);
		}
	}
	
	final boolean noBindUser() {
		return UserData.getBindUserCount() <= 0;
	}

	/**
	 * Without a network it only hides the loading mark. Otherwise sync and card sync start, and
	 * only when flag 1 is positive do the download (whose SyncCallback hides the mark), report
	 * and, if allowed, cleanup tasks start.
	 */
	public void startBackgroundTasks() {
		if (!NetworkUtils.isNetworkAvailable()) {
			this.loadingView.setVisibility(View.GONE);
			return;
		}
		this.loadingView.setVisibility(View.VISIBLE);
		CreditcardAlarmReceiver.enabled = false;
		//start sync task
		SyncTask.start();
		
		//start card sync task
		CardSyncTask.start((OrderCallback)null);
		
		if (AppFlags.getInt(1, 0) <= 0) {
			this.loadingView.setVisibility(View.GONE);
			return;
		}
		//start download sync task
		DownloadTask.execute(new SyncCallback(this));
		//start report task
		ReportTask.start();
		
		if (NetworkCheck.isAllowed()) {
			CleanupTask.start();
		}	
	}
	
	@Override
	protected void refresh() {
		// Also runs from LoginReceiver, SmsScanCallback and SyncCallback.
		updateRedDot();
		//start SMS scan
		if (!CardView.scanStarted) {
			updateScanTips();
			startSmsScan();
			CardView.scanStarted = true;
		}
		
		// Cancelling keeps an older, slower load from putting its rows after this one's.
		if (this.refreshTask != null) {
			this.refreshTask.cancel(true);	//cancel existing task
		}
		refreshTask = new RefreshTask(this);
		refreshTask.execute();
		
		showPendingDialog();
		
		updateLoginButton();
	}

	/** Restores a card row from the two ids it was parceled with. */
	static class CardItemCreator implements Parcelable.Creator {
		@Override
		public Object createFromParcel(Parcel in) {
			return new CardItemData(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new CardItemData[size];
		}
	}

	/** Reads the rows off the main thread: every stored card, then each SMS account no card holds. */
	static class RefreshTask extends android.os.AsyncTask<Void, Void, ArrayList> {
		private final CardView view;

		RefreshTask(CardView view) {
			this.view = view;
		}

		@Override
		protected ArrayList doInBackground(Void... params) {
			ArrayList items = new ArrayList();
			for (Object o : BankCard.deserializeFromDb(BankCard.class)) {
				items.add(new CardItemData((BankCard) o));
			}
			for (Object o : AccountRecord.deserializeFromDb(AccountRecord.class)) {
				AccountRecord sms = (AccountRecord) o;
				// An account linked to a card is already in that card's row through smsList.
				if (sms.getCardId() <= 0) {
					items.add(new CardItemData(sms));
				}
			}
			return items;
		}

		@Override
		protected void onPostExecute(ArrayList items) {
			// Clears the field only if no newer task has replaced it.
			if (view.refreshTask == this) {
				view.refreshTask = null;
			}
			view.showCardList(items);
		}
	}

	/** The home list: the tips row (an Integer) and the card rows. */
	static class CardAdapter extends android.widget.ArrayAdapter<Object> {
		private View.OnClickListener clickListener;

		CardAdapter(Context context, List items) {
			// Resource 0 is unused because getView inflates its own layouts; the list is cardItems
			// itself.
			super(context, 0, items);
		}

		void setClickListener(View.OnClickListener listener) {
			clickListener = listener;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position) instanceof Integer ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			Object item = getItem(position);
			android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getContext());
			if (item instanceof Integer) {
				View tips = convertView != null ? convertView : inflater.inflate(R.layout.card_tips_item, parent, false);
				// The listeners are set again on every reused view.
				tips.findViewById(R.id.tvRegisterLanrovan).setOnClickListener(clickListener);
				tips.findViewById(R.id.tvClose).setOnClickListener(clickListener);
				return tips;
			}
			View row = convertView != null ? convertView : inflater.inflate(R.layout.card_item, parent, false);
			CardItemData data = (CardItemData) item;
			((ImageView) row.findViewById(R.id.ivBankIcon)).setImageResource(data.bankResId);
			((TextView) row.findViewById(R.id.tvCardTitle)).setText(data.title);
			// Amounts are in hundredths, e.g. -12345 shows as the sign, "-" and "123.45"; type 1
			// rows show cardBalance and a blank day count.
			long money = data.cardType == 1 ? data.cardBalance : data.balance;
			((TextView) row.findViewById(R.id.tvCardBalance)).setText(data.currencyFlag + (money < 0 ? "-" : "") + Math.abs(money / 100) + "." + String.format("%02d", Math.abs(money % 100)));
			((TextView) row.findViewById(R.id.tvCardDays)).setText(data.cardType == 1 ? "" : String.valueOf(data.daysLeft));
			return row;
		}
	}

	/** Keeps the home picture in step with the list. */
	static class CardScrollListener implements AbsListView.OnScrollListener {
		private final CardView view;

		CardScrollListener(CardView view) {
			this.view = view;
		}

		@Override
		public void onScrollStateChanged(AbsListView list, int state) {
		}

		@Override
		public void onScroll(AbsListView list, int first, int visible, int total) {
			view.syncHomePicScroll(list);
		}
	}

	/** A touch on the list also brings the picture in step (when the list is short and does not scroll). */
	static class CardTouchListener implements View.OnTouchListener {
		private final CardView view;

		CardTouchListener(CardView view) {
			this.view = view;
		}

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			view.syncHomePicScroll((AbsListView) v);
			// Returns false, so the list still scrolls and handles clicks.
			return false;
		}
	}

	/** Shows the scan result for a moment, then the list. */
	static class DelayedShow implements Runnable {
		private final CardView view;
		private final TextView result;

		DelayedShow(CardView view, TextView result) {
			this.view = view;
			this.result = result;
		}

		@Override
		public void run() {
			result.setVisibility(View.GONE);
			view.showSmsScanIdle();
			if (!view.smsEmpty) {
				view.findViewById(R.id.rlScanSms).setVisibility(View.GONE);
				view.smsDesc.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Signed in ("bc.enter"): the rows and the login button are read again. */
	static class LoginReceiver extends BroadcastReceiver {
		private final CardView view;

		LoginReceiver(CardView view) {
			this.view = view;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			view.refresh();
		}
	}

	/** The text under the scan result opens the mailbox menu. */
	static class BottomClickListener implements View.OnClickListener {
		private final CardView view;

		BottomClickListener(CardView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.toggleSlide(2);
		}
	}

	/** An SMS scan is over: its count goes on the page and the rows are read again. */
	static class SmsScanCallback implements SmsScanner.Callback {
		private final CardView view;
		private final int accountsBefore;

		SmsScanCallback(CardView view) {
			this.view = view;
			// Counted before the scan, so the difference in onScanFinished is the number of
			// accounts the scan added.
			this.accountsBefore = AccountRecord.getSmsAccountCount();
		}

		@Override
		public void onScanFinished(int handled) {
			int accounts = AccountRecord.getSmsAccountCount();
			// The handled count fills the message, record and new-record slots alike.
			view.showScanResult(handled, handled, handled, accounts - accountsBefore, true);
			view.refresh();
		}
	}

	/** The user's data came down: the loading mark goes and the rows are read again. */
	static class SyncCallback implements com.jalvotra.creditcard.task.TaskRunner.Listener {
		private final CardView view;

		SyncCallback(CardView view) {
			this.view = view;
		}

		@Override
		public void onSuccess(org.json.JSONObject data) {
			view.loadingView.setVisibility(View.GONE);
			view.refresh();
		}

		@Override
		public void onFailed(String error) {
			view.loadingView.setVisibility(View.GONE);
		}
	}

	/** Asks about the SMS left pending (flag 23): yes scans them again at the next refresh, no forgets them. */
	static class ScanDialog extends android.app.AlertDialog {
		ScanDialog(final Context context) {
			super(context);
			setMessage(context.getString(R.string.smsDes5));
			setButton(BUTTON_POSITIVE, context.getString(R.string.yButton), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface d, int which) {
					AppFlags.setInt(23, 0);
					CardView.scanStarted = false;
				}
			});
			setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface d, int which) {
					AppFlags.setInt(23, 0);
				}
			});
		}
	}
}
