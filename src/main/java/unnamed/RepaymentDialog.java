/*
 * Shows a bottom-sheet dialog of repayment options for one credit card, built from either a card
 * summary or a card detail by two constructors that take the same steps. Each wraps the card in a
 * RepayTarget, copies the tags and adds the card id to links that ask for it, then sets the layout
 * and window and calls initViews. initViews picks rows from the import type, PaymentState and
 * tags. onClick opens another app or page, sends a mark-paid or mark-unpaid request answered
 * through callbacks, or swaps between the main and other-repay panels, as onBackPressed also does.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

/**
 * 还款指导对话框
 *
 */
public class RepaymentDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeImage;
    private View bankLayout;
    private View alipayLayout;
    private View weixinLayout;
    private View installmentLayout;
    private View installmentAnotherLayout;
    private View otherRepayLayout;
    private TextView installmentTitle;
    private TextView installmentAnotherTitle;
    private ImageView installmentImage;
    private ImageView installmentAnotherImage;
    private LinearLayout dialogContainer;

    /**
     * Copies of the caller's tags with card-id parameters added; clicks use their links, while
     * titles, images and texts come from the tags passed to initViews. Stays null when no tags are
     * given.
     */
    private ArrayList<TagStr> tagList = null;
    private Activity activity;
    private RepayTarget repayInfo;
    /**
     * SET_PAID shows a row that marks the bill paid, SET_UNPAID one that marks it unpaid, and any
     * other state hides the manual-mark row.
     */
    private BillStatusHelper.PaymentState markType;
    /**
     * Created on the first error and reused after that, so its title keeps the mark direction
     * chosen at creation.
     */
    private BaseConfirmDialog messageDialog;
    private RepayCallback repayListener;

    private String repayMoneyText;

    public RepaymentDialog(Activity activity, BillStatusHelper.PaymentState markType, @Nullable CardHome.CardInfoHomeBean accountInfo,
                           ArrayList<TagStr> tags, String repayMoneyText) {
        super(activity, com.lanrovan.android.R.style.BaseDialog);
        this.activity = activity;
        this.repayInfo = new RepayTarget(accountInfo);
        this.markType = markType;
        // With no card the constructor returns before setContentView and initViews, so the dialog
        // gets no layout and no click handling.
        if (accountInfo == null) {
            return;
        }
        if (tags != null) {
            // The tags are copied whole, so the card id goes into this dialog's links only and
            // not into the caller's tags, which later dialogs get again.
            ArrayList<TagStr> cardfenqiTag = BindAccService.convert(tags, new TypeToken<ArrayList<TagStr>>() { });
            for (TagStr tag : cardfenqiTag) {
                if (tag.getLinkUrl().contains("needCardId=1")) {
                    // Import type 2 adds a manualId parameter, types 0 and 1 add accountId, and
                    // other types leave the link unchanged. For example, a link ending in
                    // needCardId=1 for card id 42 with type 2 becomes …needCardId=1&manualId=42.
                    if (accountInfo.getImportType() == 2) {
                        tag.setLinkUrl(tag.getLinkUrl() + "&manualId=" + accountInfo.getId());
                    } else if (accountInfo.getImportType() == 1 || accountInfo.getImportType() == 0) {
                        tag.setLinkUrl(tag.getLinkUrl() + "&accountId=" + accountInfo.getId());
                    }
                }
            }
            this.tagList = cardfenqiTag;
        }
        this.repayMoneyText = repayMoneyText;
        setContentView(R.layout.dig_repayment);
        try {
            // Sets the window to the full screen width and pins it to the bottom; any exception
            // here is printed and construction carries on.
            WindowManager.LayoutParams lp = null;
            if (getWindow() != null) {
                lp = getWindow().getAttributes();
                lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                lp.gravity = Gravity.BOTTOM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews gets the caller's original tags, not the copies, so only the shown titles,
        // images and texts come from them.
        initViews(tags);
    }

    public RepaymentDialog(Activity activity, BillStatusHelper.PaymentState markType, @Nullable CreditCardDetail bill,
                           ArrayList<TagStr> tags, String repayMoneyText) {
        super(activity, com.lanrovan.android.R.style.BaseDialog);
        this.activity = activity;
        this.repayInfo = new RepayTarget(bill);
        this.markType = markType;
        if (bill == null) {
            return;
        }
        if (tags != null) {
            // Same copying and card-id rule as the other constructor, using the detail's import
            // type and id.
            ArrayList<TagStr> cardfenqiTag = BindAccService.convert(tags, new TypeToken<ArrayList<TagStr>>() { });
            for (TagStr tag : cardfenqiTag) {
                if (tag.getLinkUrl().contains("needCardId=1")) {
                    if (bill.getImportType() == 2) {
                        tag.setLinkUrl(tag.getLinkUrl() + "&manualId=" + bill.getId());
                    } else if (bill.getImportType() == 1 || bill.getImportType() == 0) {
                        tag.setLinkUrl(tag.getLinkUrl() + "&accountId=" + bill.getId());
                    }
                }
            }
            this.tagList = cardfenqiTag;
        }
        this.repayMoneyText = repayMoneyText;
        setContentView(R.layout.dig_repayment);
        try {
            WindowManager.LayoutParams lp = null;
            if (getWindow() != null) {
                lp = getWindow().getAttributes();
                lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                lp.gravity = Gravity.BOTTOM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews(tags);
    }

    private void initViews(ArrayList<TagStr> tag) {
        closeImage = (ImageView) findViewById(R.id.close_dialog_img);
        bankLayout = findViewById(R.id.ll_bank);
        alipayLayout = findViewById(R.id.ll_zhifubao);
        weixinLayout = findViewById(R.id.ll_weixin);
        // The WeChat row is hidden here and nothing in this class makes it visible again.
        weixinLayout.setVisibility(View.GONE);
        installmentLayout = findViewById(R.id.ll_zhangdanfenqi);
        installmentAnotherLayout = findViewById(R.id.ll_zhangdanfenqi_another);
        otherRepayLayout = findViewById(R.id.ll_other_rapay_enter);
        dialogContainer = (LinearLayout) findViewById(R.id.ll_dig_repayment);
        // The first layout pass writes the container's height back as a fixed height, so the dialog
        // keeps that height when the main and other-repay panels swap. The listener then goes, as
        // setting the height lays the container out again.
        dialogContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dialogContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = dialogContainer.getHeight();
                ViewGroup.LayoutParams lp = dialogContainer.getLayoutParams();
                lp.height = height;
                dialogContainer.setLayoutParams(lp);
            }
        });

        // The bank row depends only on isBankCardRepayable; the import type 6 branch below hides
        // it again.
        bankLayout.setVisibility(repayInfo.isBankCardRepayable() ? View.VISIBLE : View.GONE);

        bindInstallments(tag);

        // Import type 6 opens straight on the other-repay panel: every main-panel row and
        // separator is hidden and the return image shown, and for this type the return image
        // closes the dialog.
        if (repayInfo.getImportType() == 6) {
            findViewById(R.id.ll_other_rapay).setVisibility(View.VISIBLE);
            findViewById(R.id.return_img).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bank).setVisibility(View.GONE);
            findViewById(R.id.ll_zhangdanfenqi).setVisibility(View.GONE);
            findViewById(R.id.ll_zhangdanfenqi_another).setVisibility(View.GONE);
            findViewById(R.id.ll_zhangdanfenqi_line).setVisibility(View.GONE);
            findViewById(R.id.ll_other_rapay_enter).setVisibility(View.GONE);
            findViewById(R.id.ll_zhangdanfenqi_line_another).setVisibility(View.GONE);
            findViewById(R.id.repay_next_first_line).setVisibility(View.GONE);
            findViewById(R.id.repayment_other_line).setVisibility(View.GONE);
        }

        // The row's icon and label show which way the toggle goes; onClick sends the same markType
        // with the request.
        if (markType == BillStatusHelper.PaymentState.SET_PAID) {
            ((ImageView) findViewById(R.id.iv_manual_repay)).setImageResource(R.drawable.icon_manaul_has_rapay);
            ((TextView) findViewById(R.id.tv_manual_repay)).setText("标记已还");
            findViewById(R.id.ll_manaul_rapay).setVisibility(View.VISIBLE);
        } else if (markType == BillStatusHelper.PaymentState.SET_UNPAID) {
            ((ImageView) findViewById(R.id.iv_manual_repay)).setImageResource(R.drawable.icon_manaul_no_rapay);
            ((TextView) findViewById(R.id.tv_manual_repay)).setText("标记未还");
            findViewById(R.id.ll_manaul_rapay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_manaul_rapay).setVisibility(View.GONE);
        }

        closeImage.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        otherRepayLayout.setOnClickListener(this);
        findViewById(R.id.return_img).setOnClickListener(this);
        findViewById(R.id.ll_manaul_rapay).setOnClickListener(this);

        TextView tvRepaymentMoney = (TextView) findViewById(R.id.repayment_money);
        try {
            // TextUtils.isEmpty treats null and empty alike, so either one hides the amount.
            if (!TextUtils.isEmpty(repayMoneyText)) {
                tvRepaymentMoney.setText(repayMoneyText);
                tvRepaymentMoney.setVisibility(View.VISIBLE);
            } else {
                tvRepaymentMoney.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            tvRepaymentMoney.setVisibility(View.GONE);
        }

    }

    private void bindInstallments(ArrayList<TagStr> tag) {
        // Both slots and their separators start hidden, so a null or empty list leaves no
        // installment rows. The first tag fills slot one, the second fills slot two, and any
        // further tags are ignored.
        installmentLayout.setVisibility(View.GONE);
        installmentAnotherLayout.setVisibility(View.GONE);
        findViewById(R.id.ll_zhangdanfenqi_line).setVisibility(View.GONE);
        findViewById(R.id.ll_zhangdanfenqi_line_another).setVisibility(View.GONE);
        if (tag == null || tag.size() < 1) {
            return;
        }

        if (tag.size() >= 1) {
            installmentLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zhangdanfenqi_line).setVisibility(View.VISIBLE);

            installmentTitle = (TextView) findViewById(R.id.tvInstallment);
            installmentImage = (ImageView) findViewById(R.id.ivInstallment);
            installmentTitle.setText(tag.get(0).getTitle());
            // Glide loads the image from the tag's URL asynchronously, using the memory cache and
            // caching the source on disk.
            Glide.with(activity).load(tag.get(0).getImgUrl())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(installmentImage);
            // Listeners are set only on filled slots, so a hidden slot never reaches the tagList
            // lookups in onClick.
            installmentLayout.setOnClickListener(this);

            TextView tvBanner = (TextView) findViewById(R.id.tvInstallmentBanner);
            try {
                if (!TextUtils.isEmpty(tag.get(0).getDescription())) {
                    tvBanner.setText(tag.get(0).getDescription());
                    tvBanner.setVisibility(View.VISIBLE);
                } else {
                    tvBanner.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                tvBanner.setVisibility(View.GONE);
            }

            TextView tvManualSub = (TextView) findViewById(R.id.tv_installment_sub);
            // Subtitles are only ever made visible here; when the text is empty the view keeps the
            // visibility the layout gives it.
            if (!TextUtils.isEmpty(tag.get(0).getSecondTitle())) {
                tvManualSub.setVisibility(View.VISIBLE);
                tvManualSub.setText(tag.get(0).getSecondTitle());
            }

            TextView tvBankSub = (TextView) findViewById(R.id.tv_bank_sub);
            // The first tag's third title goes into the bank row's subtitle, not the installment
            // row.
            if (!TextUtils.isEmpty(tag.get(0).getThirdTitle())) {
                tvBankSub.setVisibility(View.VISIBLE);
                tvBankSub.setText(tag.get(0).getThirdTitle());
            }
        }

        if (tag.size() >= 2) {
            installmentAnotherLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_zhangdanfenqi_line_another).setVisibility(View.VISIBLE);
            installmentAnotherTitle = (TextView) findViewById(R.id.tvInstallment_another);
            installmentAnotherImage = (ImageView) findViewById(R.id.ivInstallment__another);
            installmentAnotherTitle.setText(tag.get(1).getTitle());
            Glide.with(activity).load(tag.get(1).getImgUrl())
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(installmentAnotherImage);
            installmentAnotherLayout.setOnClickListener(this);

            TextView tvBanner = (TextView) findViewById(R.id.tvInstallmentAnotherBanner);
            try {
                if (!TextUtils.isEmpty(tag.get(1).getDescription())) {
                    tvBanner.setText(tag.get(1).getDescription());
                    tvBanner.setVisibility(View.VISIBLE);
                } else {
                    tvBanner.setVisibility(View.GONE);
                }
            } catch (NullPointerException e) {
                tvBanner.setVisibility(View.GONE);
            }

            TextView tvManualSub = (TextView) findViewById(R.id.tv_installment_sub_another);
            // The second slot has no third-title step, so the bank subtitle comes only from the
            // first tag.
            if (!TextUtils.isEmpty(tag.get(1).getSecondTitle())) {
                tvManualSub.setVisibility(View.VISIBLE);
                tvManualSub.setText(tag.get(1).getSecondTitle());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_img:
                dismiss();
                break;
            case R.id.ll_bank:
                EventTracker.logEvent("PAYMENT_REPAY_DEBITCARD");
                // Opens the bill import screen for this card through trackMainRepay, then closes.
                trackMainRepay();
                dismiss();
                break;
            case R.id.ll_manaul_rapay:
                if (markType == BillStatusHelper.PaymentState.SET_PAID) {
                    EventTracker.logEvent("PAYMENT_REPAY_SET");
                } else {
                    EventTracker.logEvent("PAYMENT_REPAY_SET");
                }
                // Sends the card id, an empty second argument, true for SET_PAID and false
                // otherwise, and the import type. The dialog closes right after sending, so the
                // callbacks run once it is already closed. On success they notify repayListener
                // and show a toast; otherwise they show the error dialog.
                CreditCardApi.getInstance(activity).toggleRepaid(repayInfo.getId(), "",
                        markType == BillStatusHelper.PaymentState.SET_PAID,
                        repayInfo.getImportType(),
                        new Response.Listener<RepayResponse>() {
                            @Override
                            public void onResponse(RepayResponse response) {
                                handleRepayResponse(response);

                            }

                            public void handleRepayResponse(RepayResponse response) {
                                dismiss();
                                if (response.isSuccess()) {
                                    if (repayListener != null) {
                                        repayListener.onMarkSucceeded();
                                    }
                                    AppGlobals.showToast("设置成功");
                                } else {
                                    showErrorDialog(response.getMessage());
                                }
                            }
                        }, new WacErrorListener() {
                            @Override
                            public void onErrorResponse(WacError error) {
                                dismiss();
                                // A null error becomes an empty message, which showErrorDialog
                                // replaces with its fallback text.
                                showErrorDialog(error == null ? "" : error.getMessage());
                            }
                        });
                dismiss();
                break;

            case R.id.ll_other_rapay_enter:
                // Swaps to the other-repay panel; both the return image and the back key swap
                // back.
                findViewById(R.id.ll_other_rapay).setVisibility(View.VISIBLE);
                findViewById(R.id.return_img).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_main_repay).setVisibility(View.GONE);
                break;

            case R.id.ll_weixin:
                EventTracker.logEvent("PAYMENT_REPAY_WECHAT");
                // The payment URL is requested only when WeChat is installed; either way the
                // dialog closes before any response arrives.
                if (AppInstallChecker.isWeChatInstalled(activity)) {
                    startWechatPay();
                } else {
                    AppGlobals.showToast("检测到未安装微信");
                }
                dismiss();
                break;
            case R.id.ll_zhangdanfenqi:
                // Indices 0 and 1 are reached only through listeners that bindInstallments sets
                // when at least one, or two, tags were given.
                if (tagList == null) return;
                EventTracker.logEvent("PAYMENT_REPAY_OTHERS");
                UrlRouter2.openUrl(activity, tagList.get(0).getLinkUrl());
                dismiss();
                break;
            case R.id.ll_zhangdanfenqi_another:
                if (tagList == null) return;
                EventTracker.logEvent("PAYMENT_REPAY_OTHERS");
                UrlRouter2.openUrl(activity, tagList.get(1).getLinkUrl());
                dismiss();
                break;

            case R.id.ll_zhifubao:
                // For import type 6 this row routes through UrlRouter and closes, skipping the
                // Alipay event and the clipboard copy.
                if (repayInfo.getImportType() == 6) {
                    UrlRouter.getInstance(activity).route("nt://sdk-huabei-login/gotoHuabeiPage", activity, null);
                    dismiss();
                    return;
                }
                EventTracker.logEvent("PAYMENT_REPAY_ALIPAY");
                if (AlipayUtil.isAlipayInstalled(activity)) {
                    // The bill amount goes to the clipboard first, so it can be pasted once Alipay
                    // opens.
                    copyAmountToClipboard();
                    AlipayUtil.open(activity);
                } else {
                    AppGlobals.showToast("检测到未安装支付宝");
                }
                dismiss();
                break;
            case R.id.return_img:
                // Type 6 has no main panel to return to, so the return image closes the dialog
                // instead.
                if (repayInfo.getImportType() == 6) {
                    dismiss();
                } else {
                    findViewById(R.id.ll_other_rapay).setVisibility(View.GONE);
                    findViewById(R.id.return_img).setVisibility(View.GONE);
                    findViewById(R.id.ll_main_repay).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 显示错误信息对话框
     *
     * @param text 错误信息文本
     */
    private void showErrorDialog(String text) {
        // Null or empty text is replaced with a fixed fallback, so the error dialog always has a
        // message.
        if (StringUtils2.isNullOrEmpty(text)) {
            text = "未知";
        }
        if (messageDialog == null) {
            messageDialog = new BaseConfirmDialog(activity,
                    markType == BillStatusHelper.PaymentState.SET_PAID ? "无法标记为已还" : "无法标记为未还", text, true);
            messageDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    messageDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                }
            });
        } else {
            messageDialog.setContentText(text);
        }
        messageDialog.show();
    }

    /**
     * 拷贝还款金额到系统剪贴板
     */
    private void copyAmountToClipboard() {
        try {
            // The amount is parsed and turned back into text, so an amount parsed as 1200 is
            // copied as 1200.0. A parse failure or missing amount shows an unknown-amount toast
            // instead.
            String amountString = String.valueOf(NumberParser.parseDouble(repayInfo.getRepayAmount()));
            String label = "账单金额";

            ClipboardManager clipboardManager = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(label, amountString);
            clipboardManager.setPrimaryClip(clipData);

            AppGlobals.showToast("账单金额已复制到剪贴板");
        } catch (NumberFormatException | NullPointerException e) {
            AppGlobals.showToast("账单金额未知");
        }
    }

    private void startWechatPay() {
        // The card id is passed as a string in the last argument. AppUrlHandler turns the
        // response's string into an intent, which is started only when handleUrl returns true.
        // Errors show their message as a toast.
        CreditCardApi.getInstance(getContext()).getWeChatPaymentUrl(new Response.Listener<JsonString>() {
            @Override
            public void onResponse(JsonString response) {
                handleWeChatResponse(response);
            }

            public void handleWeChatResponse(JsonString response) {
                // The field is declared as Activity, so this check fails only when it is null.
                if (activity instanceof Activity) {
                    AppUrlHandler urlHandler = new AppUrlHandler(activity, response.getString());
                    if (urlHandler.handleUrl()) {
                        activity.startActivity(urlHandler.getIntent());
                    }
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                AppGlobals.showToast(error.getErrMsg());
            }
        }, repayInfo.getId() + "");
    }

    private void trackMainRepay() {
        // Opens the bill import flow for the card's import type and id, passing MAIN_REPAY_V3 and
        // the id as text.
        CardNavigator.openBillImportWithId(getContext(), repayInfo.getImportType(), repayInfo.getId(),
                "MAIN_REPAY_V3", repayInfo.getId() + "");
    }


    /**
     * Optional; with none set, a successful mark only shows the toast.
     */
    public void setRepayListener(RepayCallback l) {
        repayListener = l;
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.repayment_dialog_anim);
        }
        // Unlike the privacy dialog, this one closes on an outside touch from either panel.
        setCanceledOnTouchOutside(true);
        super.show();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the other-repay panel. Only when that panel is hidden, or for import
        // type 6 which starts on it, does back close the dialog.
        if (repayInfo.getImportType() != 6 && findViewById(R.id.ll_other_rapay).getVisibility() == View.VISIBLE) {
            findViewById(R.id.ll_other_rapay).setVisibility(View.GONE);
            findViewById(R.id.return_img).setVisibility(View.GONE);
            findViewById(R.id.ll_main_repay).setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public interface RepayCallback {
        /**
         * Called only after a mark request succeeds, just before the success toast.
         */
        void onMarkSucceeded();
    }
}
