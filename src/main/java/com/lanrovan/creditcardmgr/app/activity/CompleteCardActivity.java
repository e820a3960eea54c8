/*
 * Lets the user complete a credit card's holder name and number on a card-shaped preview, while a
 * CardBindPresenter does the loading, checking and saving and calls back through
 * CreditCardActions.CardResultCallback. onCreate builds the views, hands the intent to the
 * presenter, then wires listeners. Edits flow from the text watchers to presenter.showText and
 * presenter.onCompleteCard, and callbacks such as onTextLoaded, onNotice and onWarning update the
 * preview. Saving goes through onLoading to presenter.onActivityText; mismatches return via
 * onErrorRes and two chained dialogs, and results via onModifyResult. onDone, onCardLoaded and
 * showLoadError switch between a loading state, the data view and a tap-to-reload message.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.Timer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.AppContext;
import unnamed.BaseConfirmDialog;
import unnamed.CardBindPresenter;
import unnamed.CreditCardActions;
import unnamed.DimenUtils;
import unnamed.CardNavigator;
import unnamed.StringUtils2;
import unnamed.ViewUtils;

public class CompleteCardActivity extends BaseActivity implements View.OnClickListener, CreditCardActions.CardResultCallback {

    private CTextView cardOwnerNameText;
    private EditText ownerNameEdit;
    private CTextView bankNameText;
    private CTextView fullCardNumText;
    private EditText cardNumEdit;
    private Button saveButton;
    private ImageView backIcon;
    private ImageView bankTypeIcon;
    private ImageView bankNameBar;
    private CTextView cardNumText;
    private LinearLayout cardNumLayout;
    private RelativeLayout cardLayout;
    private CTextView titleText;
    private View dataView;
    private TextView reloadText;

    private CreditCardActions.CardUiCallback presenter;
    AnimationDrawable loadingAnimation;
    private Drawable reloadLoadingDrawable;
    /**
     * Both dialogs are created on first use and then reused; their text and listener are reset on
     * every show.
     */
    public BaseConfirmDialog confirmSaveDialog;
    public BaseConfirmDialog accountMismatchDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_complete_card);
        getNavigator().setActionBarVisible(false);
        // The presenter is created first and views are bound before startIntent, so presenter
        // callbacks made during startIntent find non-null views. Listeners are attached
        // afterwards, so text set synchronously during startIntent does not reach the watchers.
        presenter = new CardBindPresenter(this);

        initViews();
        presenter.startIntent(getIntent());
        bindListeners();
    }


    private void initViews() {
        ownerNameEdit = ((EditText) findViewById(R.id.etFormOwnerName));
        cardNumEdit = ((EditText) findViewById(R.id.etFormCardNum));
        cardLayout = ((RelativeLayout) findViewById(R.id.rlCard));
        cardOwnerNameText = ((CTextView) findViewById(R.id.tvCardOwnerName));
        fullCardNumText = ((CTextView) findViewById(R.id.tvFullCardNum));
        bankNameText = ((CTextView) findViewById(R.id.tvBankName));
        backIcon = ((ImageView) findViewById(R.id.ivBack));
        saveButton = ((Button) findViewById(R.id.btnSave));
        bankTypeIcon = ((ImageView) findViewById(R.id.ivBankType));
        cardNumText = ((CTextView) findViewById(R.id.tvCardNum));
        cardNumLayout = ((LinearLayout) findViewById(R.id.llCardNum));
        bankNameBar = ((ImageView) findViewById(R.id.ivBankNameBar));
        titleText = ((CTextView) findViewById(R.id.ctvTitle));
        reloadText = ((TextView) findViewById(R.id.tvReload));
        dataView = findViewById(R.id.svData);
        // Keeps the reload text's top drawable so that onDone can put it back after showLoadError
        // has replaced it with the fail_sad icon.
        reloadLoadingDrawable = reloadText.getCompoundDrawables()[1];

        bankNameText.requestFocus();  //自动获取焦点

        cardNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        fullCardNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, calculateCardNumFontSize());  //自动调节大小
        cardLayout.getLayoutParams().height = calculateCardLayoutHeight(); //设置卡片视图的大小
        bankTypeIcon.setVisibility(View.INVISIBLE);  //设置银行图标不可见
        saveButton.setText("保存");
        // The save button stays unclickable until onCardLoaded enables it; showLoadError disables
        // it again.
        saveButton.setClickable(false);
    }

    @Override
    public void onTextLoaded(String text) {
        if (cardOwnerNameText != null) {
            cardOwnerNameText.setText(text);
        }
    }

    @Override
    public void onTextError(String text) {
        if (ownerNameEdit != null) {
            ownerNameEdit.setText(text);
        }
    }

    @Override
    public void onWarning(String text) {
        // An empty warning blanks the number text and shows the bar drawable on its left as a
        // placeholder; a non-empty one removes that drawable.
        if (StringUtils2.isNullOrEmpty(text)) {
            cardNumText.setText("");
            cardNumText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bar, 0, 0, 0);
        } else {
            cardNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cardNumText.setText(text);
        }
    }

    @Override
    public void onTimer(Timer t) {
        // Timers from the presenter are handed to the base activity's addTimer.
        super.addTimer(t);
    }

    @Override
    public void onInfo(String text) {
        if (!StringUtils2.isNullOrEmpty(text)) {
            AppContext.showToast(text);
        }
    }

    @Override
    public void onHint(String text) {
        if (!StringUtils2.isNullOrEmpty(text)) {
            titleText.setText(text);
        }
    }

    /**
     * Keeps the card at a 618:363 width-to-height ratio after a 33dp margin. For example, width
     * 1080px at 3x density gives (1080 - 99) * 363 / 618 = 576 with integer division; multiplying
     * before dividing keeps that precision.
     */
    private int calculateCardLayoutHeight() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return (size.x - DimenUtils.dpToPx(getContext(), 33)) * 363 / 618;
    }

    /**
     * Binary search for the largest pixel text size at which the sample card number fits the
     * screen width minus 116dp.
     */
    private float calculateCardNumFontSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int padding = DimenUtils.dpToPx(getContext(), 58 + 58); //长度减去116dp
        int width = size.x - padding;

        // Invariant: textSize is a size measured too wide (or the starting 100), and criticalValue
        // one measured narrower (or the starting 15). The search narrows the gap until it is 0.5
        // or less and returns the lower bound.
        float textSize = 100; float criticalValue = 15;   //差值为0.5时停止计算，使用最小的字号，确保不越界
        TextPaint paint = new TextPaint(fullCardNumText.getPaint());
        while (textSize - criticalValue > 0.5) {
            float sizeTmp = (textSize + criticalValue) / 2;
            paint.setTextSize(sizeTmp);
            // The sample is 19 digits grouped with spaces, matching the longest text the watcher
            // can produce.
            if (paint.measureText("0000 0000 0000 0000 000") >= width) textSize = sizeTmp;
            else criticalValue = sizeTmp;
        }
        return criticalValue;
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        ownerNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The presenter receives the whole owner name after every edit, not just the
                // changed part.
                presenter.showText(ownerNameEdit.getText().toString());
            }
        });

        cardNumEdit.addTextChangedListener(new CardNumberWatcher(cardNumEdit));

        fullCardNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the preview number focuses the hidden-style input with the cursor at the
                // end and forces the soft keyboard up; the number layout and owner name below do
                // the same for their fields.
                cardNumEdit.requestFocus();
                cardNumEdit.setSelection(cardNumEdit.length());
                showKeyboard(cardNumEdit);
            }
        });
        cardNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardNumEdit.requestFocus();
                cardNumEdit.setSelection(cardNumEdit.length());
                showKeyboard(cardNumEdit);
            }
        });

        cardOwnerNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ownerNameEdit.requestFocus();
                ownerNameEdit.setSelection(ownerNameEdit.length());
                showKeyboard(ownerNameEdit);
            }
        });

        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                presenter.onCardSaved(presenter.getCardId(), presenter.isEditable(), true);
            }
        });
    }

    private void showKeyboard(View textView) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(textView, 0);
    }

    private void updateBankIconByPrefix(String cardNumber) {
        // Callers pass a string of at least two characters. The two-character prefix is compared
        // as text, which orders like numbers for digits only: "41" falls within "40".."49" and
        // picks the visa icon.
        String prefix = cardNumber.trim().substring(0, 2);
        if (prefix.compareTo("40") >= 0 && prefix.compareTo("49") <= 0) {
            //visa-40-49
            setBankIcon(R.drawable.visa, bankTypeIcon);
        } else if (prefix.compareTo("50") >= 0 && prefix.compareTo("59") <= 0) {
            //master-50-59,
            setBankIcon(R.drawable.master, bankTypeIcon);
        } else if (prefix.equals("34") || prefix.equals("37")) {
            //美国运通-34,37
            setBankIcon(R.drawable.meiguoyuntong, bankTypeIcon);
        } else if (prefix.equals("35")) {
            //jcb-35
            setBankIcon(R.drawable.jcb, bankTypeIcon);
        } else if (prefix.equals("62")) {
            //银联-62
            setBankIcon(R.drawable.yinlian, bankTypeIcon);
        }
        else {
            // Any other prefix, including ones that are not digits, hides the network icon.
            hideView(bankTypeIcon);
        }
    }

    private void hideView(View v) {
        // Fades only when the view is currently visible, so repeated calls do not restart the
        // animation.
        if (v.getVisibility() == View.VISIBLE) {
            ViewUtils.fadeOut(v, getContext(), true);
        }
    }

    private void setBankIcon(int drawableId, ImageView view) {
        view.setImageResource(drawableId);
        // Swaps the image every time, but fades in only from the INVISIBLE state.
        if (view.getVisibility() == View.INVISIBLE) {
            ViewUtils.fadeIn(view, getContext(), true);
        }
    }

    @Override
    public void onNotice(String bankName) {
        // Shows the bank name only when it is currently hidden, swapping it in for the placeholder
        // bar. onStart2 below does the reverse swap, and only when the name is visible, so
        // repeated calls do nothing.
        if (bankNameText != null && bankNameText.getVisibility() == View.INVISIBLE) {
            bankNameText.setText(bankName);
            ViewUtils.fadeIn(bankNameText, getContext(), true);
            ViewUtils.fadeOut(bankNameBar, getContext(), true);
        }
    }

    @Override
    public void onStart2() {
        if (bankNameText != null && bankNameText.getVisibility() == View.VISIBLE) {
            bankNameText.setText("");
            ViewUtils.fadeIn(bankNameBar, getContext(), true);
            ViewUtils.fadeOut(bankNameText, getContext(), true);
        }
    }

    /**
     * 卡号格式自动转换类
     *
     */
    public class CardNumberWatcher implements TextWatcher {

        protected EditText editText;

        public CardNumberWatcher(EditText aEditText) {
            editText = aEditText;
        }

        int lastLength = 0;
        int currentLength = 0;
        /**
         * Set in onTextChanged, when the length changed, is over 3, and the flag was false.
         * afterTextChanged then reformats and calls setText, which re-enters this watcher with the
         * flag already true; the nested onTextChanged therefore clears it, and the nested pass
         * skips reformatting. That toggle is what stops endless recursion. The flag is reset at
         * the end of every afterTextChanged.
         */
        boolean modify = false;

        private char[] chars;

        private String trimAllBlanks(String numberText)
                throws PatternSyntaxException {
            // Removes every character that is neither a digit nor whitespace, then trims. For
            // example, "12a3" becomes "123".
            String regEx = "[^0-9\\s]";
            String locationStr = Pattern.compile(regEx).matcher(numberText)
                    .replaceAll("").trim();
            return locationStr;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            // Snapshots the old length and old space count for the cursor math in
            // afterTextChanged, and clears the buffer that onTextChanged refills.
            lastLength = s.length();

            int length = digitsBuffer.length();
            if (length > 0)
                digitsBuffer.delete(0, digitsBuffer.length());
            this.empSpaceNum = 0;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == ' ')
                    this.empSpaceNum++;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any edit hides the "tap to enter" number layout; afterTextChanged fades it back in
            // when the field becomes empty.
            hideView(cardNumLayout);

            currentLength = s.length();

            String inputText = s.toString();
            String filtered = trimAllBlanks(inputText);
            if (!inputText.equals(filtered)) {
                // Rewriting the text re-enters the watcher, and the cursor is then put at the end
                // of the filtered text.
                editText.setText(filtered);
                editText.setSelection(filtered.length());
            }

            this.digitsBuffer.append(filtered);
            if (currentLength != lastLength && currentLength > 3 && !modify)
            {
                modify = true;
            } else {
                modify = false;
            }

        }

        int cursorPos = 0;
        private StringBuffer digitsBuffer = new StringBuffer();

        int empSpaceNum = 0;

        @Override
        public void afterTextChanged(Editable s) {
            // The digit-only form is used for the network icon and the presenter regardless of the
            // modify flag.
            String digits = s.toString().replace(" ", "");
            if (modify) {
                cursorPos = editText.getSelectionEnd();

                // Strips the old spaces so grouping starts from bare digits; the index only
                // advances when no character was deleted.
                for (int i = 0; i < this.digitsBuffer.length(); ) {
                    if (this.digitsBuffer.charAt(i) == ' ')
                        this.digitsBuffer.deleteCharAt(i);
                    else
                        i++;
                }

                int addSpaceNum = 0;
                for (int i = 0; i < this.digitsBuffer.length(); i++){
                    // The indices count positions after earlier insertions, which yields groups of
                    // four. For example, 16 digits become "1234 5678 9012 3456".
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        this.digitsBuffer.insert(i, ' ');
                        addSpaceNum++;
                    }
                }
                // Moves the cursor past newly added spaces. Typing a fifth digit after "1234"
                // gives no old spaces and "1234 5" with one added space, so the cursor moves from
                // 5 to 6.
                if (addSpaceNum > this.empSpaceNum){
                    cursorPos += addSpaceNum - this.empSpaceNum;
                }

                this.chars = new char[digitsBuffer.length()];
                this.digitsBuffer.getChars(0, digitsBuffer.length(), this.chars, 0);

                String sText = this.digitsBuffer.toString();
                // Clamps the cursor to the new text. Deleting back from "1234 5" leaves "1234 " at
                // length 5, which becomes "1234", so the cursor falls from 5 to 4.
                if (cursorPos > sText.length())
                    cursorPos = sText.length();
                else if (cursorPos < 0)
                    cursorPos = 0;
                // This setText triggers the nested pass described at the modify flag. That pass
                // also calls presenter.onCompleteCard, so a reformatted edit reaches the presenter
                // twice.
                editText.setText(sText);
                fullCardNumText.setText(sText);
                Editable etable = editText.getText();
                Selection.setSelection(etable, cursorPos);

                presenter.setBusy(false);
            } else {
                fullCardNumText.setText(s);
            }

            // When the field is emptied and the placeholder layout is hidden, it fades back in and
            // the preview number is cleared.
            if (digits.length() == 0 && cardNumLayout.getVisibility() == View.INVISIBLE) {
                ViewUtils.fadeIn(cardNumLayout, getContext(), true);
                fullCardNumText.setText("");
            }
            if (digits.length() >= 2) {
                updateBankIconByPrefix(digits);
            } else {
                hideView(bankTypeIcon);
            }

            presenter.onCompleteCard(CompleteCardActivity.this, digits);
            modify = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes without a result; Save starts the save through onLoading.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btnSave:
                onLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorRes(final int errorRes) {
        if (accountMismatchDialog == null) {
            // errorRes 1 selects the card-number mismatch text, and any other value selects the
            // name mismatch text.
            accountMismatchDialog = new BaseConfirmDialog(getContext(), "", (errorRes == 1 ? "当前卡号与账单卡号不一致，需要保存吗？" : "当前持卡人姓名与账单中姓名不一致，需要保存吗？"), false);
        }
        accountMismatchDialog.setTitleVisible(false);
        // The content is reset here because a reused dialog would otherwise keep the text from its
        // first errorRes.
        accountMismatchDialog.setContentText(errorRes == 1 ? "当前卡号与账单卡号不一致，需要保存吗？" : "当前持卡人姓名与账单中姓名不一致，需要保存吗？");
        // The cancel slot carries the "保存" label and calls presenter.showErrorRes. The confirm
        // slot carries "重新编辑" and opens the second dialog.
        accountMismatchDialog.setCancelText("保存");
        accountMismatchDialog.setConfirmText("重新编辑");
        accountMismatchDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                showConfirmDialog(errorRes);
            }

            @Override
            public void onCancel() {
                presenter.showErrorRes(errorRes);
            }
        });
        accountMismatchDialog.show();
    }

    private void showConfirmDialog(final int errorRes) {
        if (confirmSaveDialog == null) {
            confirmSaveDialog = new BaseConfirmDialog(getContext(), "", (errorRes == 1 ? "当前卡号与账单卡号不一致可能会导致还款错误，确认保存吗？" : "当前姓名与账单姓名不一致可能会导致还款失败，确认保存吗？"), false);
        }
        confirmSaveDialog.setTitleVisible(false);
        confirmSaveDialog.setContentText(errorRes == 1 ? "当前卡号与账单卡号不一致可能会导致还款错误，确认保存吗？" : "当前姓名与账单姓名不一致可能会导致还款失败，确认保存吗？");
        // In this second dialog, "确认保存" (cancel slot) calls presenter.showErrorRes and "重新编辑"
        // (confirm slot) calls presenter.setTextColorRes, both with the same errorRes.
        confirmSaveDialog.setCancelText("确认保存");
        confirmSaveDialog.setConfirmText("重新编辑");
        confirmSaveDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.setTextColorRes(errorRes);
            }

            @Override
            public void onCancel() {
                presenter.showErrorRes(errorRes);
            }
        });
        confirmSaveDialog.show();
    }

    @Override
    public void onFinish() {
        cardNumEdit.requestFocus();
    }

    @Override
    public void onRetry() {
        cardNumEdit.requestFocus();
    }

    @Override
    public void onModifyResult(String result, ModifyData data) {
        // "FINISH" returns RESULT_OK with the account id, or 0 when data is null. "GO_TO_FU_YOU"
        // opens bill import first. Any other result is ignored.
        if (result.equals("FINISH")) {
            long accountId = data == null ? 0 : data.getId();
            finishWithAccountId(accountId);
        } else if (result.equals("GO_TO_FU_YOU")) {
            handleRepayData(data);
        }
    }

    @Override
    public void onLoading() {
        // The owner name is trimmed and all its spaces removed before going to the presenter.
        presenter.onActivityText((Activity) this, ownerNameEdit.getText().toString().trim().replace(" ", ""));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void handleRepayData(ModifyData data) {

        if (data != null) {
            // Opens bill import with the "MAIN_REPAY_V3" tag and the record id as a string, then
            // still returns that id as the result. A null data finishes with no result.
            CardNavigator.openBillImportWithId(
                    getContext(),
                    data.getEntrySrc(),
                    data.getAccountId(),
                    "MAIN_REPAY_V3",
                    "" + data.getId()
            );
            finishWithAccountId(data.getId());
        } else {
            finish();
        }
    }

    private void finishWithAccountId(long accountId) {
        Intent intent = new Intent();
        intent.putExtra("accountId", accountId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDone() {
        // Loading state: hides the form, shows the red refreshing text as non-clickable, and
        // restores the drawable saved in initViews.
        dataView.setVisibility(View.GONE);
        reloadText.setVisibility(View.VISIBLE);
        reloadText.setText(R.string.cd_is_refreshing_bill_list);
        reloadText.setTextColor(getResources().getColor(R.color.card_detail_red));
        reloadText.setClickable(false);
        reloadText.setCompoundDrawablesWithIntrinsicBounds(null, reloadLoadingDrawable, null, null);

        if (loadingAnimation == null) {
            // Assumes the restored top drawable is an AnimationDrawable. It is cached here until
            // onCardLoaded stops it and clears the reference.
            loadingAnimation = (AnimationDrawable)reloadText.getCompoundDrawables()[1];
        }
        loadingAnimation.start();
    }

    @Override
    public void onCardLoaded(CreditCard creditCard) {
        saveButton.setClickable(true);  //设置saveButton可以点击
        dataView.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        reloadText.setClickable(false);

        // onDone has to run before this point, because this stops and clears the animation it
        // created.
        loadingAnimation.stop();
        loadingAnimation = null;

        presenter.showCard(creditCard);
    }


    /**
     * ui error
     */
    public void showLoadError(String message) {
        // Error state: disables save, hides the form, and turns the reload text into a clickable
        // retry that shows the message above " 点击重新加载".
        saveButton.setClickable(false);  //设置saveButton不可点击
        dataView.setVisibility(View.GONE);

        reloadText.setVisibility(View.VISIBLE);
        reloadText.setClickable(true);
        if (StringUtils2.isNullOrEmpty(message))
            message = "";
        reloadText
                .setText(message + "\n" + " 点击重新加载");
        reloadText.setTextColor(getResources()
                .getColor(R.color.black_deep));
        reloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.fail_sad, 0, 0);
    }

    @Override
    public void onCardUpdated(CreditCard creditCard) {
        // A null card shows the "无数据" error instead of loading.
        if (creditCard == null) {
            showLoadError("无数据");
        } else {
            onCardLoaded(creditCard);
        }
    }

    @Override
    public void onCardError(WacError error) {
        // A null error shows "未知错误"; otherwise the error's own message is used, with showLoadError
        // turning an empty message into just the retry line.
        if (error == null) {
            showLoadError("未知错误");
        } else {
            showLoadError(error.getErrMsg());
        }
    }


}
