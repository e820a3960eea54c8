/*
 * A header view for a card's bill detail screen that shows the amount, minimum payment, dates,
 * holder line and card-number state of one loan. It is fed either a ManualLoan or a
 * LoanAutoDetailResponse, and each is converted to CardDetailHeaderData and bound to the inflated
 * child views. The more button opens a bottom popup with an edit item (manual loans only) and a
 * delete item. Delete goes through a confirm dialog, then CreditCardApi.deleteAccount, and on
 * success the host is notified through CardClickListener. The host must call setActivity and
 * setOnCardClick before binding or taps, because both fields are used without null checks.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BaseFragmentActivity;
import com.lanrovan.creditcardmgr.ui.view.DABTextView;
import com.lanrovan.creditcardmgr.vo.CardDetailHeaderData;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.BaseConfirmDialog;
import unnamed.BottomPopupDialog;
import unnamed.ChineseTextValidator;
import unnamed.DimenUtils;
import unnamed.CreditCardApi;
import unnamed.EventTracker2;
import unnamed.LoanRouter;
import unnamed.StringUtils2;
import unnamed.WacErrorDisplay;

public class CardDetailNextHeader extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;

    private CardClickListener cardClickListener;

    private LinearLayout moneyLayout;
    private TextView statusText;
    private DABTextView moneyText;
    private TextView txtMoneyText;
    private TextView minMoneyText;
    private TextView rightDateText;
    private TextView longFreeText;
    private TextView cardNoText;
    private TextView holderText;
    private View rightLayout;
    private ImageView moreButton;
    private View noCardNoButton;

    private ChineseTextValidator moneyChecker;
    private BottomPopupDialog actionDialog;
    private BaseConfirmDialog deleteDialog;

    public CardDetailNextHeader(Context context) {
        this(context, null);
    }

    public CardDetailNextHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each setHeaderData overload fills only its own field. If both end up set, edit and delete
     * act on manualLoan.
     */
    private ManualLoan manualLoan;
    private LoanAutoDetailResponse autoLoanResponse;

    /**
     * Used as the context for dp conversion, edit routing, the API instance, dialogs and error
     * display.
     */
    private BaseFragmentActivity activity;

    public CardDetailNextHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.header_card_detail_next, this);
        moneyChecker = new ChineseTextValidator();

        moneyLayout = (LinearLayout) findViewById(R.id.moneyLayout);
        statusText = (TextView)findViewById(R.id.statusTv);
        moneyText = (DABTextView)findViewById(R.id.moneyTv);
        txtMoneyText = (TextView)findViewById(R.id.txtMoneyTv);
        minMoneyText = (TextView)findViewById(R.id.minMoneyTv);
        rightDateText = (TextView)findViewById(R.id.rightDateTv);
        longFreeText = (TextView)findViewById(R.id.longFreeTv);
        cardNoText = (TextView)findViewById(R.id.cardNoTv);
        holderText = (TextView)findViewById(R.id.holderTv);
        moreButton = (ImageView)findViewById(R.id.moreBtn);
        noCardNoButton = findViewById(R.id.noCardNoBtn);
        rightLayout = findViewById(R.id.rightLayout);
        bindClickListeners();
    }

    public void setActivity(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    private void bindClickListeners() {
        moreButton.setOnClickListener(this);
        noCardNoButton.setOnClickListener(this);
    }

    /**
     * Keeps the loan so the popup can offer edit and delete for it, then binds the derived header
     * data.
     */
    public void setHeaderData(ManualLoan manualLoan) {
        this.manualLoan = manualLoan;
        CardDetailHeaderData cardDetailHeaderData = new CardDetailHeaderData().fromLoan(manualLoan.getShowDetailData());
        bindHeaderData(cardDetailHeaderData);
    }

    /**
     * An auto-imported loan is kept only for deletion; the popup offers no edit item for it.
     */
    public void setHeaderData(LoanAutoDetailResponse loanAutoDetailResponse) {
        this.autoLoanResponse = loanAutoDetailResponse;
        CardDetailHeaderData cardDetailHeaderData = new CardDetailHeaderData().fromLoan(loanAutoDetailResponse.getShowDetailData());
        bindHeaderData(cardDetailHeaderData);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moreBtn) {
            EventTracker2.logEvent("DETAIL_OTHERBILL_MORE");
            showActionDialog();
        } else if (v.getId() == R.id.noCardNoBtn) {
            // Calls the listener directly, so setOnCardClick must have run before this button can
            // be tapped.
            cardClickListener.onAddCardClick();
        }
    }

    /**
     * Null data returns early and leaves every view showing what it showed before.
     */
    public void bindHeaderData(CardDetailHeaderData data) {
        if (data == null) {
            return;
        }
        statusText.setText(data.getStatusTv());
        String money = data.getMoney();
        // Exactly one of the two money views is visible. Text containing Chinese characters goes
        // to the plain TextView, and any other text goes to the DABTextView.
        if (moneyChecker.containsChinese(money)){
            moneyText.setVisibility(View.GONE);
            txtMoneyText.setVisibility(View.VISIBLE);
            txtMoneyText.setText(money);
        }else {
            moneyText.setVisibility(View.VISIBLE);
            txtMoneyText.setVisibility(View.GONE);
            moneyText.setText(money);
        }
        String minString = data.getMinString();
        // With no minimum-payment text, that line is hidden. When the DABTextView is showing,
        // rightLayout also gets a 12dp bottom margin. The cast requires rightLayout's parent to be
        // a RelativeLayout.
        if (StringUtils2.isNullOrEmpty((CharSequence) minString)) {
            minMoneyText.setVisibility(View.GONE);
            if (moneyText.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, DimenUtils.dpToPx(activity, 12.0f));
            }

        }else {
            minMoneyText.setVisibility(View.VISIBLE);
            minMoneyText.setText(minString);
        }

        rightDateText.setText(data.getRightDateTv());
        longFreeText.setText(data.getLongFreeTv());
        holderText.setText(data.getBottomTv());

        // The add-card button and the card number text replace each other, so only one is visible
        // after binding.
        if (data.isShowAddCardBtn()) {
            noCardNoButton.setVisibility(VISIBLE);
            cardNoText.setVisibility(GONE);
        }else {
            noCardNoButton.setVisibility(GONE);
            cardNoText.setVisibility(VISIBLE);
        }

    }

    private void showActionDialog() {
        // Without either kind of loan there is nothing to edit or delete, so no popup is shown.
        if (manualLoan == null && autoLoanResponse == null) return; // 以防万一
        // A new popup is built only when none is currently showing, so repeated taps do not stack
        // popups.
        if (actionDialog == null || !actionDialog.isShowing()) {
            actionDialog = new BottomPopupDialog(getContext());
            if (this.manualLoan != null) {
                actionDialog.addItem("编辑卡片", getResources().getColor(R.color.dig_blue), true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker2.logEvent("PAYMENT_INFO_EDIT_CARD");
                        // Passes the manual loan's id and the request code 1012 to the edit screen
                        // started from the activity.
                        LoanRouter.startEditLoan(activity, manualLoan.getLoanDetail().getId(), 1012);
                        actionDialog.dismiss();
                    }
                });
            }

            if (this.manualLoan != null || this.autoLoanResponse != null) {
                actionDialog.addItem(getResources().getString(R.string.delete_bill), getResources().getColor(R.color.dig_red), true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is created once and reused on later deletes. Its
                        // texts and listener are set again on every use.
                        if (deleteDialog == null) {
                            deleteDialog = new BaseConfirmDialog(activity, "删除账单", "所有账单数据将会删除，确认删除账单？", false);
                        }
                        deleteDialog.setCancelable(true);

                        deleteDialog.setConfirmText("确认删除");
                        deleteDialog.setCancelText("取消");
                        deleteDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                                // The loan is read from the fields when the user confirms, not
                                // when the popup was built.
                                if (CardDetailNextHeader.this.manualLoan != null) {
                                    deleteManualLoan(CardDetailNextHeader.this.manualLoan);
                                } else {

                                    deleteAutoLoan(CardDetailNextHeader.this.autoLoanResponse);


                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        deleteDialog.setDividerHeight(0.0f);
                        deleteDialog.show();
                        // The popup is closed once the confirm dialog is on screen, leaving only
                        // the confirm dialog visible.
                        actionDialog.dismiss();
                    }
                });
            }

            // A touch outside dismisses the popup, and the window uses the more_dialog_anim style
            // for its animations.
            actionDialog.setCanceledOnTouchOutside(true);
            Window window = actionDialog.getWindow();
            window.setWindowAnimations(R.style.more_dialog_anim);
            actionDialog.show();
        }
    }

    /**
     * Sends the manual loan's id with a null order number and the loan's import type. Success
     * tells the listener the card was deleted, and failure is shown through the activity.
     */
    public void deleteManualLoan(ManualLoan loan){
        CreditCardApi api = CreditCardApi.getInstance(activity);
        api.deleteAccount(loan.getLoanDetail().getId(), null, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                cardClickListener.onCardDeleted();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                WacErrorDisplay.showError(activity, error);
            }
        }
                , loan.getLoanDetail().getImportType());
    }



    /**
     * Same flow as deleteManualLoan, but keyed by the auto detail's account id together with its
     * order number and import type.
     */
    public void deleteAutoLoan(LoanAutoDetailResponse autoLoanResponse){
        CreditCardApi api = CreditCardApi.getInstance(activity);
        api.deleteAccount(autoLoanResponse.getLoanAutoDetail().getAccountId(), autoLoanResponse.getLoanAutoDetail().getOrderNo(), new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                cardClickListener.onCardDeleted();
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                WacErrorDisplay.showError(activity, error);
            }
        }
                , autoLoanResponse.getLoanAutoDetail().getImportType());
    }

    /**
     * Callbacks to the host. onCardDeleted fires after the server confirms a delete, and
     * onAddCardClick fires when the add-card button is tapped.
     */
    public interface CardClickListener {
        void onCardDeleted();
        void onAddCardClick();
    }


    /**
     * Must be set before the add-card button is tapped or a delete response arrives, since both
     * call it without a null check.
     */
    public void setOnCardClick(CardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }
}
