/*
 * Shows the list of simple-bill credit cards passed in the launching intent. Each row offers
 * online-bank import, manual import through a router URL, or deletion. The shared cards field is
 * read live by the inner adapter, so removing an entry and calling notifyDataSetChanged is enough
 * to update the list. The activity subscribes to the app event bus in onCreate and unsubscribes in
 * onDestroy. Any FlagHolder event closes it, including the one it posts itself when its last card
 * is deleted.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGlobals;
import unnamed.BankIconResolver3;
import unnamed.BankLoginNavigator;
import unnamed.BaseConfirmDialog;
import unnamed.CardDeletedEvent;
import unnamed.CreditCardApi;
import unnamed.EventTracker2;
import unnamed.CardNavigator;
import unnamed.FlagHolder;
import unnamed.Logger;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.UrlRouter;

public class SimpleCardListActivity extends BaseActivity {

	private ListView cardListView;
	/**
	 * Starts empty and is replaced by readIntentCards. Row positions index into this list, so it
	 * must change only together with a notifyDataSetChanged call.
	 */
	private ArrayList<CardHome.SimpleCardBean> cards = new ArrayList<>();
	private SimpleCardAdapter cardAdapter;

	private TextView headerTextView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_card);
		// Reads the intent before initViews so that the ListView's first getCount, triggered by
		// setAdapter, already sees the passed cards.
		readIntentCards();
		initViews();
		registerEventBus();
		initToolbar();
	}

	private void readIntentCards() {
		cards = (ArrayList<CardHome.SimpleCardBean>) getIntent().getSerializableExtra(CardNavigator.SIMPLE_CARD_EXTRA);
	}
	public void initToolbar() {
		setupActionBar();
	}
	private void initViews() {
		cardListView = (ListView) findViewById(R.id.cards_list);

		headerTextView = (TextView) findViewById(R.id.houseTextView);
		enableMarquee(headerTextView);
		cardAdapter = new SimpleCardAdapter();
		cardListView.setAdapter(cardAdapter);
	}

	/**
	 * Marquee ellipsizing only scrolls on a single-line view that is selected. Focusability keeps
	 * it scrolling. The null check lets callers pass a view that may be missing from a layout.
	 */
	public static void enableMarquee(TextView textView) {
		if (null != textView) {
			textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

			textView.setSingleLine(true);
			textView.setSelected(true);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
		}
	}
	private void registerEventBus() {
		// The isRegistered guard keeps a second register call on the bus from being made if this
		// runs again for the same instance.
		if (!AppGlobals.getAppEventBus().isRegistered(SimpleCardListActivity.this)) {
			AppGlobals.getAppEventBus().register(SimpleCardListActivity.this);
		}
	}

	private void setupActionBar() {
		getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
		getNavigator().setTitleRes(R.string.simplecard, R.color.globalTxtBlack);
		getNavigator().setBarBackgroundRes(R.color.white);
		getNavigator().setItemBackgroundRes(R.color.white);
		getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
	}

	/**
	 * Receives the id of a tapped bar item. The back item triggers onBackPressed, and every id is
	 * still passed on to the base class.
	 */
	@Override public boolean setItemTextColorRes(final int id) {
		if (id == R.id.backMenu) {
			onBackPressed();
		}
		return super.setItemTextColorRes(id);
	}

	/**
	 * The bus delivers FlagHolder posts on the main thread. Any non-null one finishes the screen,
	 * whether it comes from deleteCard here or from elsewhere, such as
	 * TransparentActivity.onSelected.
	 */
	public void onEventMainThread(FlagHolder flagHolder) {
		if (null != flagHolder) {
			closeActivity();
		}
	}

	private void closeActivity() {
		finish();
	}
	public void openManualImport(final CardHome.SimpleCardBean bean) {
		EventTracker2.logEvent("SIMPLE_BILL_MANUAL");
		// The bean's manual string is appended unchanged as the query part of the router URL.
		String url = "nt://sdk-billimport/openManualImport?" + bean.getManualString();
		UrlRouter.getInstance(SimpleCardListActivity.this).route(url, SimpleCardListActivity.this, new RouterCallback() {
			@Override public void onDone(final String s) {
				JSONObject jsonObject = new JSONObject();
				// If the result does not parse, jsonObject stays an empty object, so optInt
				// returns 0 rather than throwing.
				try {
					jsonObject = new JSONObject(s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject.optInt("status") == 666) {} else {
					jsonObject.optInt("status");

				}
			}

			@Override public void onError(final NeutronError neutronError) {

			}
		});
	}

	/**
	 * position is the row index captured at bind time and is used directly as the removal index in
	 * cards after a successful delete.
	 */
	public void deleteCard(final CardHome.SimpleCardBean bean, final int position) {
		EventTracker2.logEvent("SIMPLE_BILL_DELETE");

		BaseConfirmDialog dialog = new BaseConfirmDialog(this, "",
				"确认删除后, 我们将不再对该信用卡的简版账单进行导入", false);
		dialog.setConfirmText("我再想想");
		dialog.setCancelText("确认删除");
		dialog.setListener(new BaseConfirmDialog.ConfirmListener() {
			@Override public void onConfirm() {
				// The server request runs only after the user confirms in the dialog. Cancelling
				// does nothing.
				CreditCardApi.getInstance(SimpleCardListActivity.this).deleteSimpleAccount(bean.getId(), new Response.Listener<JsonBoolean>() {
					@Override public void onResponse(final JsonBoolean jsonBoolean) {
						onDeleteSuccess(jsonBoolean);
					}

					public void onDeleteSuccess(final JsonBoolean jsonBoolean) {
						AppGlobals.showToast("删除成功");
						// When this was the only card, the list is not trimmed. Posting FlagHolder
						// makes onEventMainThread finish the screen instead. Otherwise the card is
						// removed and the list refreshed. For example, with 3 cards, deleting
						// position 1 leaves 2 rows that are rebound with positions 0 and 1.
						if (cards.size() == 1) {
							AppGlobals.getAppEventBus().post(new FlagHolder());
						} else {
							cards.remove(position);
							AppGlobals.getAppEventBus().post(new CardDeletedEvent());
							cardAdapter.notifyDataSetChanged();
						}
					}
				}, new WacErrorListener() {
					// A failed request only shows a toast; cards and the list stay unchanged.
					@Override public void onErrorResponse(final WacError wacError) {
						AppGlobals.showToast("删除失败");
					}
				});
			}

			@Override public void onCancel() {

			}
		});
		dialog.show();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Mirrors the guarded register in registerEventBus, so the bus drops its reference to this
		// activity when it is destroyed.
		if (AppGlobals.getAppEventBus().isRegistered(SimpleCardListActivity.this)) {
			AppGlobals.getAppEventBus().unregister(SimpleCardListActivity.this);
		}
	}
	@Override public boolean isActive() {
		return true;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	class SimpleCardViewHolder {
		private TextView bankNameView;
		private ImageView bankIconView;
		private TextView leftDebtView;
		private TextView importBankView;
		private TextView manualCardView;
		private TextView deleteCardView;

		public SimpleCardViewHolder(View view) {
			bankNameView = (TextView) view.findViewById(R.id.bank_name_tv);
			bankIconView = (ImageView) view.findViewById(R.id.bank_icon_iv);
			leftDebtView = (TextView) view.findViewById(R.id.left_debt);
			importBankView = (TextView) view.findViewById(R.id.import_bank_tv);
			manualCardView = (TextView) view.findViewById(R.id.manual_card);
			deleteCardView = (TextView) view.findViewById(R.id.delete_card);
		}

		/**
		 * Listeners capture bean and position. Because every getView call rebinds them, a recycled
		 * row never keeps handlers for a card it no longer shows.
		 */
		public void bind(final CardHome.SimpleCardBean bean, final int position) {
			leftDebtView.setText(bean.getRepayAmount());
			bankIconView.setImageResource(BankIconResolver3.getBankIconRes(bean.getBankId()));
			// Shows the bank alias when it is non-empty, and otherwise the bank name.
			bankNameView.setText(StringUtils2.isNullOrEmpty((CharSequence) bean.getBankAlias()) ? bean.getBank() : bean.getBankAlias());
			deleteCardView.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					deleteCard(bean, position);

				}
			});

			// Both branches set the manual button's visibility and the import button's text and
			// listener. A recycled row may come from the other branch, so nothing here can be left
			// unset.
			if (bean.isSupportBank()) {
				importBankView.setText("网银导入");
				importBankView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(final View v) {
						EventTracker2.logEvent("SIMPLE_BILL_EBANK");
						BankLoginNavigator.openLoginByBankIdAndCard(SimpleCardListActivity.this, bean.getBankId(), bean.getId());
					}
				});
				manualCardView.setVisibility(View.VISIBLE);
				manualCardView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(final View v) {
						openManualImport(bean);
					}
				});
			} else {
				manualCardView.setVisibility(View.GONE);
				importBankView.setText("补全账单");
				importBankView.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(final View v) {
						openManualImport(bean);
					}
				});
			}
		}
	}

	public class SimpleCardAdapter extends BaseAdapter {

		@Override public int getCount() {
			return cards.size();
		}

		@Override public Object getItem(final int position) {
			return cards.get(position);
		}

		@Override public long getItemId(final int position) {
			// Ids are just positions, so they shift after a removal.
			return position;
		}

		@Override public View getView(final int position, View convertView, final ViewGroup parent) {
			final SimpleCardViewHolder holder;
			CardHome.SimpleCardBean bean = (CardHome.SimpleCardBean) getItem(position);
			// A passed-in view is reused only if it carries the holder tag. Otherwise a fresh row
			// is inflated and tagged.
			if (convertView != null && convertView.getTag(R.id.view_holder) != null) {
				holder = (SimpleCardViewHolder) convertView.getTag(R.id.view_holder);
			} else {
				convertView = LayoutInflater.from(SimpleCardListActivity.this).inflate(R.layout.item_simple_card, null);
				holder = new SimpleCardViewHolder(convertView);
				convertView.setTag(R.id.view_holder, holder);
			}
			// A null bean is only logged, so the returned row keeps whatever it showed before.
			if (bean != null) {
				holder.bind(bean, position);
			} else {
				Logger.warn("checkEmpty bean", "null");
			}
			return convertView;
		}
	}

}
