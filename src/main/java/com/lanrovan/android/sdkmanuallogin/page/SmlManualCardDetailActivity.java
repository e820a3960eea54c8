/*
 * Drives the manual-entry credit card detail screen: a CardBillForm is bound to the layout as its
 * view model, every input field copies its text back into that form, and CardEditPresenter does
 * loading, bank lookup, saving, submitting and deleting. The presenter reports back through the
 * ModifyDialogs.ModifyListener methods here, which refill the form, show messages, or finish the
 * screen. Each outcome (save, delete or cancel) is passed to the one SmlListener kept in
 * SmlListenerHolder, which is cleared right after the call so it is told at most once. The save
 * buttons are re-enabled from presenter.isCardInfoComplete after most edits, and the two nested
 * classes format the card number and limit the money fields.
 */
package com.lanrovan.android.sdkmanuallogin.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.entity.SmlModifyData;
import com.lanrovan.android.sdkmanuallogin.listener.SmlListener;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.BankIconResolver3;
import unnamed.BillDayDialog;
import unnamed.BindingInflater;
import unnamed.CardBillForm;
import unnamed.CardEditPresenter;
import unnamed.ChooseBankLoader;
import unnamed.ConfirmDialog3;
import unnamed.DpUtils;
import unnamed.EventTracker2;
import unnamed.ModifyDialogs;
import unnamed.SmlListenerHolder;
import unnamed.SmlManualCardBinding;

/**
 * 信用卡详情【手工录入模式】
 */
public class SmlManualCardDetailActivity extends Activity implements ModifyDialogs.ModifyListener {


    /**
     * Generated binding for the detail layout; every view reference below goes through it, so it
     * must be inflated before any dialog or listener setup.
     */
    private SmlManualCardBinding smlManualCardBinding;

    /**
     * Shared model the text watchers, the day dialogs and fillData write into, and the presenter
     * reads on save, submit, delete and change checks.
     */
    private CardBillForm billForm;

    private BillDayDialog billDayDialog;

    private BillDayDialog repayDayDialog;

    /**
     * Owns the edit mode, the change check and every network or storage action; it needs this
     * activity as its view.
     */
    private CardEditPresenter presenter;

    private ConfirmDialog3 saveDialog;

    private ConfirmDialog3 mismatchDialog;

    /**
     * Only set from outside through setTimer; kept so onDestroy can cancel it.
     */
    private Timer timer;


    /**
     * Order matters: the binding, form and presenter must exist before setupDialogs uses them, and
     * setupListeners reads presenter.isEditing() only after setupDialogs has called
     * presenter.loadFromIntent.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smlManualCardBinding = BindingInflater.inflate(this, R.layout.sml_activity_manual_cards_detail);
        billForm = new CardBillForm();
        presenter = new CardEditPresenter(this);
        setupDialogs();
        bindViewModel();
        setupListeners();

    }

    private void bindViewModel() {
        smlManualCardBinding.setViewModel(billForm);
    }


    /**
     * Builds the reusable dialogs, wires their buttons to the presenter, and finally loads the
     * card from the launching intent once every dialog exists.
     */
    private void setupDialogs() {
        // 发卡行不一致对话框初始化
        mismatchDialog = new ConfirmDialog3(this, "发卡行不一致", "", true);
        mismatchDialog.setLonelyConfirmText("重新编辑");
        // The confirm button only closes the dialog; the other button goes on and submits the form
        // even though the bank does not match.
        mismatchDialog.setListener(new ConfirmDialog3.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                presenter.submit(billForm);
            }
        });

        // 保存对话框初始化
        saveDialog = new ConfirmDialog3(this, null, "内容有修改，需要保存吗？", false);
        saveDialog.setCancelText("放弃修改");
        saveDialog.setConfirmText("保存");
        // Confirm saves the form; cancel discards the edits, tells the listener the flow was
        // cancelled and closes the screen.
        saveDialog.setListener(new ConfirmDialog3.ConfirmListener() {
            @Override
            public void onConfirm() {
                // 执行保存
                presenter.save(billForm);
            }

            @Override
            public void onCancel() {
                SmlListener smlListener = SmlListenerHolder.getInstance().getListener();
                if (smlListener != null) {
                    smlListener.onCancel();
                    // Clearing the holder keeps a later path such as onSaveSuccess or
                    // onBackPressed from calling the same listener a second time.
                    SmlListenerHolder.getInstance().setListener(null);
                }

                finish();
            }
        });

        // 账单日选择对话框
        repayDayDialog = new BillDayDialog(SmlManualCardDetailActivity.this, getString(R.string.sml_manual_repay_day));
        billDayDialog = new BillDayDialog(SmlManualCardDetailActivity.this, getString(R.string.sml_manual_bill_day));
        billDayDialog.setCanceledOnTouchOutside(false);
        // On a pick, the header value is recoloured, the label becomes e.g. 每月5日 for day 5, the
        // number is stored through setRepayDay, and both save buttons are rechecked.
        billDayDialog.setListener(new BillDayDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int day) {
                smlManualCardBinding.cardHeaderItem.valueView.setTextColor(Color.parseColor("#333333"));
                billForm.getBillDate().setValue("每月" + String.valueOf(day) + "日");
                billForm.setRepayDay(day);
                smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
                smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
            }

        });
        repayDayDialog.setCanceledOnTouchOutside(false);
        // Mirror of the bill-day handler: the label goes to getRepayDate and the number to
        // setBillDay.
        repayDayDialog.setListener(new BillDayDialog.OnDaySelectedListener() {
            @Override
            public void onDaySelected(int day) {
                smlManualCardBinding.footerItem.valueView.setTextColor(Color.parseColor("#333333"));
                billForm.getRepayDate().setValue("每月" + String.valueOf(day) + "日");
                billForm.setBillDay(day);
                smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
                smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
            }
        });

        // 添加银行点击事件
        smlManualCardBinding.remarkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this activity to the bank chooser service; no result is read here.
                ChooseBankLoader.getService().onActivityReady(SmlManualCardDetailActivity.this);
            }
        });

        // Runs last so any callback it triggers can already use the day dialogs, the binding and
        // the form.
        presenter.loadFromIntent(getIntent());
    }

    /**
     * Wires clicks and input rules; the bank picker and the layout depend on the presenter's edit
     * mode at this point.
     */
    private void setupListeners() {
        // 还款日图标之类的
        smlManualCardBinding.footerItem.iconView.setVisibility(View.VISIBLE);
        smlManualCardBinding.footerItem.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repayDayDialog.show();
            }
        });
        smlManualCardBinding.cardHeaderItem.iconView.setVisibility(View.VISIBLE);
        smlManualCardBinding.cardHeaderItem.valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billDayDialog.show();
            }
        });

        // 关闭||取消按钮
        smlManualCardBinding.helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 保存操作
        smlManualCardBinding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("IMPORT_MANUAL_CONFIRM");
                presenter.save(billForm);
            }
        });
        smlManualCardBinding.subtitleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("IMPORT_MANUAL_CONFIRM");
                presenter.save(billForm);
            }
        });

        //删除操作
        smlManualCardBinding.titleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ConfirmDialog3 dialog = new ConfirmDialog3(SmlManualCardDetailActivity.this, "", "删除后，该卡片将无法恢复，如需找回需要重新绑定，是否确认删除？", false);
                dialog.setConfirmText("取消");
                dialog.setCancelText("删除");
                dialog.setListener(new ConfirmDialog3.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        presenter.delete(SmlManualCardDetailActivity.this, billForm);
                    }
                });
                dialog.setDividerHeight(0);
                dialog.show();

            }
        });

        // In editing mode the bank row opens the bank picker for a result; otherwise the row is
        // read-only, its arrow is hidden and the toolbar offers editing instead.
        if (presenter.isEditing()) {
            smlManualCardBinding.periodItem.valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(SmlManualCardDetailActivity.this,
                            SmlChooseJustBankActivity.class);
                    startActivityForResult(in, 0x101);
                }
            });
            setEditMode(true);
        } else {
            smlManualCardBinding.periodItem.valueView.setOnClickListener(null);
            smlManualCardBinding.periodItem.iconView.setVisibility(View.GONE);
            smlManualCardBinding.toolbarAction.setText("编辑信用卡");
            setEditMode(false);
        }

        // 信用额度输入框配置
        smlManualCardBinding.dateItem.valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Filters run in array order: the value rule first, then length. Max value 99999999 with
        // two decimals means 99999998.99 (11 chars) passes while 99999999.01 is rejected by value.
        InputFilter[] filters1 = new InputFilter[2];
        filters1[0] = new DecimalInputFilter(0, 99999999, 2);
        filters1[1] = new InputFilter.LengthFilter(11); // 设置最大长度为11
        smlManualCardBinding.dateItem.valueView.setFilters(filters1);
        // Keeps the form's credit limit in step with each keystroke; this watcher does not recheck
        // the save buttons.
        smlManualCardBinding.dateItem.valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 实时更新回model数据
                billForm.getCreditLimit().setValue(s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //本期账单输入框配置
        smlManualCardBinding.remarkItem.valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Same value and length rules as the credit limit field.
        InputFilter[] filters2 = new InputFilter[2];
        filters2[0] = new DecimalInputFilter(0, 99999999, 2);
        filters2[1] = new InputFilter.LengthFilter(11); // 设置最大长度为11
        smlManualCardBinding.remarkItem.valueView.setFilters(filters2);
        // Also rechecks both save buttons, since the bill amount is part of the completeness
        // check.
        smlManualCardBinding.remarkItem.valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 实时更新回model数据
                billForm.getBill().setValue(s.toString());
                //保存按钮是否可关
                smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
                smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //卡号输入框配置
        smlManualCardBinding.rateItem.valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The watcher regroups digits in fours, stores the unspaced number in the form and asks
        // the presenter to look up the bank.
        smlManualCardBinding.rateItem.valueView.addTextChangedListener(new CardNoTextWatcher(smlManualCardBinding.rateItem.valueView));


        //持卡人输入框
        smlManualCardBinding.amountItem.valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //实时修改model值
                billForm.getHolder().setValue(s.toString());
                //按钮是否可点击
                smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
                smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // setFilters replaces any filters already on the view, so only the 6-character limit
        // applies here.
        smlManualCardBinding.amountItem.valueView.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });

    }


    /**
     * Dismisses each dialog built in setupDialogs so none stays attached to the finished window,
     * and stops the presenter's timer if one was handed over.
     */
    @Override
    protected void onDestroy() {
        billDayDialog.dismiss();
        repayDayDialog.dismiss();
        saveDialog.dismiss();
        mismatchDialog.dismiss();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(SmlManualCardDetailActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int messageId) {
        Toast.makeText(SmlManualCardDetailActivity.this, messageId, Toast.LENGTH_SHORT).show();
    }


    /**
     * Notifies and clears the listener once, then closes the screen.
     */
    @Override
    public void onSaveSuccess() {
        SmlListener smlListener = SmlListenerHolder.getInstance().getListener();
        if (smlListener != null) {
            smlListener.onSuccess();
            SmlListenerHolder.getInstance().setListener(null);
        }
        finish();
    }


    /**
     * requestCode is not checked, so any child result with resultCode 261 and data is treated as a
     * bank pick; a missing BANK_ID reads as 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 261 && data != null) {
            String bankName = data.getStringExtra("BANK_NAME");
            long bankId = data.getLongExtra("BANK_ID", 0L);
            // The label and a 20dp square bank icon are only set for a non-empty name, but the
            // form below is updated either way.
            if (smlManualCardBinding.periodItem.valueView != null && !TextUtils.isEmpty(bankName)) {
                smlManualCardBinding.periodItem.valueView.setText(bankName);
                Drawable drawable = this.getResources().getDrawable(BankIconResolver3.getBankIconRes(bankId));
                drawable.setBounds(0, 0, DpUtils.toPx(this, 20), DpUtils.toPx(this, 20));
                smlManualCardBinding.periodItem.valueView.setCompoundDrawablePadding(4);
                smlManualCardBinding.periodItem.valueView.setCompoundDrawables(drawable, null, null, null);
            }
            billForm.getBank().setValue(bankName);
            billForm.setSyncTime(bankId);
            smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
            smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
        }
    }

    /**
     * Stored only so onDestroy can cancel it.
     */
    @Override
    public void setTimer(Timer timer) {
        this.timer = timer;
    }


    /**
     * Same update as the bank-picker result, used when the bank comes from the presenter instead
     * of a child activity.
     */
    @Override
    public void onBankSelected(String bankName, Long bankId) {
        if (smlManualCardBinding.periodItem.valueView != null && !TextUtils.isEmpty(bankName)) {
            smlManualCardBinding.periodItem.valueView.setText(bankName);
            Drawable drawable = this.getResources().getDrawable(BankIconResolver3.getBankIconRes(bankId));
            drawable.setBounds(0, 0, DpUtils.toPx(this, 20), DpUtils.toPx(this, 20));
            smlManualCardBinding.periodItem.valueView.setCompoundDrawablePadding(4);
            smlManualCardBinding.periodItem.valueView.setCompoundDrawables(drawable, null, null, null);
        }
        billForm.getBank().setValue(bankName);
        billForm.setSyncTime(bankId);
        smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
        smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
    }

    /**
     * Copies loaded card data into the form and then moves focus to the field named by the data's
     * show type.
     */
    @Override
    public void fillData(SmlModifyData smlModifyData) {
        // The literal text null from the data is shown as 未知银行; any other value, empty included,
        // is kept.
        billForm.getBank().setValue(TextUtils.equals("null", smlModifyData.getBankName()) ? "未知银行" : smlModifyData.getBankName());
        billForm.getCardNo().setValue(TextUtils.isEmpty(smlModifyData.getFullCardNo()) ? "" : smlModifyData.getFullCardNo());
        // The bank id is stored through setSyncTime, the same setter the bank pickers use.
        billForm.setSyncTime(smlModifyData.getBankId());
        smlManualCardBinding.bankIcon.setImageResource(BankIconResolver3.getBankIconRes(smlModifyData.getBankId()));
        // The full card number also goes to the remark slot, which CardNoTextWatcher later
        // overwrites with the unspaced digits.
        billForm.setRemark(TextUtils.isEmpty(smlModifyData.getFullCardNo()) ? "" : smlModifyData.getFullCardNo());
        billForm.getHolder().setValue(TextUtils.isEmpty(smlModifyData.getCardHolder()) ? "" : smlModifyData.getCardHolder());

        // A day of 0 leaves the current label and value untouched; non-zero days are stored
        // crosswise like the dialog handlers do.
        if (smlModifyData.getBillday() != 0) {
            billForm.getBillDate().setValue("每月" + smlModifyData.getBillday() + "日");
            billForm.setRepayDay(smlModifyData.getBillday());
        }
        if (smlModifyData.getRepayday() != 0) {
            billForm.getRepayDate().setValue("每月" + smlModifyData.getRepayday() + "日");
            billForm.setBillDay(smlModifyData.getRepayday());
        }
        // -1 for the limit or payment leaves the field as it was.
        if (!TextUtils.equals(smlModifyData.getCardLimitString(), "-1")) {
            billForm.getCreditLimit().setValue(smlModifyData.getCardLimitString());
        }
        if (!TextUtils.equals(smlModifyData.getPaymentString(), "-1")) {
            billForm.getBill().setValue(smlModifyData.getPaymentString());
        }
        // A non-numeric id throws NumberFormatException from parseLong; it is logged and the
        // create time stays unset.
        try {
            if (!TextUtils.isEmpty(smlModifyData.getId())) {
                billForm.setCreateTime(Long.parseLong(smlModifyData.getId()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //聚焦第一个不对的位置(顺序：卡号，持卡人，还款日，账单日，额度，本期账单)
        focusFirstInvalidField(TextUtils.equals(smlModifyData.getShowType(), "show_cardNum"),
                TextUtils.equals(smlModifyData.getShowType(), "show_card_holder"),
                TextUtils.equals(smlModifyData.getShowType(), "show_billday"),
                TextUtils.equals(smlModifyData.getShowType(), "show_repayday"),
                TextUtils.equals(smlModifyData.getShowType(), "show_limit"),
                TextUtils.equals(smlModifyData.getShowType(), "show_payment")
        );
    }


    /**
     * Checks the flags in a fixed order and acts on the first true one only; fillData passes at
     * most one true flag, since each compares the same show type against a different constant.
     */
    private void focusFirstInvalidField(boolean isShowCardNum, boolean isShowCardHolder, boolean isShowBillDay, boolean isShowRepayDay, boolean isShowLimit, boolean isShowPayment) {
        if (isShowCardNum) {
            //聚焦于该输入框，键盘弹出
            smlManualCardBinding.rateItem.valueView.setFocusable(true);
            smlManualCardBinding.rateItem.valueView.setFocusableInTouchMode(true);
            smlManualCardBinding.rateItem.valueView.requestFocus();
            showKeyboard(smlManualCardBinding.rateItem.valueView);
        } else if (isShowCardHolder) {
            //聚焦于该输入框，键盘弹出
            smlManualCardBinding.amountItem.valueView.setFocusable(true);
            smlManualCardBinding.amountItem.valueView.setFocusableInTouchMode(true);
            smlManualCardBinding.amountItem.valueView.requestFocus();
            showKeyboard(smlManualCardBinding.amountItem.valueView);
        } else if (isShowRepayDay) {
            //弹出选择框
            repayDayDialog.show();
        } else if (isShowBillDay) {
            //弹出选择框
            billDayDialog.show();
        } else if (isShowLimit) {
            //聚焦于该输入框，键盘弹出
            smlManualCardBinding.dateItem.valueView.setFocusable(true);
            smlManualCardBinding.dateItem.valueView.setFocusableInTouchMode(true);
            smlManualCardBinding.dateItem.valueView.requestFocus();
            showKeyboard(smlManualCardBinding.dateItem.valueView);
        } else if (isShowPayment) {
            //聚焦于该输入框，键盘弹出
            smlManualCardBinding.remarkItem.valueView.setFocusable(true);
            smlManualCardBinding.remarkItem.valueView.setFocusableInTouchMode(true);
            smlManualCardBinding.remarkItem.valueView.requestFocus();
            showKeyboard(smlManualCardBinding.remarkItem.valueView);
        }

    }

    /**
     * 弹出键盘
     */
    private void showKeyboard(final View view) {
        // Waits 500 ms on a new thread before asking the input method manager to show the keyboard
        // for the view; an interrupt only prints its trace and the request is still made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                InputMethodManager imm = (InputMethodManager) SmlManualCardDetailActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }

        }).start();

    }


    /**
     * The message is built around the given name, e.g. ABC gives 当前卡号不是ABC信用卡.
     */
    @Override
    public void showCardMismatch(String bankName) {
        mismatchDialog.setContent("当前卡号不是" + bankName + "信用卡");
        mismatchDialog.show();
    }

    /**
     * Null views are skipped, so this can be called whether or not the layout has both buttons.
     */
    @Override
    public void setSubmitEnabled(Boolean enabled) {
        if (smlManualCardBinding.subtitleText != null) {
            smlManualCardBinding.subtitleText.setEnabled(enabled);
        }
        if (smlManualCardBinding.subtitleInput != null) {
            smlManualCardBinding.subtitleInput.setEnabled(enabled);
        }
    }

    /**
     * Notifies and clears the listener once, then closes the screen.
     */
    @Override
    public void onDeleteSuccess() {
        SmlListener smlListener = SmlListenerHolder.getInstance().getListener();
        if (smlListener != null) {
            smlListener.onDelete();
            SmlListenerHolder.getInstance().setListener(null);
        }
        finish();
    }

    /**
     * In editing mode back always leaves without asking; otherwise unsaved changes open the save
     * dialog and the screen stays, and with no changes the listener is told of a cancel before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (presenter.isEditing()) {
            SmlListener smlListener = SmlListenerHolder.getInstance().getListener();
            if (smlListener != null) {
                smlListener.onCancel();
                SmlListenerHolder.getInstance().setListener(null);
            }
            super.onBackPressed();
        } else if (presenter.isChanged(billForm)) {
            saveDialog.show();
        } else {
            SmlListener smlListener = SmlListenerHolder.getInstance().getListener();
            if (smlListener != null) {
                smlListener.onCancel();
                SmlListenerHolder.getInstance().setListener(null);
            }
            super.onBackPressed();
        }

    }

    /**
     * Editing mode shows the save text and bank row and hides the form and bottom bar; view mode
     * does the reverse. subtitleInput's visibility is not touched.
     */
    private void setEditMode(boolean isEdit) {
        if (isEdit) {
            smlManualCardBinding.subtitleText.setVisibility(View.VISIBLE);
            smlManualCardBinding.remarkLayout.setVisibility(View.VISIBLE);
            smlManualCardBinding.formLayout.setVisibility(View.GONE);
            smlManualCardBinding.bottomLayout.setVisibility(View.GONE);

        } else {
            smlManualCardBinding.subtitleText.setVisibility(View.GONE);
            smlManualCardBinding.remarkLayout.setVisibility(View.GONE);
            smlManualCardBinding.formLayout.setVisibility(View.VISIBLE);
            smlManualCardBinding.bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 卡号分4位加空格监听类
     */
    public class CardNoTextWatcher implements TextWatcher {
        /**
         * Reformats the card number field: digits are regrouped by four after each change that
         * alters the length beyond three characters, and the caret is moved past any spaces added.
         */
        protected EditText editText;
        private char[] chars;
        /**
         * lastLength and oldSpaceCount come from beforeTextChanged and are compared after the
         * change.
         */
        int lastLength = 0;
        int newLength = 0;
        /**
         * Also acts as a re-entry guard: while afterTextChanged calls setText, the nested
         * onTextChanged sees it true and turns it off, so the nested afterTextChanged does not
         * regroup again.
         */
        boolean makeSpace = false;
        int insertPosition = 0;
        int targetPosition = 0;
        /**
         * Holds the cleaned text of the current change; emptied in each beforeTextChanged.
         */
        private StringBuffer sbNumber = new StringBuffer();
        int oldSpaceCount = 0;


        public CardNoTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /*通过正则去掉输入的所有不是数字、空格和星号的内容*/
        private String replaceNoNumber(String origin) throws PatternSyntaxException {
            // Keeps digits, whitespace and asterisks; the result is also trimmed, so leading or
            // trailing spaces count as a change.
            String reg = "[^0-9\\s\\*]";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(origin);
            return m.replaceAll("").trim();
        }

        /**
         * Records the length and space count before the edit, used later to shift the caret.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //s字符的长度就是输入的字符的长度
            lastLength = s.length();
            if (sbNumber.length() > 0) {
                sbNumber.delete(0, sbNumber.length());
            }

            oldSpaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    oldSpaceCount++;
                }
            }
        }


        /**
         * If cleaning removed anything, the field is reset to the cleaned text with the caret at
         * its end; that setText runs this watcher again before this call goes on.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s字符的长度就是输入的字符的长度
            newLength = s.length();

            String currentStr = s.toString();

            //去掉非数字和非空格的字符
            String replaceCharRex = replaceNoNumber(currentStr);

            //对不合法的字符内容输入进行重新替换，替换为拦截后的字符
            if (!currentStr.equals(replaceCharRex)) {
                editText.setText(replaceCharRex);
                editText.setSelection(replaceCharRex.length());
            }

            sbNumber.append(replaceCharRex);

            //让插入的字符位置往后移动
            if (newLength != lastLength && newLength > 3 && !makeSpace) {
                makeSpace = true;
                insertPosition = count;
            } else {
                makeSpace = false;
            }
        }

        /**
         * Always stores the number without spaces, queries the bank and rechecks the save buttons;
         * regrouping only happens when onTextChanged set the flag.
         */
        @Override
        public void afterTextChanged(Editable s) {
            billForm.setRemark(s.toString().replace(" ", ""));
            if (makeSpace) {
                // A caret at 0 is treated as the end of the text.
                targetPosition = editText.getSelectionEnd() == 0 ? s.length() : editText.getSelectionEnd();

                for (int i = 0; i < sbNumber.length(); ) {
                    if (sbNumber.charAt(i) == ' ') {
                        sbNumber.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                int spaceCount = 0;

                // Inserts as it walks, so indexes 4, 9, 14 and 19 land after each group of four:
                // 123456789 becomes 1234 5678 9, at most four spaces.
                for (int i = 0; i < sbNumber.length(); i++) {
                    if (i == 4 || i == 9 || i == 14 || i == 19) {
                        sbNumber.insert(i, ' ');
                        spaceCount++;
                    }
                }

                // Worked case: typing 5 after 1234 leaves the caret at 5 with no old spaces; the
                // new text 1234 5 has one space, so the caret moves to 6, after the 5.
                if (spaceCount > oldSpaceCount) {
                    targetPosition = targetPosition + (spaceCount - oldSpaceCount);
                }

                chars = new char[sbNumber.length()];
                sbNumber.getChars(0, sbNumber.length(), chars, 0);
                String formatted = sbNumber.toString();

                // Clamps the caret into [0, formatted.length()]; Selection.setSelection must not get an
                // index outside the text.
                if (targetPosition > formatted.length()) {
                    targetPosition = formatted.length();
                } else if (targetPosition < 0) {
                    targetPosition = 0;
                }


                editText.setText(formatted);
                Editable etable = editText.getText();

                // Caps the caret at 23 after the length clamp, so text longer than that never gets
                // a caret past index 23.
                int maxCharacter = 23;
                if (targetPosition > maxCharacter) {
                    targetPosition = maxCharacter;
                }
                Selection.setSelection(etable, targetPosition);
            }
            presenter.queryBank(s.toString().replace(" ", ""));
            // Reset so the next edit starts from a clean state, including after a nested setText.
            makeSpace = false;


            //保存按钮是否可关
            smlManualCardBinding.subtitleText.setEnabled(presenter.isCardInfoComplete(billForm));
            smlManualCardBinding.subtitleInput.setEnabled(presenter.isCardInfoComplete(billForm));
        }
    }


    // 金额输入框过滤器
    final class DecimalInputFilter implements InputFilter {
        /**
         * Built once per field; matches() is used, so the whole text must fit the pattern.
         */
        private final Pattern pattern;
        private final double maxValue;

        /**
         * With (0, max, 2) the pattern is ^[0-9]*\.?[0-9]{0,2}$, allowing 12, 12. and 12.34 but
         * not 12.345; a negative first argument would allow a leading minus.
         */
        DecimalInputFilter(int digitsBeforeZero, double maxValue, int digitsAfterZero) {
            String sb = "^" +
                    (digitsBeforeZero < 0 ? "-?" : "") +
                    "[0-9]*\\.?[0-9]" +
                    (digitsAfterZero > 0 ? "{0," + digitsAfterZero + "}$" : "*");

            pattern = Pattern.compile(sb);
            this.maxValue = maxValue;
        }

        /**
         * Returns "" to reject the typed text, or source to accept it unchanged.
         */
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd,
                                   Spanned dest, int destStart, int destEnd) {

            // A dot cannot be first or follow a non-digit, so .5 cannot be typed.
            if (source.equals(".")) {
                if (destStart == 0)
                    return "";
                if ((dest.charAt(destStart - 1) < '0' || dest.charAt(destStart - 1) > '9'))
                    return "";
            }

            // A zero cannot be put in front of text that already has a dot, e.g. 1.5 cannot become
            // 01.5.
            if (source.equals("0")) {
                if (dest.toString().contains(".") && destStart == 0)
                    return "";
            }

            // Checks the text as it would look after the edit: dest with the replaced range
            // swapped for the source.
            StringBuilder builder = new StringBuilder(dest);
            builder.delete(destStart, destEnd).insert(destStart, source);

            if (!pattern.matcher(builder.toString()).matches()) {
                return "";
            }

            // Empty text and a lone dot skip the value check since they cannot be parsed; e.g.
            // typing 1 after 99999999 gives 999999991, which exceeds the max and is rejected.
            if (!TextUtils.isEmpty(builder) && !".".equals(builder.toString())
                    && Double.parseDouble(builder.toString()) > maxValue) {
                return "";
            }

            return source;
        }

    }

}
