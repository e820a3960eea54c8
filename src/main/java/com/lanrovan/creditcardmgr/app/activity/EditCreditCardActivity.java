/*
 * Edits one credit card. The card comes from the launching intent or is fetched by
 * CardModifyPresenter; bindCard then hands it to the presenter, builds the list items and shows
 * them through CreditCardEditAdapter. Edits in the list and in the bill-day and repay-day pickers
 * write back into the presenter. The presenter submits and saves, and reports through the
 * CreditCardView callbacks that show prompts, mismatch confirmations or finish with a result. The
 * reload text serves as both loading spinner and retry button, and deleting or hiding the card
 * calls CreditCardApi directly and returns accountId to the caller.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.android.billimport.page.ChooseJustBankActivity;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.ui.view.NoScrollListView;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.jetbrains.annotations.NotNull;

import unnamed.Analytics2;
import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BankIconResolver3;
import unnamed.BaseConfirmDialog;
import unnamed.BillDayDialog;
import unnamed.CardDeletedEvent;
import unnamed.CardModifyPresenter;
import unnamed.CreditCardApi;
import unnamed.CreditCardEditAdapter;
import unnamed.CreditCardView;
import unnamed.DeleteCardDialog;
import unnamed.ItemTextListener;
import unnamed.StringUtils2;
import unnamed.WacErrorDisplay;

public class EditCreditCardActivity extends BaseActivity implements View.OnClickListener, CreditCardView {
    private CTextView deleteButton;
    private CTextView saveButton;
    /**
     * Each picker writes the chosen day into the presenter through its listener; the adapter also
     * gets both so list rows can open them.
     */
    private BillDayDialog repayDayPicker;
    private BillDayDialog billDayPicker;
    private NoScrollListView listView;
    private CreditCardEditAdapter adapter;
    private View dataView;
    private TextView reloadText;
    private BaseConfirmDialog unsavedChangesDialog;
    private DeleteCardDialog actionDialog;
    private TextView bankNameText;
    private ImageView bankIconView;
    private CardModifyPresenter presenter;

    /**
     * Built by onRefreshSuccess; its nested confirmation saves the card.
     */
    BaseConfirmDialog cardNumberMismatchDialog;
    /**
     * Built by onSyncSuccess and also shown from the card-number confirmation when the holder
     * mismatches too, so onSyncSuccess must have run before that path is taken.
     */
    BaseConfirmDialog cardholderMismatchDialog;

    public enum ItemType {
        TYPE_TITLE, TYPE_CAN_NOTIFY, TYPE_CAN_NOT_NOTIFY
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_creditcard);
        presenter = new CardModifyPresenter(this);
        initActionBar();
        initViews();
        loadCardFromIntent();
    }

    /**
     * Cached spinner from the reload text's top drawable; null after bindCard, so the next
     * showLoading picks it up from the view again.
     */
    AnimationDrawable loadingDrawable;

    private void applyPromptFocus() {
        // Pushes the freshly built items first, so every branch below works on what the list
        // already shows.
        adapter.setData(presenter.getItems(), presenter.getCard(), presenter.getItemCount());
        // An explicit show_type extra wins over the card's own incomplete prompts; each branch
        // returns, so at most one field is brought forward.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("show_type"))) {
            final String type = getIntent().getStringExtra("show_type");
            if (TextUtils.equals(type, "show_limit")) {
                listView.setFocusable(false);
                // Enables only the 信用额度 item for editing; onSaveSuccess here just re-sets the
                // adapter items so the change is drawn.
                int index = presenter.findItemIndex("信用额度");
                presenter.getItems().get(index).setEnabled(true);
                onSaveSuccess();
                return;
            } else if (TextUtils.equals(type, "show_billday")) {
                billDayPicker.show();
                return;
            } else if (TextUtils.equals(type, "show_repayday")) {
                repayDayPicker.show();
                return;
            }
        }
        // Without show_type, the incomplete prompts are checked in a fixed order: 还款日, 账单日, 持卡人,
        // 信用额度, then 发卡银行, and only the first match acts. Example: prompts holding both 账单日 and
        // 持卡人 open only the bill-day picker.
        if (presenter.getCard().getNotCompletedPrompts().contains("还款日")) {
            repayDayPicker.show();
            return;
        }
        if (presenter.getCard().getNotCompletedPrompts().contains("账单日")) {
            billDayPicker.show();
            return;
        }
        if (presenter.getCard().getNotCompletedPrompts().contains("持卡人")) {
            // The holder and limit branches enable the matching item by title and redraw, stopping
            // at the first match.
            listView.setFocusable(false);
            for (int i = 0; i < presenter.getItems().size(); i++) {
                if (TextUtils.equals(presenter.getItems().get(i).title, "持卡人")) {
                    presenter.getItems().get(i).setEnabled(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            return;
        }
        if (presenter.getCard().getNotCompletedPrompts().contains("信用额度")) {
            listView.setFocusable(false);
            for (int i = 0; i < presenter.getItems().size(); i++) {
                if (TextUtils.equals(presenter.getItems().get(i).title, "信用额度")) {
                    presenter.getItems().get(i).setEnabled(true);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            return;
        }
        // request code for choosing the issuing bank
        if (presenter.getCard().getNotCompletedPrompts().contains("发卡银行"))
            startActivityForResult(new Intent(this, ChooseJustBankActivity.class), 257);
    }

    private void initViews() {
        // The reload text and the data view take turns on screen: loading and error states show
        // the text, bindCard shows the data.
        reloadText = (TextView) findViewById(R.id.tvReload);
        dataView = findViewById(R.id.svData);
        listView = (NoScrollListView) findViewById(R.id.listview);
        deleteButton = (CTextView) findViewById(R.id.tvDeleteCard);
        saveButton = (CTextView) findViewById(R.id.tvSaveCard);
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload click repeats the load with the stored card id and editing flag.
                presenter.loadCard(presenter.getCardId(), presenter.isEditing(), true);
            }
        });
        repayDayPicker = new BillDayDialog(this, AppUtils.getStringById(R.string.manual_repay_day));
        billDayPicker = new BillDayDialog(this, AppUtils.getStringById(R.string.manual_bill_day));
        repayDayPicker.setListener(new BillDayDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int day) {
                presenter.setRepayDay(day);
            }
        });

        billDayPicker.setListener(new BillDayDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int day) {
                presenter.setBillDay(day);
            }
        });
        adapter = new CreditCardEditAdapter(this);
        adapter.setDatePickers(billDayPicker, repayDayPicker);
        adapter.setCallback(new ItemTextListener() {
            @Override
            public void setLeftText(int position, String text) {
                // The card number is stored in the presenter without spaces, e.g. "6222 0000 1111"
                // becomes "622200001111", while the list item keeps the spaced text for display.
                presenter.setFullCardNo2(text.replace(" ", ""));
                presenter.getItems().get(position).value = text;
            }

            @Override
            public void setRightText(int position, String text) {
                presenter.setCardHolder2(text);
                presenter.getItems().get(position).value = text;
            }

            @Override
            public void setTitleText(int position, String text) {
                presenter.setBankName2(text);
                presenter.getItems().get(position).value = text;
            }

            @Override
            public void setHintText(int position, String text) {
                presenter.setCardLimit2(text);
                // The presenter gets the bare limit, and only the displayed value carries the ¥
                // prefix, e.g. "5000" shows as "¥5000".
                presenter.getItems().get(position).value = "¥" + text;
            }
        });
        listView.setEnabled(false);
        listView.setAdapter(adapter);
        deleteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        bankNameText = (TextView) findViewById(R.id.bank_name_tv);
        bankIconView = (ImageView) findViewById(R.id.bank_icon_iv);

    }

    private void loadCardFromIntent() {
        Intent intent = getIntent();
        // With no extras nothing is loaded, and the screen stays as laid out.
        if (null != intent && null != intent.getExtras()) {
            presenter.setEditing(intent.getBooleanExtra("isManual", false));
            // A missing accountId defaults to 0, which is then used for the fetch.
            presenter.setCardId(intent.getLongExtra("accountId", 0));
            CreditCard card;
            try {
                // A failing cast binds an empty CreditCard; only a null value triggers a fetch
                // through the presenter.
                card = (CreditCard) intent.getExtras().get("credit_account");
            } catch (Exception e) {
                card = new CreditCard();
            }
            if (card == null)
                presenter.loadCard(presenter.getCardId(), presenter.isEditing(), true);
            else
                bindCard(card);
        }
    }

    private void initActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, Menu.NONE, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.title_edit_credit_card, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_blue_indicator);
    }

    @Override
    public void showCreditCard(CreditCard card) {
        // A null card becomes an error screen with a retry, not a crash in bindCard.
        if (card == null)
            showLoadError("无数据");
        else
            bindCard(card);

    }

    @Override
    public void onError(WacError error) {
        if (error == null)
            showLoadError("未知错误");
        else
            showLoadError(error.getErrMsg());
    }

    @Override
    public void showLoading() {
        // The text is not clickable while loading, so a retry cannot be started twice.
        dataView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setText(R.string.cd_is_refreshing_bill_list);
        reloadText.setTextColor(getResources().getColor(R.color.card_detail_red));
        reloadText.setClickable(false);
        // The spinner is the top compound drawable of the reload text. It is cached once, put
        // back and restarted on later calls until bindCard clears it.
        if (loadingDrawable == null)
            loadingDrawable = (AnimationDrawable) reloadText.getCompoundDrawables()[1];
        else
            reloadText.setCompoundDrawablesWithIntrinsicBounds(null, loadingDrawable, null, null);
        loadingDrawable.start();
    }

    @Override
    public void showTip(String bankName, int iconType) {
        bankNameText.setText(bankName);
        bankIconView.setImageResource(BankIconResolver3.getBankIconRes(iconType));

    }

    /**
     * Stops and forgets the spinner, then stores the card, rebuilds the items and applies the
     * prompt focus, in that order, since each step reads what the previous one set.
     */
    public void bindCard(CreditCard card) {
        dataView.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        reloadText.setClickable(false);
        if (loadingDrawable != null) {
            loadingDrawable.stop();
        }
        loadingDrawable = null;
        presenter.setCard(card);
        presenter.buildItems();
        applyPromptFocus();
    }

    public void showLoadError(String err) {
        dataView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setClickable(true);
        // A null or empty message leaves only the retry line.
        if (StringUtils2.isNullOrEmpty(err))
            err = "";
        reloadText.setText(err.concat("\n 点击重新加载"));
        reloadText.setTextColor(getResources().getColor(R.color.black_deep));
        // Stashes the spinner before the sad-face drawable replaces it, so a later showLoading can
        // put it back.
        if (loadingDrawable == null && reloadText.getCompoundDrawables()[1] instanceof AnimationDrawable)
            loadingDrawable = (AnimationDrawable) reloadText.getCompoundDrawables()[1];
        reloadText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fail_sad, 0, 0);
    }

    @Override
    public void onClick(View source) {
        if (source.getId() == R.id.tvDeleteCard) {
            // Logs the card id as a string value before the delete dialog opens.
            Analytics2.onEventWithValue("PAYMENT_INFO_HIDE_CARD", "" + presenter.getCard().getId());
            showDeleteDialog();
        } else if (source.getId() == R.id.tvSaveCard) {
            presenter.submit(this);
        }
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        // The action bar's back item asks before leaving when the presenter reports changes, and
        // closes at once otherwise; the result of the base handling is still returned.
        if (itemId == R.id.backMenu) {
            if (presenter.isChanged())
                showUnsavedDialog();
            else
                finish();
        }

        return super.setItemTextColorRes(itemId);
    }

    /**
     * The cardState value comes from the delete dialog: 2 for DELETE, 1 for HIDE. In editing mode
     * deleteMultiBill is called instead and cardState is not passed.
     */
    private void deleteCard(int cardState) {
        Response.Listener<JsonBoolean> responseListener = new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                AppGlobals.showToast(AppUtils.getStringById(R.string.delete_card_success));
                AppGlobals.getAppEventBus().post(new CardDeletedEvent());
                // Any successful delete finishes with isHide set, after a toast and a
                // CardDeletedEvent for bus listeners.
                finishWithResult(true);
            }
        };

        WacErrorListener errorListener = new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                WacErrorDisplay.showError(EditCreditCardActivity.this, error);
            }
        };
        if (presenter.isEditing())
            CreditCardApi.getInstance(this).deleteMultiBill(
                    presenter.getCard().getId(), responseListener, errorListener);
        else
            CreditCardApi.getInstance(this).deleteCard(presenter.getCard().getId(), cardState,
                    responseListener, errorListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every result to the presenter, including the bank choice started with request
        // code 257.
        presenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void hideLoading() {
        // Posts CardDeletedEvent and the 保存成功 toast, then finishes with accountId and no isHide
        // extra.
        AppGlobals.getAppEventBus().post(new CardDeletedEvent());
        AppGlobals.showToast("保存成功");
        finishWithResult(false);
    }

    @Override
    public void onSaveSuccess() {
        adapter.setItems(presenter.getItems());
    }

    public void showUnsavedDialog() {
        // The dialog is rebuilt on each call; its listener submits through the presenter on
        // confirm and finishes on cancel.
        unsavedChangesDialog = new BaseConfirmDialog(this, null, "内容有修改,需要保存吗",
                false);
        unsavedChangesDialog.setConfirmText("放弃修改");
        unsavedChangesDialog.setCancelText("保存");
        unsavedChangesDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.submit(EditCreditCardActivity.this);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        unsavedChangesDialog.setCanceledOnTouchOutside(true);
        unsavedChangesDialog.show();
    }

    public void showDeleteDialog() {
        // The dialog and its listener are created once and reused; only the displayed bank name
        // and card number are refreshed on each show.
        if (null == this.actionDialog) {
            this.actionDialog = new DeleteCardDialog(this);
            this.actionDialog.setListener(new DeleteCardDialog.OnDeleteListener() {
                @Override
                public void onDelete(@NotNull DeleteCardDialog.DeleteOption option) {
                    if (option == DeleteCardDialog.DeleteOption.DELETE)
                        deleteCard(2);
                    else if (option == DeleteCardDialog.DeleteOption.HIDE)
                        deleteCard(1);
                }
            });
        }
        actionDialog.setBankName(presenter.getCard().getBankName() + presenter.getCard().getCardNo());
        this.actionDialog.show();
    }

    @Override
    public void onDeleteSuccess() {
        // The three callbacks below each show a one-button notice asking for a missing field:
        // credit limit, a 13-19 digit card number, or the holder name.
        new BaseConfirmDialog(this, null, "请填入信用额度", true).show();
    }

    @Override
    public void onAddSuccess() {
        new BaseConfirmDialog(this, null, "请填入13-19位信用卡卡号", true).show();
    }

    @Override
    public void onEditSuccess() {
        new BaseConfirmDialog(this, null, "请填入持卡人姓名", true).show();
    }

    @Override
    public void onRefreshSuccess() {
        // A two-step confirmation: confirming the first dialog opens a second warning, and
        // confirming that saves, unless the holder also mismatches. In that case the holder dialog
        // takes over.
        cardNumberMismatchDialog = new BaseConfirmDialog(this, null, "当前卡号与账单卡号不一致,需要保存吗?", false);
        cardNumberMismatchDialog.setConfirmText("重新编辑");
        cardNumberMismatchDialog.setCancelText("保存");
        cardNumberMismatchDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(EditCreditCardActivity.this, null, "当前卡号与账单卡号不一致可能会导致还款错误，确认保存吗？", false);
                baseConfirmDialog.setConfirmText("重新编辑");
                baseConfirmDialog.setCancelText("确认保存");
                baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        if (!presenter.getHolderMismatch()) {
                            presenter.saveCard(presenter.getCard(), EditCreditCardActivity.this);
                        } else
                            cardholderMismatchDialog.show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                baseConfirmDialog.setCanceledOnTouchOutside(true);
                baseConfirmDialog.show();
            }

            @Override
            public void onCancel() {

            }
        });
        cardNumberMismatchDialog.setCanceledOnTouchOutside(true);
        cardNumberMismatchDialog.show();
    }

    @Override
    public void onSyncSuccess() {
        cardholderMismatchDialog = new BaseConfirmDialog(this, null, "当前持卡人姓名与账单中姓名不一致,需要保存吗?", false);
        cardholderMismatchDialog.setConfirmText("重新编辑");
        cardholderMismatchDialog.setCancelText("保存");
        cardholderMismatchDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                BaseConfirmDialog baseConfirmDialog = new BaseConfirmDialog(EditCreditCardActivity.this, null, "当前姓名与账单姓名不一致可能会导致还款失败，确认保存吗？", false);
                baseConfirmDialog.setConfirmText("重新编辑");
                baseConfirmDialog.setCancelText("确认保存");
                baseConfirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        presenter.saveCard(presenter.getCard(), EditCreditCardActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                baseConfirmDialog.setCanceledOnTouchOutside(true);
                baseConfirmDialog.show();
            }

            @Override
            public void onCancel() {

            }
        });
        cardholderMismatchDialog.setCanceledOnTouchOutside(true);

        // When the card number also mismatches, this dialog is shown from that dialog's flow.
        if (!presenter.getCardNoMismatch()) {
            cardholderMismatchDialog.show();
        }
    }

    /**
     * The caller receives accountId in every case and isHide only when the card was deleted or
     * hidden.
     */
    private void finishWithResult(boolean isHide) {
        Intent intent = new Intent();
        intent.putExtra("accountId", presenter.getCard().getId());
        if (isHide)
            intent.putExtra("isHide", true);
        setResult(RESULT_OK, intent);
        finish();
    }
}
