/*
 * Lists the user's credit cards from the LiveData in BankCardViewModel. The list has a header row
 * at position 0, a footer for managing hidden cards, and an empty layout when no card is active.
 * onResume asks the view model to refresh, rebinds the adapter and shows a loading dialog. Each
 * observer call then dismisses that dialog and, except on the very first emission, picks either
 * the list or one of two empty states. A tapped card is matched against a card-home JSON cached in
 * a clearable store, which decides whether to open card editing, the manual-import route or the
 * card detail screen.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.viewmodel.BankCardViewModel;
import com.lanrovan.creditcardmgr.vo.CardCash;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.UrlRouter;
import unnamed.MmkvStoreManager;
import unnamed.CardStore;
import unnamed.CardItemViewModel;
import unnamed.AppGlobals;
import unnamed.CreditCardApi;
import unnamed.CardFooterView;
import unnamed.AppUtils;
import unnamed.BillStatusHelper;
import unnamed.LoadingDialogHelper;
import unnamed.BankIconResolver3;
import unnamed.StringUtils2;
import unnamed.ViewUtils;
import unnamed.JsonParser;
import unnamed.EventTracker2;

public class BankCardActivity extends BaseFragmentActivity implements View.OnClickListener {

  private ListView cardListView;
  private View emptyLayout;
  private BankCardAdapter adapter;
  private Button hideCardButton;
  private Button retrieveButton;
  View footerView;
  BankCardViewModel viewModel;
  /**
   * Stays true until the first observer call; that call only dismisses the loading dialog and
   * leaves the views unchanged.
   */
  private boolean firstLoad = true;
  /**
   * Read from the need_back_to_home extra; when true, back starts the main activity instead of the
   * default pop.
   */
  private boolean needBackToHome;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_card);
    viewModel = ViewModelProviders.of(this).get(BankCardViewModel.class);
    viewModel.getCardListData().observe(this, new Observer<CardStore>() {
      @Override
      public void onChanged(@Nullable CardStore cardStore) {
        // Every emission, the first included, dismisses the loading dialog shown by
        // registerListener in onResume.
        unregisterListener();
        if (!firstLoad) {
          // With no active cards, zero deleted cards shows the empty layout with the retrieve
          // button hidden, and at least one deleted card shows it with the button visible.
          if (cardStore.getCardList().size() == 0) {
            if (cardStore.getDeletedCards().getCardsList().size() < 1) {
              showEmptyViewWithRetrieve();
            } else {
              showEmptyView();
            }
          } else {
            // The footer count guard adds the footer at most once, so repeated emissions do not
            // stack footers.
            if (getFooterViewCount() == 0) {
              addFooterView();
            }
            bindAdapter();
            refreshAdapter(false);
            showCardList();
          }
        }
        firstLoad = false;
      }
    });
    initViews();
    setupActionBar();
    cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        CardHome cardHome = loadCardHome();
        CardHome.CardInfoHomeBean bean = null;
        // Position 0 is the header, so the loop is skipped there and card indices are position -
        // 1. The loop looks for the cached bean with the same id, and a missing cache or no match
        // falls through to openCardDetail.
        for (int i = 0; cardHome != null && position > 0 && i < cardHome.getCardList().size(); i++) {
          if (viewModel.getCard(position - 1).getId() == cardHome.getCardList().get(i).getId()) {
            bean = cardHome.getCardList().get(i);
            break;
          }
        }
        if (bean != null) {
          CardItemViewModel cardItemViewModel = new CardItemViewModel(bean, false);
          // An overdue card without a pending bill opens the editor with request code 1008: with
          // show_billday when it has no bill, otherwise with the tip key. A pending notice opens
          // manual import, and anything else opens the detail screen.
          if (cardItemViewModel.isOverdueState() && !cardItemViewModel.isPendingBill()) {
            if (cardItemViewModel.isNoBill()) {
              openEditCard(bean.getId(), "show_billday", bean.getImportType(), 1008);
            } else {
              openEditCard(bean.getId(), cardItemViewModel.getTipKey(), bean.getImportType(), 1008);
            }
          } else {
            if (cardItemViewModel.hasPendingNotice()) {
              openManualImport(bean.getId());
            } else {
              openCardDetail(position);
            }
          }
        } else {
          openCardDetail(position);
        }
      }
    });
    needBackToHome = getIntent().getBooleanExtra("need_back_to_home", false);
  }

  public void openManualImport(long cardId) {
    // Fetches the card detail with the arguments as given. On success it opens the manual-import
    // router URL, whose query is built by change2ManualString; the router's result string is not
    // used.
    CreditCardApi.getInstance(AppGlobals.getContext()).getCreditCardDetail(
        cardId,
        2,
        new Response.Listener() {
          @Override
          public void onResponse(Object response) {
            launchManualImport((CreditCardDetail)response);
          }

          public void launchManualImport(CreditCardDetail cardDetail) {
            UrlRouter urlRouter = UrlRouter.getInstance(BankCardActivity.this);
            String url = "nt://sdk-billimport/openManualImport?" + cardDetail.change2ManualString();
            urlRouter.open((url), BankCardActivity.this, new RouterCallback() {
              @Override
              public void onDone(String s) {
              }

              @Override
              public void onError(NeutronError neutronError) {
              }
            });
          }
        },
        new WacErrorListener() {
          @Override
          public void onErrorResponse(WacError volleyError) {

          }
        }, true
    );
  }

  public void openEditCard(long accountId, String goToString, int importType, int requestCode) {
    // A negative id returns without any action.
    if (accountId < 0) {
      return;
    }
    // When isStatusTwo(importType) is false, the editor is started for a result with show_type,
    // accountId and isManual false. Otherwise it takes the same detail-then-manual-import path as
    // openManualImport, and requestCode is not used.
    if (!BillStatusHelper.isStatusTwo(importType)) {
      Intent intent = new Intent(this, EditCreditCardActivity.class);
      intent.putExtra("show_type", goToString);
      intent.putExtra("isManual", false);
      intent.putExtra("accountId", accountId);
      startActivityForResult(intent, requestCode);
    } else {
      CreditCardApi.getInstance(AppGlobals.getContext()).getCreditCardDetail(
          accountId,
          2,
          new Response.Listener() {
            @Override
            public void onResponse(Object response) {
              launchManualImport((CreditCardDetail)response);
            }

            public void launchManualImport(CreditCardDetail cardDetail) {
              UrlRouter urlRouter = UrlRouter.getInstance(BankCardActivity.this);
              String url = "nt://sdk-billimport/openManualImport?" + cardDetail.change2ManualString();
              urlRouter.open((url), BankCardActivity.this, new RouterCallback() {
                @Override
                public void onDone(String s) {

                }

                @Override
                public void onError(NeutronError neutronError) {

                }
              });
            }
          },
          new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError volleyError) {

            }
          }, true
      );
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    viewModel.refreshIfNeeded();
    // Setting the adapter on every resume makes the list read its counts from the view model
    // again.
    bindAdapter();
    // Shows the loading dialog; the observer dismisses it on its next emission.
    registerListener();
  }

  private void initViews() {
    cardListView = (ListView) findViewById(R.id.banks_list);
    emptyLayout = findViewById(R.id.no_data_layout);
    // This activity is passed as the second argument, and onClick below handles the
    // manage_hide_card_layout id found in this footer.
    footerView = (new CardFooterView(this, this)).createView();
    hideCardButton = (Button) footerView.findViewById(R.id.manage_hide_card_layout);
    retrieveButton = (Button) findViewById(R.id.find_back_btn);
    retrieveButton.setOnClickListener(this);
    adapter = new BankCardAdapter(this);
  }

  @Override
  public void onClick(View v) {
    // The footer's hide-card button and the empty-state retrieve button both open
    // RetrieveCardActivity, but only the footer tap is tracked.
    if (v.getId() == R.id.manage_hide_card_layout) {
      EventTracker2.logEvent("ME_CARD_PACKAGE_FIND");
      openRetrieveCard();
    } else if (v.getId() == R.id.find_back_btn) {
      openRetrieveCard();
    }
  }

  private void openRetrieveCard() {
    Intent intent = new Intent(this, RetrieveCardActivity.class);
    startActivity(intent);
  }

  private void setupActionBar() {
    getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
    getNavigator().setTitleRes(R.string.title_my_bank_cards, R.color.globalTxtBlack);
    getNavigator().setBarBackgroundRes(R.color.white);
    getNavigator().setItemBackgroundRes(R.color.white);
    getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
  }

  @Override
  public boolean setItemTextColorRes(int id) {
    if (id == R.id.backMenu) {
      onBackPressed();
    }
    return super.setItemTextColorRes(id);
  }

  @Override
  public void onBackPressed() {
    // finish after starting the main activity removes this screen, so back does not return to it.
    if (needBackToHome) {
      startActivity(new Intent(BankCardActivity.this, CreditCardMgrMainActivity.class));
      finish();
    } else {
      super.onBackPressed();
    }
  }

  public void showCardList() {
    ViewUtils.show(cardListView);
    ViewUtils.hide(emptyLayout);
    ViewUtils.hide((View) retrieveButton);
  }

  public void showEmptyView() {
    ViewUtils.hide(cardListView);
    ViewUtils.show(emptyLayout);
    ViewUtils.show(retrieveButton);
  }

  public void showEmptyViewWithRetrieve() {
    ViewUtils.hide(cardListView);
    ViewUtils.show(emptyLayout);
    ViewUtils.hide((View) retrieveButton);
  }

  public void registerListener() {
    // Shows the loading dialog for this activity; unregisterListener dismisses it.
    LoadingDialogHelper.showLoading(this);
  }

  public void unregisterListener() {
    LoadingDialogHelper.dismissLoading(this);
  }

  public int getFooterViewCount() {
    return cardListView.getFooterViewsCount();
  }

  public void addFooterView() {
    cardListView.addFooterView(footerView);
    footerView.setVisibility(View.VISIBLE);
  }

  public void bindAdapter() {
    cardListView.setAdapter(adapter);
  }

  public void refreshAdapter(final boolean showFooter) {
    // Footer styling is applied only when the flag is true. The observer passes false, so in that
    // path the footer keeps the visibility set by addFooterView.
    adapter.notifyDataSetChanged();
    if (showFooter) {
      showFooter();
    }
  }

  public void showFooter() {
    // Makes the footer visible and enables its hide-card button, coloured with red_expense.
    footerView.setVisibility(View.VISIBLE);
    hideCardButton.setEnabled(true);
    hideCardButton.setTextColor(AppUtils.getColorById(R.color.red_expense));
  }


  /**
   * Rows come from the view model: position 0 is a header tip row of type 1, and every other
   * position is a card row of type 2. Both types stay below the count of 5 that ListView requires.
   */
  class BankCardAdapter extends BaseAdapter {

    private Context context;

    public BankCardAdapter(Context context) {
      this.context = context;
    }

    @Override
    public int getViewTypeCount() {
      return 5;
    }

    @Override
    public int getCount() {
      return viewModel.getItemCount();
    }

    @Override
    public Object getItem(int position) {
      if (getItemViewType(position) == 1) {
        return null;
      } else {
        // Card rows read view-model index position - 1 when getCount is positive; for example,
        // position 3 reads card 2. The header row returns null.
        return viewModel.getCard(getCount() > 0 ? position - 1 : position);
      }
    }

    /**
     * 获取数据行的viewtype
     */
    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return 1;
      }
      return 2;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Recycled views carry their holder as a tag. Because of the view type, ListView never hands
      // a header view to a card row or the reverse.
      int curType = getItemViewType(position);
      ViewHolder holder;
      View showView;
      showView = convertView;
      if (convertView == null) {
        holder = new ViewHolder();
        showView = createItemView(holder, curType);
        showView.setTag(holder);
      } else {
        holder = (ViewHolder)showView.getTag();
      }
      bindItem(position, holder, curType);
      return showView;
    }

    private void bindItem(int position, ViewHolder holder, int curType) {
      switch (curType) {
        case 1:
          ViewUtils.hide(holder.headerDividerView);
          ViewUtils.hide((View) holder.tipTitleText);
          break;
        case 2:
          CardCash item = (CardCash)getItem(position);
          // The holder name keeps the trimmed text before the first full-width comma and is cut to
          // four characters plus "..."; for example, a seven-character name becomes its first four
          // characters followed by "...".
          StringBuilder cardName = new StringBuilder();
          if (!StringUtils2.isNullOrEmpty((CharSequence) item.getCardHolder())) {
            cardName.append(item.getCardHolder().split("，")[0].trim());
            if (cardName.length() > 4) {
              cardName.replace(4, cardName.length(), "...");
            }
          }
          holder.realNameText.setText(cardName.toString() + " " + item.getCardNo());
          holder.bankIconView.setImageResource(BankIconResolver3.getBankIconRes(item.getBankId()));
          StringBuilder bankName = new StringBuilder();
          // Bank names longer than four characters are cut to four with no ellipsis; for example,
          // a six-character name keeps its first four.
          if (!StringUtils2.isNullOrEmpty((CharSequence) item.getBankName())) {
            bankName.append(item.getBankName());
            if (item.getBankName().length() > 4) {
              bankName.replace(4, item.getBankName().length(), "");
            }
          }
          holder.bankNameText.setText(bankName.toString());
            holder.arrearsAmountText.setText(item.getSurplus());
          // A null or empty deadline shows a fixed placeholder string instead.
          holder.repaymentDateText.setText(StringUtils2.isNullOrEmpty((CharSequence) item.getDeadlineDay()) ? "未知" : item.getDeadlineDay());
      }
    }

    private View createItemView(ViewHolder holder, int curType) {
      View showView;
      // Inflates the layout for the row type and fills only the holder fields that layout
      // contains; the default branch returns a bare item_bank view with an empty holder.
      switch (curType) {
        case 1:
          showView = LayoutInflater.from(context).inflate(R.layout.view_import_card_tip, null);
          holder.tipTitleText = (TextView)showView.findViewById(R.id.title_tips);
          holder.headerDividerView = showView.findViewById(R.id.header_divider);
          break;
        case 2:
          showView = LayoutInflater.from(context).inflate(R.layout.item_credit_card, null);
          holder.bankNameText = (TextView)showView.findViewById(R.id.bank_name_tv);
          holder.bankIconView = (ImageView)showView.findViewById(R.id.bank_icon_iv);
          holder.dividerView = showView.findViewById(R.id.divider);
          holder.arrearsAmountText = (TextView)showView.findViewById(R.id.arrears_amount_tv);
          holder.realNameText = (TextView)showView.findViewById(R.id.real_name_tv);
          holder.repaymentDateText = (TextView)showView.findViewById(R.id.repayment_date_tv);
          break;
        default:
          showView = LayoutInflater.from(context).inflate(R.layout.item_bank, null);
      }
      return showView;
    }


    class ViewHolder {

      TextView bankNameText;
      ImageView bankIconView;
      View dividerView;
        TextView arrearsAmountText;
        TextView realNameText;
        TextView repaymentDateText;
      TextView tipTitleText;
      View headerDividerView;
    }
  }

  public void openCardDetail(int position) {
    // Position 0 is the header and does nothing. The position shifts down by one when the view
    // model has cards; for example, tapped position 2 loads card 1.
    if (position == 0) {
      return;
    }
    if (viewModel.getCardCount() > 0) {
      position -= 1;
    }
    String accountId = "" + (viewModel.getCard(position)).getId();
    int bankId = (viewModel.getCard(position)).getBankId();
    Intent intent = new Intent(this, CardDetailNextActivity.class);
    if (!StringUtils2.isNullOrEmpty((CharSequence) accountId)) {
      // If parsing fails, both accountId and bank_name are skipped, yet the import type, isManual
      // and bankId extras are still added and the activity still starts.
      try {
        intent.putExtra("accountId", Long.parseLong(accountId));
        intent.putExtra("bank_name", viewModel.getCard(position).getBankName());
      } catch (Exception e) {

      }
      intent.putExtra("import_type", viewModel.getCard(position).getImportType());
      intent.putExtra("isManual", false);
      intent.putExtra("bankId", bankId);
    }
    startActivity(intent);
  }

  public CardHome loadCardHome() {
    // Parses the cached card_home_json string. Any exception returns null, and the item-click
    // handler then falls back to the detail screen.
    try {
      String json = MmkvStoreManager.getInstance().getClearableStore().getString("card_home_json");
      JsonParser parser = new JsonParser();
      return parser.fromJson(json, CardHome.class);
    } catch (Exception e) {
      return null;
    }
  }

  @Override public boolean isActive() {
    return true;
  }
}
