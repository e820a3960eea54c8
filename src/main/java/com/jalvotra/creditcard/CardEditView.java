/*
 * Provides an edit screen for one card item with two tab panels, credit and debit; the panel
 * currently placed in tabContainer is currentView, and OK saves through it. The item arrives
 * through setCardInfo or onRestoreViewState, and it must be set before refresh, which otherwise
 * throws. refresh sets the title and lets updateEditView pick a panel from isEditable. OK saves
 * through the panel, clears the local delete mark and returns RESULT_OK. The delete button shows a
 * confirm bar inflated from a ViewStub, and confirming marks the records deleted before going
 * home.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.uiframe.BaseView;
import com.jalvotra.uiframe.widget.AutoAdjustTextView;

import java.util.List;

public class CardEditView extends BaseView implements View.OnClickListener {
    /**
     * Records which tab is in front, so the tab sizes are swapped only when the selection actually
     * changes; initUI starts it false with the credit tab in front.
     */
    private boolean debitSelected;

    /**
     * Shared with both panels, which read and write its fields directly.
     */
    protected CardView.CardItemData cardItem;

    /**
     * Set by showCreditView and showDebitView and compared by identity in saveEdit.
     */
    private BaseView currentView;
    private ViewGroup tabContainer;

    private View creditTab;
    private View debitTab;

    private CardEditCreditView creditView;
    private CardEditDebitView debitView;

    public CardEditView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.card_edit_view;
    }

    @Override
    protected void initUI() {
        super.initUI();

        creditTab = this.findViewById(R.id.tvCreditcard);
        creditTab.setOnClickListener(this);

        debitTab = this.findViewById(R.id.tvDebit);
        debitTab.setOnClickListener(this);

        this.findViewById(R.id.ivOk).setOnClickListener(this);
        this.findViewById(R.id.ivBack).setOnClickListener(this);

        creditTab.bringToFront();
        debitSelected = false;
        tabContainer = (ViewGroup) findViewById(R.id.llTabContainer);

        this.findViewById(R.id.tvDel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOk:
                // On a failed save the screen stays open so the user can correct the input.
                if (saveEdit()) {
                    setResultCode(Activity.RESULT_OK, new Intent());
                    this.performBack();
                }
                break;
            case R.id.ivBack:
                this.performBack();
                break;
            case R.id.tvCreditcard:
                showCreditView();
                break;
            case R.id.tvDebit:
                showDebitView();
                break;
            case R.id.tvDel:// 显示删除确认
                showDeleteConfirm();
                break;
            // This case and tvCancle only receive clicks once showDeleteConfirm has attached the
            // listeners.
            case R.id.tvGoOn:// 确定删除


                deleteCard();
                this.goHome();
                break;

            case R.id.tvCancle:// 取消
                findViewById(R.id.rlDelConfirm).setVisibility(View.GONE);
                findViewById(R.id.tvDel).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Delegates to whichever panel is shown and passes its result back.
     */
    private boolean saveEdit() {
        boolean result = false;

        if (currentView == creditView) {
            result = creditView.saveForm();
        } else {
            result = debitView.saveDebitCard();
        }

        if (result) {
            this.cardItem.restore();// 恢复本地删除标记
        }

        return result;
    }


    // 逻辑删除
    private boolean deleteCard() {

        // The SMS card is marked on its own; the record list is marked only when a regular card is
        // present. The method always returns true.
        if (cardItem.smsCard != null) {
            cardItem.smsCard.deleteLogically();
        }

        if (cardItem.card != null) {
            cardItem.card.deleteLogically();
            if (cardItem.smsList != null) {
                for (AccountRecord record : (List<AccountRecord>) cardItem.smsList) {
                    record.deleteLogically();
                }
            }
        }
        return true;
    }

    private void showCreditView() {
        // The swap happens only when debit was in front, so clicking the credit tab again leaves
        // the sizes unchanged.
        if (debitSelected) {
            swapTabLayoutParams();
        }

        if (creditView == null) {
            creditView = new CardEditCreditView(this.getContext(), this);
        }

        creditTab.bringToFront();
        debitSelected = false;

        // Clearing the container first keeps exactly one panel in it. Panels are created once and
        // reused, so any text typed in them survives a tab switch.
        tabContainer.removeAllViews();
        tabContainer.addView(creditView);
        currentView = creditView;

    }

    private void showDebitView() {
        if (!debitSelected) {
            swapTabLayoutParams();
        }

        debitTab.bringToFront();
        debitSelected = true;

        if (debitView == null) {
            debitView = new CardEditDebitView(this.getContext(), this);
        }

        tabContainer.removeAllViews();
        tabContainer.addView(debitView);
        currentView = debitView;
    }

    /**
     * Exchanges the two tabs' sizes. If credit is 120x40 and debit is 100x30, credit becomes
     * 100x30 and debit becomes 120x40. Credit gets new params with only CENTER_VERTICAL, dropping
     * any other rules it had, while debit keeps its own params object.
     */
    private void swapTabLayoutParams() {
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) creditTab.getLayoutParams();
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) debitTab.getLayoutParams();

        RelativeLayout.LayoutParams lp1n = new RelativeLayout.LayoutParams(lp2.width, lp2.height);
        lp1n.addRule(RelativeLayout.CENTER_VERTICAL);
        creditTab.setLayoutParams(lp1n);

        lp2.width = lp1.width;
        lp2.height = lp1.height;
        debitTab.setLayoutParams(lp2);
    }

    public void showDeleteConfirm() {// 显示删除确认

        // The stub can be found only until it is inflated, so later calls skip this and just show
        // rlDelConfirm again.
        ViewStub delConfirm = (ViewStub) this.findViewById(R.id.vsDelConfirm);
        if (delConfirm != null) {
            delConfirm.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tvDel).setVisibility(View.GONE);
        findViewById(R.id.tvCancle).setOnClickListener(this);
        findViewById(R.id.tvGoOn).setOnClickListener(this);
        findViewById(R.id.rlDelConfirm).setVisibility(View.VISIBLE);

    }

    protected void updateEditView() {
        if (this.cardItem == null) {
            throw new RuntimeException("Can't updateEditView with null");
        }

        // An editable item opens the credit panel; any other item opens the debit panel.
        if (this.cardItem.isEditable()) {
            showCreditView();
        } else {// 显示储蓄卡
            showDebitView();
        }

    }

    @Override
    protected void onRestoreViewState(Bundle savedViewState) {
        // Reads the same key that onSaveViewState writes; the result is null if nothing was
        // stored.
        this.cardItem = (CardView.CardItemData) savedViewState.getParcelable("CardEditView_CardItem");

        super.onRestoreViewState(savedViewState);
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        // A null item is not stored, so a later restore also ends up with null.
        if (this.cardItem != null) {
            outState.putParcelable("CardEditView_CardItem", this.cardItem);
        }

        super.onSaveViewState(outState);
    }

    @Override
    protected void refresh() {
        if (this.cardItem == null) {
            throw new RuntimeException("Can't refresh with null");
        }
        // 信用卡直接显示输入框
        if (cardItem.card != null) {
            // An item with a regular card hides the tab switcher, leaving only the panel chosen
            // below.
            findViewById(R.id.rlTabController).setVisibility(View.GONE);
        }

        if (this.cardItem.title != null) {
            AutoAdjustTextView cardInfo = (AutoAdjustTextView) this.findViewById(R.id.tvCardInfo);
            cardInfo.setText(this.cardItem.title);
        }
        this.updateEditView();
    }

    /**
     * Must be called before refresh or updateEditView, both of which throw on a null item.
     */
    public void setCardInfo(CardView.CardItemData itemData) {
        cardItem = itemData;
    }
}
