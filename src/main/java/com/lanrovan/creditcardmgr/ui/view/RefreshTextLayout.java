/*
 * Renders one account's bill-import state as a compact row that switches among a refresh icon, a
 * grey progress text, an error button and a finished label, and turns taps into the next import
 * step. The host sets import type, account and card number through the setters, then feeds each
 * TaskStatus update into showImportStatus, which ends in one of the display helpers for every
 * status it knows. Each helper sets the visibility of all six managed child views, so the last
 * call decides what shows. The status read there is kept in a field so onClick can route the error
 * button by it, and a static map of countdown timers keyed by account id is shared by every
 * instance.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import java.util.HashMap;

import unnamed.AppGlobals;
import unnamed.BankLoginNavigator;
import unnamed.BankRefreshEvent;
import unnamed.BaseConfirmDialog;
import unnamed.BillImportHelper;
import unnamed.BillStatusHelper;
import unnamed.CardNavigator;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.EventTracker2;
import unnamed.HomeCardAdapter;
import com.bumptech.glide.Glide;
import unnamed.Logger;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.TaskStatus;
import unnamed.TimestampRegistry;
import unnamed.UrlRouter;
import unnamed.WaxSilentCallback;

public class RefreshTextLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so every row and every rebind sees the same timer for an account. Nothing here adds
     * entries, and every lookup checks for null before use.
     */
    public static HashMap<Long, HomeCardAdapter.RefreshCountdownTimer> importTasks = new HashMap<>();
    /**
     * Starts as the constructor's context, and setActivity may replace it. The router-based
     * navigation in onClick and startLoginFlow is skipped unless this is an Activity.
     */
    private Context activity;
    private LayoutInflater inflater;
    private ImageView refreshButton;
    private TextView showText;
    private TextView finishText;
    private ProgressBar progressBar;
    private TextView errorButton;
    private View errorLayout;
    private ImageView errorCheckinImage;
    private BaseConfirmDialog dialog;

    private String account;
    /**
     * Last status code seen by showImportStatus. It is written only after the type, null and
     * empty-account guards pass, so an update that fails a guard leaves the previous value for
     * onClick.
     */
    private int status;
    private TaskStatus syncInfo;
    private long accountId;
    private int importType;
    private String cardNo;

    public RefreshTextLayout(Context context) {
        this(context, null);
    }

    public RefreshTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as parent attaches the layout, so the findViewById calls below
        // search the inflated children.
        inflater.inflate(R.layout.layout_refresh_text, this);
        refreshButton = findViewById(R.id.refresh_btn);
        errorButton = findViewById(R.id.error_btn);
        showText = findViewById(R.id.show_txt);
        finishText = findViewById(R.id.finish_txt);
        progressBar = findViewById(R.id.progressBar);
        errorLayout = findViewById(R.id.error_layout);
        errorCheckinImage = findViewById(R.id.error_checkin_img);
        // The check-in drawable next to the error button is loaded once, at construction, through
        // Glide, with disk caching of the source.
        Glide.with(context)
                .load(R.drawable.checkin)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(errorCheckinImage);
        refreshButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
    }

    /**
     * Only Color.WHITE changes anything, recolouring the texts and swapping in the white refresh
     * icon; any other value is ignored.
     */
    public void setColorStyle(int colorStyle) {
        if (colorStyle == Color.WHITE) {
            showText.setTextColor(Color.WHITE);
            refreshButton.setImageResource(R.drawable.white_icon_refresh);
            errorButton.setTextColor(Color.WHITE);
        }
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Guards run in order. Import types reported as pending, or not passing isStatusUpToOne, show
     * the refresh icon without storing anything. Only after that are the account, status object
     * and id stored for showErrorText and onClick. A null status or an empty account also falls
     * back to the refresh icon. entityId is used only for the success callback.
     */
    public void showImportStatus(final long accountId, String account, int entityId, TaskStatus taskStatus) {
        if (BillStatusHelper.isPendingStatus(importType)) {
            showRefreshState();
            return;
        }
        if (!BillStatusHelper.isStatusUpToOne(importType)) {
            showRefreshState();
            return;
        }
        this.account = account;
        this.syncInfo = taskStatus;
        this.accountId = accountId;
        if (taskStatus == null || StringUtils2.isNullOrEmpty(account)) {
            showRefreshState();
            return;
        }
        status = taskStatus.getStatus();
        // Any status other than 884 calls reset on this account's timer, so the countdown below
        // can only be started while the status is 884.
        if (status != 884 && importTasks.get(accountId) != null) {
            importTasks.get(accountId).reset();
        }
        // 888 shows the finished label and reports success with the entity id. It is checked
        // before the registry lookup, so it shows even for accounts the registry doesn't hold.
        if (status == 888) {
            showFinishState();
            BillImportHelper.onImportSuccess(account, accountId, importType, entityId);
            return;
        }
        if (status == 880) {
            showRefreshState();
            return;
        }
        // From here on the account must be in the TimestampRegistry; otherwise the refresh icon
        // stays and no progress or error text appears.
        if (!TimestampRegistry.getInstance().containsPrimary(account, accountId)) {
            showRefreshState();
            return;
        }
        // Progress is set before the switch because both the syncing and the error displays keep
        // the bar visible.
        setProgress(taskStatus.getProgress());
        switch (status) {
            case 880:
                showRefreshState();
                break;
            case 881:
                showSyncingText("待同步...");
                break;
            case 882:
            case 886:
            case 890:
                // Example: progress 45 gives the text 45%同步中...
                showSyncingText(taskStatus.getProgress() + "%" + "同步中...");
                break;
            case 883:
                showErrorText("同步中断，点击重试");
                break;
            case 884:
                // A message containing 误 gets its own text and returns early, so neither the
                // countdown text nor the timer start below runs.
                if (!StringUtils2.isNullOrEmpty(taskStatus.getMsg())
                        && taskStatus.getMsg().contains("误")) { //验证码错误
                    showErrorText("验证码错误，点击重试");
                    return;
                }
                StringBuffer errorTextBuffer = new StringBuffer();
                errorTextBuffer.append("点击输入验证码");
                // The remaining seconds are appended with no separator, and only while positive:
                // 30 left gives 点击输入验证码30, while 0 leaves the plain prompt.
                if (importTasks.get(accountId) != null && importTasks.get(accountId).getSecondsLeft() > 0) {
                    errorTextBuffer.append(importTasks.get(accountId).getSecondsLeft());
                }
                showErrorText(errorTextBuffer.toString());
                // The timer is started only when it is neither running nor finished, so repeated
                // 884 updates don't start it again.
                if (importTasks.get(accountId) != null && !importTasks.get(accountId).isRunning && !importTasks.get(accountId).isFinished) {
                    importTasks.get(accountId).start();
                }
                break;
            case 885:
            case 887:
                showErrorText("同步出错，点击查看");
                break;
            case 889:
                showErrorText("点击输入密码");
                break;

        }

    }

    private void showFinishState() {
        showText.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        errorButton.setVisibility(GONE);
        errorButton.setText("");
        refreshButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        finishText.setVisibility(VISIBLE);
    }

    private void showRefreshState() {
        showText.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        errorButton.setVisibility(GONE);
        errorButton.setText("");
        refreshButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        finishText.setVisibility(GONE);
    }


    /**
     * Shows the grey text together with the bar, hides the error and refresh controls, and clears
     * any old error text.
     */
    private void showSyncingText(String grayTxt) {
        Logger.warn("allStatusBack", "grayTxt " + grayTxt);
        showText.setVisibility(VISIBLE);
        errorButton.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        errorButton.setText("");
        refreshButton.setVisibility(GONE);
        showText.setText(grayTxt);
        finishText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Every error display also reports a failure to BillImportHelper, with the stored status
     * message, or 未知 when none is stored. Because showImportStatus calls this on each matching
     * update, the report is sent again for each such update.
     */
    private void showErrorText(String errorTxt) {
        BillImportHelper.onImportFailure(account, accountId, importType, syncInfo == null ? "未知" : syncInfo.getMsg());
        showText.setVisibility(GONE);
        errorButton.setVisibility(VISIBLE);
        errorLayout.setVisibility(VISIBLE);
        refreshButton.setVisibility(GONE);
        errorButton.setText(errorTxt);
        finishText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn: //刷新
                HashMap<String, String> logMap = new HashMap<>();
                logMap.put("importType", importType + "");
                EventTracker2.logEventWithParams("MAIN_REFRESH_BILL", logMap);
                Logger.warn("allStatusBack", "click refresh ");
                // The event post stands apart from the if/else chain below, so a type that matches
                // isStatusZero and a later branch triggers both.
                if (BillStatusHelper.isStatusZero(importType)) {
                    AppGlobals.getAppEventBus().post(new BankRefreshEvent());
                }
                if (BillStatusHelper.isStatusUpToOne(importType)) {
                    BillImportHelper.startAccountImport(activity, account, accountId);
                } else if (BillStatusHelper.isStatusTwo(importType)) {
                    CardNavigator.openBillImport(activity, "0,1,2,3", -1);
                } else if (BillStatusHelper.isPendingStatus(importType)) {
                    if (activity instanceof Activity) {
                        UrlRouter.with((Activity) activity).open("nt://sdk-huabei-login/startHuabeiImportPage", (Activity) activity, new WaxSilentCallback());
                    }
                }
                break;
            case R.id.error_btn:
                Logger.warn("allStatusBack", "click error");
                // Error taps are routed by the last stored status. Statuses without a case here,
                // such as 882, do nothing.
                switch (status) {
                    case 884: //输入验证码
                        EventTracker2.logEvent("MAIN_REFRESH_NUMBER");
                        if (activity instanceof Activity) {
                            // The entry URL is built by plain string concatenation, so a cardNo
                            // never set is appended as the text null.
                            UrlRouter.with((Activity) activity).open("nt://sdk-ebank-login/showEBankVerifyDialogEntry?entryId=" + account + "&cardNo=" + cardNo, (Activity) activity, (RouterCallback) null);
                        }
                        break;
                    case 889: //输入密码
                        EventTracker2.logEvent("MAIN_REFRESH_PASSWORD");
                        startLoginFlow();
                        break;
                    case 885:
                    case 887:
                        // onConfirm reruns the login flow for this import type, and onCancel opens
                        // the route that removes this account's process.
                        showDialog("同步出错", "未知错误，点击重试", new BaseConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                startLoginFlow();
                            }

                            @Override
                            public void onCancel() {
                                if (activity instanceof Activity) {
                                    UrlRouter.with((Activity) activity).open("nt://sdk-billimport/removePreccess?account=" + account, (Activity) activity, (RouterCallback) null);
                                }
                            }
                        });
                        break;
                    case 883://同步中断 && 重试
                        showDialog("同步中断", "网络中断，点击重试", new BaseConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (activity instanceof Activity) {
                                    UrlRouter.with((Activity) activity).open("nt://sdk-ebank-login/doResumeLoginImport?entryId=" + account, (Activity) activity, (RouterCallback) null);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (activity instanceof Activity) {
                                    UrlRouter.with((Activity) activity).open("nt://sdk-billimport/removePreccess?account=" + account, (Activity) activity, (RouterCallback) null);
                                }
                            }
                        });
                        break;
                }
        }
    }

    /**
     * Picks the login path by import type. The isStatusOne type opens the email login route with
     * the account, and the zero type opens bank login by entry id. Any other type does nothing.
     */
    private void startLoginFlow() {
        if (BillStatusHelper.isStatusOne(importType)) {
            if (activity instanceof Activity) {
                UrlRouter.with((Activity) activity).open("nt://sdk-email-login/getEmailLoginPage?email=" + account + "&password=wswcxykgj", (Activity) activity, new WaxSilentCallback());
            }
        } else if (BillStatusHelper.isStatusZero(importType)) {
            BankLoginNavigator.openLoginByEntryId(activity, account);
        }
    }

    /**
     * Keeps a single dialog per view: it is created on the first call and retitled on later ones.
     * A stored status message replaces the passed content, so the content argument shows only
     * while no status has been stored. Texts and listener are reset on every call, so the newest
     * listener handles the buttons.
     */
    private void showDialog(String title, String content, BaseConfirmDialog.ConfirmListener listener) {
        if (listener == null) {
            return;
        }
        if (syncInfo != null) {
            content = syncInfo.getMsg();
        }
        if (dialog == null) {
            dialog = new BaseConfirmDialog(activity, title, content, false);
        } else {
            dialog.setTitle(title);
            dialog.setContentText(content);
        }
        dialog.setConfirmText("取消");
        dialog.setCancelText("重试");
        dialog.setListener(listener);
        dialog.show();
    }
}
