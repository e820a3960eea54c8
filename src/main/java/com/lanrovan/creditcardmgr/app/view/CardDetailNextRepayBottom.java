/*
 * Drives the bottom action bar of a bill or loan detail screen: a mark-repaid toggle, a repay
 * button, a partial-repay entry and a refresh control, inflated together and hidden until data is
 * bound. The caller picks one of five bind methods for the kind of record shown, and that method
 * sets labels, icons and click handlers for it. Clicks open confirmation or input dialogs and send
 * CardRepayManager requests, whose callbacks close the shared loading dialog and call the refresh
 * listener so the screen reloads. Callers set the activity through setDetailContext and the
 * listener through setOnCardRefresh before the user can click anything.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.RefreshBottomLayout;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.ShowDetailDataInfo;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.NeutronManage;
import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.StringUtils;
import unnamed.UrlRouter;
import unnamed.BaseConfirmDialog;
import unnamed.LoadingDialog2;
import unnamed.RepayLoanDialog;
import unnamed.RepayPartDialog;
import unnamed.RepaymentDialog;
import unnamed.CardRepayManager;
import unnamed.AppGlobals;
import unnamed.CreditCardApi;
import unnamed.BannerManager;
import unnamed.BillStatusHelper;
import unnamed.DateUtils;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.CommonUtils;
import unnamed.ServerTimeManager;
import unnamed.UrlRouter2;
import unnamed.DensityUtils;
import unnamed.ExtJsonObject;
import unnamed.TaskStatus;
import unnamed.BillImportManager;
import unnamed.FileCache2;
import unnamed.EventTracker2;

/**
 * A LinearLayout that fills itself from one layout resource. Each bind method replaces the click
 * listeners left by earlier binds instead of adding to them.
 */
public class CardDetailNextRepayBottom extends LinearLayout implements View.OnClickListener {

    /**
     * Sends every repay, mark and refresh request and decides repay type and account identifier
     * for credit cards.
     */
    CardRepayManager repayManager;
    RefreshBottomLayout refreshLayout;
    /**
     * Called after each successful change. Success paths call it without a null check, so it must
     * be set before any dialog or request can finish.
     */
    OnCardRefreshListener refreshListener;
    /**
     * Looked up with the same id as setRepayView, so both fields hold one view and the last
     * visibility set on either one wins.
     */
    private View setRepayRowView;
    private View bottomLayout;
    private LayoutInflater inflater;
    private View setRepayView;
    private View immediateRepayView;
    private TextView immediateRepayText;
    private View setRepayPartView;
    private View refreshView;
    /**
     * Built lazily in showLoading and shared by all request flows. Each response and error
     * callback dismisses it.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Reused banner that confirms a mark or unmark and closes itself two seconds after it is
     * shown.
     */
    private LoadingDialog2 resultDialog;
    private RouterCallback statusCallback;
    private BaseConfirmDialog markRepayDialog;
    private BaseConfirmDialog markFailedDialog;
    private RepayPartDialog amountDialog;
    private RepaymentDialog repayDialog;

    /**
     * Passed unchanged to each new RepaymentDialog. It stays null until setCreditInstallment is
     * called.
     */
    private ArrayList<TagStr> creditInstallments = null;
    /**
     * Filled by setDetailContext, possibly later through an async request, and passed to
     * RepaymentDialog.
     */
    private String cardId;

    /**
     * Stores the host activity and works out cardId. A non-empty argument is used as is. A null or
     * empty one starts a coupon-banner request, so cardId stays unset until the response arrives,
     * then holds the returned string, or null on error.
     */
    public void setDetailContext(Activity activity, String cardId) {
        this.activity = activity;
        if (StringUtils2.isNullOrEmpty(cardId)) {
            CreditCardApi.getInstance(AppGlobals.getContext()).getCouponBanner(new Response.Listener<JsonString> () {
                               @Override
                                public void onResponse(JsonString response) {
                                    CardDetailNextRepayBottom.this.cardId = response.getString();
                                }
                           }, new WacErrorListener() {
                               @Override
                               public void onErrorResponse(WacError error) {
                                   CardDetailNextRepayBottom.this.cardId = null;
                               }
                           }
            );
        } else {
            this.cardId = cardId;
        }
    }

    /**
     * Host activity for dialogs, routing and runOnUiThread. It is null until setDetailContext
     * runs.
     */
    private Activity activity;

    public void setCreditInstallment(ArrayList<TagStr> creditInstallments) {
        this.creditInstallments = creditInstallments;
    }

    public CardDetailNextRepayBottom(Context context) {
        this(context, null);
    }

    public CardDetailNextRepayBottom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the bar into this view and caches its child views. Bind methods only change
     * visibility and listeners on these cached children.
     */
    public CardDetailNextRepayBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentView = inflater.inflate(R.layout.activity_card_detail_next_bottom, this);
        repayManager = new CardRepayManager();
        setRepayRowView = parentView.findViewById(R.id.llSetRepay);

        bottomLayout = parentView.findViewById(R.id.ll_card_detail_next_bottom);
        // The bar stays hidden until a bind method shows it, so an unbound view takes up no
        // visible space.
        bottomLayout.setVisibility(GONE);

        setRepayView = parentView.findViewById(R.id.llSetRepay);
        immediateRepayView = parentView.findViewById(R.id.immediate_repayment_rl);
        immediateRepayText = (TextView) parentView.findViewById(R.id.immediate_repayment_tv);
        refreshLayout = (RefreshBottomLayout) parentView.findViewById(R.id.refreshBtn);
        setRepayPartView = parentView.findViewById(R.id.llSetRepayPart);
        refreshView = parentView.findViewById(R.id.llRefresh);

    }

    /**
     * The bar's own click handler does nothing. All clicks go to the per-child listeners set in
     * the bind methods.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Sets up the bar for a manually added loan. The mark toggle appears only when the repay type
     * is known; for SET_PAID it shows the success icon. Partial repay and refresh are hidden.
     */
    public void bindManualLoan(final ManualLoan manualLoan) {
        bottomLayout.setVisibility(View.VISIBLE);
        setRepayRowView.setVisibility(View.GONE);

        // Runs after the hide on the line above and targets the same view, so this visibility is
        // the one that holds.
        setRepayView.setVisibility(isRepayTypeKnown(manualLoan.getShowDetailData().getShowInfo()) ? View.VISIBLE : View.GONE);
        if (setRepayView.getVisibility() == View.VISIBLE) {
            ((TextView) setRepayView.findViewById(R.id.tvSetRepay)).setText(getRepayLabel
                    (manualLoan.getShowDetailData().getShowInfo()));
            ((ImageView) setRepayView.findViewById(R.id.ivSetRepay))
                    .setImageResource(manualLoan.getShowDetailData().getShowInfo().getRepayType() ==
                            BillStatusHelper.PaymentState.SET_PAID ?
                            R.drawable.icon_refresh_success : R.drawable.icon_card_detail_biaojiweihuan);
        }
        // Reads showInfo again at click time instead of caching it, so it uses whatever the loan
        // object holds then.
        setRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记
                EventTracker2.logEvent("DETAIL_OTHERBILL_SET_REPAYED");
                setRepayStatus(manualLoan.getShowDetailData().getShowInfo());
            }
        });

        immediateRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还款
                EventTracker2.logEvent("DETAIL_OTHERBILL_REPAY");
                showRepayConfirm(manualLoan.getShowDetailData().getShowInfo());
            }
        });

        setRepayPartView.setVisibility(GONE);
        refreshView.setVisibility(GONE);
    }

    /**
     * Does the same as bindManualLoan for an auto-imported loan. It only differs in not hiding
     * setRepayRowView first, which the line below overrides anyway.
     */
    public void bindLoanAutoDetail(final LoanAutoDetailResponse detailResponse) {
        bottomLayout.setVisibility(View.VISIBLE);
        setRepayView.setVisibility(isRepayTypeKnown(detailResponse.getShowDetailData().getShowInfo()) ? View.VISIBLE : View.GONE);
        if (setRepayView.getVisibility() == View.VISIBLE) {
            ((TextView) setRepayView.findViewById(R.id.tvSetRepay)).setText(getRepayLabel
                    (detailResponse.getShowDetailData().getShowInfo()));
            ((ImageView) setRepayView.findViewById(R.id.ivSetRepay))
                    .setImageResource(detailResponse.getShowDetailData().getShowInfo().getRepayType() ==
                            BillStatusHelper.PaymentState.SET_PAID ?
                            R.drawable.icon_refresh_success : R.drawable.icon_card_detail_biaojiweihuan);
        }
        setRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记
                EventTracker2.logEvent("DETAIL_OTHERBILL_SET_REPAYED");
                setRepayStatus(detailResponse.getShowDetailData().getShowInfo());
            }
        });

        immediateRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //还款
                EventTracker2.logEvent("DETAIL_OTHERBILL_REPAY");
                showRepayConfirm(detailResponse.getShowDetailData().getShowInfo());
            }
        });

        setRepayPartView.setVisibility(GONE);
        refreshView.setVisibility(GONE);
    }


    /**
     * Sets up the bar for a credit card on the external repay path. When the status passes
     * isValidType the toggle offers the unpaid label with the success icon; otherwise it offers
     * the paid label.
     */
    public void bindCreditCard (final CreditCardDetail creditCard) {
        bottomLayout.setVisibility(View.VISIBLE);
        ((TextView) setRepayView.findViewById(R.id.tvSetRepay))
                .setText(repayManager.isValidType(creditCard.getRepaymentStatus()) ? "标记未还" : "标记已还");
        ((ImageView) setRepayView.findViewById(R.id.ivSetRepay))
                .setImageResource(repayManager.isValidType(creditCard.getRepaymentStatus()) ? R.drawable.icon_refresh_success : R.drawable.icon_card_detail_biaojiweihuan);
        setRepayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks for confirmation before any change. The confirm button gets the same label
                // as the toggle, computed again from the current status when clicked.
                BaseConfirmDialog confirm = new BaseConfirmDialog(CardDetailNextRepayBottom.this.activity, null, "如果您已经在其他平台还款，可直接将账单标记为已还清", false);
                confirm.setConfirmText(repayManager.isValidType(creditCard.getRepaymentStatus()) ? "标记未还" : "标记已还");
                confirm.setListener(new BaseConfirmDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        confirmMarkRepaid(creditCard);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirm.show();
            }
        });
        // The repay button here opens a fixed in-app route and does not open RepaymentDialog.
        immediateRepayText.setText("去支付宝还款");
        immediateRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance(CardDetailNextRepayBottom.this.activity).route("nt://sdk-huabei-login/gotoHuabeiPage", CardDetailNextRepayBottom.this.activity, (RouterCallback) null);
            }
        });
        // INVISIBLE rather than GONE, so the partial-repay slot keeps its space in the row.
        setRepayPartView.setVisibility(INVISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setNewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the import flow through the router and refreshes the screen only after
                // onDone. Router errors are ignored.
                UrlRouter.getInstance(CardDetailNextRepayBottom.this.activity).route("nt://sdk-huabei-login/startHuabeiImportPage", CardDetailNextRepayBottom.this.activity, new RouterCallback() {
                    @Override
                    public void onDone(String result) {
                        refreshListener.onRefresh();
                    }

                    @Override
                    public void onError(NeutronError error) {/*do nothing*/}
                });
            }
        });

        // The import type and activity tell the refresh control what to refresh from.
        refreshLayout.setImportType(creditCard.getImportType());
        refreshLayout.setActivity(this.activity);
    }

    /**
     * Sets up the bar for a loan account. The mark toggle is hidden, partial repay turns into a
     * go-to-repay link to the loan detail URL, and refresh re-queries repayments. A loading dialog
     * still open from an earlier request is closed first.
     */
    public void bindLoanAccount(LoanAccount loanAccount) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        bottomLayout.setVisibility(View.VISIBLE);
        setRepayView.setVisibility(View.GONE);
        setRepayPartView.setVisibility(View.VISIBLE);
        ((ImageView) setRepayPartView.findViewById(R.id.ivSetRepayPart)).setImageResource(R.drawable.icon_go_repay);
        ((TextView) setRepayPartView.findViewById(R.id.tvSetRepayPart)).setText("去还款");
        setRepayPartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openUrl(getContext(), loanAccount.getLoanAccount().getLoanDetailUrl());
            }
        });
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setNewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshAccount();
            }
        });

        // Chosen once at bind time and captured by the click listener, so later banner changes do
        // not reach it until the next bind.
        final String jieKuanUrl;
        // Status 6 on the last bill switches the button to a continue-borrowing label. It uses the
        // account's continue URL, or the router target code when that URL is empty.
        if (loanAccount.getLoanAccount().getRepaymentStatus() == 6 && loanAccount.getLoanAccount().isLastBill()) {
            immediateRepayText.setText("继续借钱");
            if (!StringUtils.isEmpty(loanAccount.getLoanAccount().getContinueUrl())) {
                jieKuanUrl = loanAccount.getLoanAccount().getContinueUrl();
            } else {
                jieKuanUrl = NeutronManage.getInstance().lookupTargetCode("nt://app-creditcard/rentMoneyTabUrl");
            }
        } else {
            immediateRepayText.setText("极速贷款");
            // Uses the first banner's link only when the loan-market banner list is non-empty and
            // that link is non-empty. An empty list or a blank first link falls back to the same
            // target code as the other branch.
            if (!CommonUtils.isCollectionEmpty(BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/loanmarketurl"))
                    && BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/loanmarketurl").size() > 0
                    && !StringUtils2.isNullOrEmpty(BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/loanmarketurl").get(0).getLinkUrl())) {
                jieKuanUrl = BannerManager.Companion.getInstance().loadBanners("/cd/banner/path/loanmarketurl").get(0).getLinkUrl();
            } else {
                jieKuanUrl = NeutronManage.getInstance().lookupTargetCode("nt://app-creditcard/rentMoneyTabUrl");
            }
        }

        immediateRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter2.openUrl(getContext(), jieKuanUrl);
            }
        });
    }

    /**
     * Sets up the bar for a credit card on the in-app repay path. Marking skips the extra confirm
     * used by bindCreditCard, repay opens RepaymentDialog, and partial repay asks for an amount.
     * It also subscribes to import status so the refresh control tracks the account.
     */
    public void bindCreditCardStatus(final CreditCardDetail creditCard) {
        bottomLayout.setVisibility(View.VISIBLE);
        ((TextView) setRepayView.findViewById(R.id.tvSetRepay))
                .setText(repayManager.isValidType(creditCard.getRepaymentStatus()) ? "标记未还" : "标记已还");
        ((ImageView) setRepayView.findViewById(R.id.ivSetRepay))
                .setImageResource(repayManager.isValidType(creditCard.getRepaymentStatus()) ? R.drawable.icon_refresh_success : R.drawable.icon_card_detail_biaojiweihuan);
        setRepayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("PAYMENT_SET_PAID");
                confirmMarkRepaid(creditCard);
            }
        });

        immediateRepayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("PAYMENT_REPAY");
                showRepayDialog(creditCard);
            }
        });

        // Partial repay is hidden only when isStatusUpToOne fails for the import type. Otherwise
        // it keeps whatever visibility it already had.
        if (!BillStatusHelper.isStatusUpToOne(creditCard.getImportType())) {
            setRepayPartView.setVisibility(GONE);
        }
        setRepayPartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the status check isStatusSeven passes, there is no current bill to
                // part-pay, so an error dialog appears instead of the amount input.
                if(BillStatusHelper.isStatusSeven(creditCard.getRepaymentStatus())){
                    showUnmarkError("暂无本期账单，请更新账单");
                } else {
                    showAmountInput(creditCard);
                }
            }
        });

        // The refresh control is set up only if an earlier bind or the layout has already made it
        // visible. This method never shows it itself.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setAccount(repayManager.getAccountIdentifier(creditCard));
            refreshLayout.setActivity(this.activity);
            refreshLayout.setImportType(creditCard.getImportType());
            // Import type 6 gets no card number. Every other type gets one.
            if (creditCard.getImportType() != 6) {
                refreshLayout.setCardNo(creditCard.getCardNo());
            }
        }
        // Each call replaces the callback registered with BillImportManager by an earlier call;
        // onDetachedFromWindow removes it. Results are applied through runOnUiThread, so delivery
        // may come on any thread.
        BillImportManager.getInstance().removeListener(statusCallback);
        statusCallback = new RouterCallback() {

            @Override
            public void onDone(final String result) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Logger.warn("allStatusBack", result == null ? "null" : result);
                            if (refreshLayout.getVisibility() == View.VISIBLE){
                                // Looks up this card's entry in the status JSON by account
                                // identifier. If the entry is missing, parseStatus gives null, and
                                // any other exception is swallowed by the surrounding catch.
                                refreshLayout.bindStatus(creditCard.getId(), repayManager.getAccountIdentifier(creditCard),
                                        creditCard.getBankId(),
                                        parseStatus(new ExtJsonObject(result), repayManager.getAccountIdentifier(creditCard)));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onError(NeutronError error) {
                // Errors are only logged, so the refresh control keeps its last status.
                Logger.warn("allStatusBack error", error == null ? "未知错误" : error.getMessage());
            }
        };
        BillImportManager.getInstance().addListener(statusCallback);
    }

    /**
     * Unregisters the import-status callback so the manager stops calling into a detached view and
     * its activity.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (statusCallback != null) {
            BillImportManager.getInstance().removeListener(statusCallback);
        }
    }

    /**
     * Opens the partial-repay amount dialog. The dialog is built once with the first card passed
     * in; later calls reuse it and replace only its click listener, which reads the card from the
     * current call.
     */
    private void showAmountInput(final CreditCardDetail creditCard) {
        if (amountDialog == null) {
            amountDialog = new RepayPartDialog(this.getContext(), creditCard);

        }
        // Asks for the keyboard to show as the dialog opens, since entering an amount is its only
        // job.
        amountDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        amountDialog.setClickListener(new RepayPartDialog.OnRepayClickListener() {
            @Override
            public void onConfirm(@NotNull String result) {
                // Input is accepted only when the card has both an unpaid and a repay amount.
                // Otherwise the no-current-bill toast is shown.
                if (!StringUtils2.isNullOrEmpty(creditCard.getUnpaidAmount()) && !StringUtils2.isNullOrEmpty(creditCard.getRepayAmount())) {
                    try {
                        // The text must parse as a number: "abc" throws and shows the toast in the
                        // catch. Values above 1e9 are rejected, so "2000000000" is refused while
                        // "500.5" goes on to the request as the raw string.
                        Double resultValue = Double.valueOf(result);
                        if ((resultValue > 1000000000d)) {
                            AppGlobals.showToast("请输入合理金额");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppGlobals.showToast("请输入小于当前欠款的合理金额");
                        return;

                    }

                    showLoading();
                    repayManager.fetchRepayStatus(creditCard.getId(), result, new Response.Listener<JsonBoolean>() {
                        @Override
                        public void onResponse(final JsonBoolean response) {
                            loadingDialog.dismiss();
                            // On a false result only the loading dialog closes, and the amount
                            // dialog stays open for another try.
                            if (response.getBoolean()) {
                                refreshListener.onRefresh();
                                AppGlobals.showToast("设置成功");
                                amountDialog.dismiss();
                            }
                        }
                    }, new WacErrorListener() {

                        // On a network error the message is shown and the amount dialog is closed.
                        @Override
                        public void onErrorResponse(WacError ve) {
                            loadingDialog.dismiss();
                            AppGlobals.showToast(ve.getMessage());
                            amountDialog.dismiss();
                        }
                    });
                } else {
                    AppGlobals.showToast("暂无本期账单，请更新账单");
                }
            }

            @Override
            public void onCancel() {

            }
        });
        amountDialog.show();
    }


    /**
     * When the card is already set as paid, a reminder dialog comes up before marking; otherwise
     * marking starts at once. The reminder is built once and keeps the card from its first call.
     */
    private void confirmMarkRepaid(final CreditCardDetail creditCard) {
        if (repayManager.isSetPaid(creditCard)) {
            if (markRepayDialog == null) {
                markRepayDialog = new BaseConfirmDialog(this.getContext(), null, null, false);
                markRepayDialog.setContentResId(R.string.mark_repay_remind_text);
                markRepayDialog.setContentColor(AppGlobals.getApplicationContext().getResources().getColor(R.color.black_deep));
                markRepayDialog.setConfirmTextRes(R.string.mark_repay_cancel);
                markRepayDialog.setCancelTextRes(R.string.mark_repay_confirm);
                markRepayDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

                    @Override
                    public void onCancel() {
                        // 取消
                        markRepayDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        // 确认标记 (the cancel button runs onConfirm)
                        markRepaid(creditCard);
                        markRepayDialog.dismiss();
                    }
                });
            }
            markRepayDialog.show();
        } else {
            markRepaid(creditCard);
        }
    }

    /**
     * The loading dialog is built once with a 23 dp progress image and the marking message. Later
     * calls only show it again.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(activity, false, 1);
            loadingDialog.setProgressDrawable(getResources().getDrawable(R.drawable.combined_shape));
            loadingDialog.setProgressSize(DensityUtils.dpToPx(activity, 23), DensityUtils.dpToPx(activity, 23));
            loadingDialog.setMessage(R.string.mark_repay_loading);
        }
        loadingDialog.show();
    }

    /**
     * Saves the click time, then opens a new RepaymentDialog unless one is already showing, so
     * repeated taps cannot stack dialogs. Each new dialog gets the current installments and
     * cardId.
     */
    public void showRepayDialog(CreditCardDetail creditCard) {
        FileCache2.getInstance(activity).putString("CARD_DETAIL_RED_DOT_TIME", ServerTimeManager.getInstance().
                getCurrentTime().toString()); //存储点击时间时间戳
        if (repayDialog == null || !repayDialog.isShowing()) {
            repayDialog = new RepaymentDialog(activity,
                    repayManager.getRepayType(creditCard), creditCard, this.creditInstallments, this.cardId);
            repayDialog.setRepayListener(new RepaymentDialog.RepayCallback() {

                @Override
                public void onMarkSucceeded() {
                    refreshListener.onRefresh();
                }
            });
            repayDialog.getWindow().setWindowAnimations(R.style.repayment_dialog_anim);
            // 处理时间戳
            DateUtils.saveDailyTimestamp("CARD_DEATIL_RED_POINT", ServerTimeManager.getInstance().getCurrentTime());
            // Touching outside closes the dialog without a repay or mark.
            repayDialog.setCanceledOnTouchOutside(true);
            repayDialog.show();
        }
    }

    /**
     * Submits the mark action for a loan's show info. A false response or a network error opens
     * the error dialog with the server message.
     */
    public void setRepayStatus(ShowDetailDataInfo showInfo) {
        showLoading();
        repayManager.submitDetailRepay(showInfo, new Response.Listener<RepayResponse>() {
            @Override
            public void onResponse(RepayResponse response) {
                loadingDialog.dismiss();
                if (response.isSuccess()) {
                    refreshListener.onRefresh();
                    AppGlobals.showToast("设置成功");
                } else {
                    showUnmarkError(response.getMessage());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError ve) {
                loadingDialog.dismiss();
                // A null error is passed on as an empty string, which showUnmarkError turns into
                // its default text.
                showUnmarkError(ve == null ? "" : ve.getErrMsg());
            }
        });
    }

    /**
     * Re-queries repayments without a loading dialog. A true response reloads the screen and shows
     * the refresh control's success state; false and network errors both show the same failure
     * toast.
     */
    public void refreshAccount() {
        repayManager.queryRepayments(new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                if (response.getBoolean()) {
                    refreshListener.onRefresh();
                    resetRefreshLayout();
                } else {
                    AppGlobals.showToast("更新账单失败");
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError ve) {
                AppGlobals.showToast("更新账单失败");
            }
        });
    }

    /**
     * Toggles a card's repaid mark with an empty second argument, the card's repay type and its
     * import type. On success it reloads the screen and shows the result banner.
     */
    private void markRepaid(final CreditCardDetail creditCard) {
        showLoading();
        repayManager.updateRepayStatus(creditCard.getId(), "", repayManager.getRepayType(creditCard), creditCard.getImportType(), new Response.Listener<RepayResponse>() {

            @Override
            public void onResponse(RepayResponse response) {
                loadingDialog.dismiss();
                if (response.isSuccess()) {
                    refreshListener.onRefresh();
                    // Asks isSetPaid again after the response to pick the paid or unpaid message
                    // for the banner.
                    showMarkResult(repayManager.isSetPaid(creditCard));
                } else {
                    showUnmarkError(response.getMessage());
                }
            }
        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError ve) {
                loadingDialog.dismiss();
                showUnmarkError(ve == null ? "" : ve.getMessage());
            }
        });
    }

    /**
     * Shows the failure dialog, with a default text for a null or empty message. It is built once
     * and on reuse only its content text changes, so the title is always the same.
     */
    private void showUnmarkError(String result) {
        if (StringUtils2.isNullOrEmpty(result)) {
            result = "未知";
        }
        if (markFailedDialog == null) {
            markFailedDialog = new BaseConfirmDialog(activity, "无法标记为未还", result, true);
            markFailedDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    markFailedDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            markFailedDialog.setContentText(result);
        }
        markFailedDialog.show();
    }


    /**
     * The flag picks the paid or unpaid success message. The banner is built once with a 32 dp
     * icon, and each call posts a dismiss on this thread's looper 2000 ms later.
     */
    private void showMarkResult(boolean repaid) {
        if (resultDialog == null) {
            resultDialog = new LoadingDialog2(activity, false, 0,
                    R.layout.dig_loading_card_detail_repay);
            resultDialog.setProgressDrawable(getResources().getDrawable(R.drawable.icon_biaojiyihuan));
            resultDialog.setProgressSize(DensityUtils.dpToPx(activity, 32), DensityUtils.dpToPx(activity, 32));
        }
        if (repaid) {
            resultDialog.setMessage(R.string.mark_repay_success);
        } else {
            resultDialog.setMessage(R.string.mark_unrepay_success);
        }
        resultDialog.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                resultDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Must be called before any success callback fires, since those callbacks call the listener
     * unconditionally.
     */
    public void setOnCardRefresh(OnCardRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Returns false for null show info and for the UNKNOW repay type, so that every other type
     * counts as known.
     */
    public boolean isRepayTypeKnown(ShowDetailDataInfo showInfo) {
        if (showInfo == null) {
            return false;
        }
        return showInfo.getRepayType() == BillStatusHelper.PaymentState.UNKNOW ? false : true;
    }

    /**
     * Maps SET_PAID and SET_UNPAID to their mark labels. Null info and any other type give an
     * empty label.
     */
    public String getRepayLabel(ShowDetailDataInfo showInfo) {
        if (showInfo == null) {
            return "";
        }

        if (showInfo.getRepayType() == BillStatusHelper.PaymentState.SET_PAID) {
            return "标记已还";
        } else if (showInfo.getRepayType() == BillStatusHelper.PaymentState.SET_UNPAID) {
            return "标记未还";
        }

        return "";
    }

    /**
     * Does nothing for null show info. Otherwise it opens a loan repay dialog built from the
     * account, order, import type, product and the payment state derived from import type and
     * repay status, and reloads the screen on success.
     */
    public void showRepayConfirm(ShowDetailDataInfo showInfo) {
        if (showInfo == null) {
            return;
        }

        RepayLoanDialog dialog = new RepayLoanDialog(activity, showInfo.getAccountId(), showInfo.getOrderNo(), showInfo.getImportType(), showInfo.getProductCode(),
                BillStatusHelper.getPaymentState(showInfo.getImportType(), showInfo.getRepayStatus()));
        dialog.setSuccessListener(new RepayLoanDialog.SuccessListener() {
            @Override
            public void onSuccess() {
                //刷新详情页
                refreshListener.onRefresh();
            }
        });
        dialog.show();
    }

    /**
     * Returns the status object stored under the account identifier, or null if the lookup throws.
     */
    private TaskStatus parseStatus(ExtJsonObject json, String accountIdentifier) {
        try {
            return json.getChild(accountIdentifier);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Puts the refresh control back to idle, but only while it is visible.
     */
    public void refreshCard() {
        if (refreshLayout != null && refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.showIdle();
        }
    }

    /**
     * Shows the refresh control's success state. Unlike refreshCard it does not check visibility.
     */
    public void resetRefreshLayout() {
        refreshLayout.showUpdateSuccess();
    }

    /**
     * Implemented by the host screen to reload its detail data after any successful repay, mark or
     * import.
     */
    public interface OnCardRefreshListener {
        public void onRefresh();
    }
}
