/*
 * Shows progress while a bound mailbox's bills are parsed, then returns the outcome to the caller.
 * The presenter is polled every 5 s for import status, while a second timer animates the progress
 * bar. Both timers run off the main thread and send what=2 messages to ProgressHandler, which
 * updates the views. Each status passes through showStatus, which ends parsing on a finished flag
 * or after a timeout, and errors pass through showError. In kuaidai mode, every ending first runs
 * the bar quickly to 100.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHost;
import unnamed.EmailStatusPresenter;
import unnamed.EmailStatusView;
import unnamed.LoginMode;
import unnamed.EmailConstants;
import unnamed.PreferenceCache;
import unnamed.EmailLoginHelper2;
import unnamed.EmailImportManager;
import unnamed.HostSdkManager;
import unnamed.StringUtils3;
import unnamed.ViewUtil;
import unnamed.Analytics2;

@Deprecated
public class ErMailParseActivity extends ErBaseParseActivity implements EmailStatusView, View.OnClickListener {

    /**
     * Incremented by the progress timer once the bar has reached 90, not by status polls;
     * showStatus treats 15 or more as a timeout.
     */
    protected int pollCount;
    protected Timer pollTimer;
    protected Timer progressTimer;
    /**
     * Set when showError runs or a finished status arrives; until then the back button is ignored
     * and the progress bar follows the timer.
     */
    protected boolean parseDone;
    /**
     * Created while the activity is constructed on the main thread, so progress messages sent from
     * the timer threads are handled there.
     */
    protected Handler handler = new ProgressHandler(this);
    private EmailStatusPresenter presenter;
    /**
     * Set by showSuccess; decides whether leaving through finishImport returns a result summary.
     */
    private boolean importSucceeded = false;
    private int totalCount = 0;
    private int successCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EmailStatusPresenter();
        presenter.attachView(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The tid extra is stored as the presenter's password field and used as the key for
            // every status poll.
            presenter.email = intent.getStringExtra("key_email");
            presenter.password = intent.getStringExtra("tid");
        }
        presenter.syncBoundEmails();

        initViews();
    }

    private void initViews() {
        initParseActionBar();
        ViewUtil.show(findViewById(R.id.email_error_btn_layout));
        ViewUtil.hide(findViewById(R.id.bank_error_btn_layout));
        findViewById(R.id.email_back).setOnClickListener(this);
        findViewById(R.id.import_bank_btn).setOnClickListener(this);
        okButton.setOnClickListener(this);

        nowMailText.setText("当前邮箱：" + presenter.email);
        pollCount = 0;
        //定时轮询
        pollTimer = new Timer();
        // Polls at once, then every 5000 ms until a finish, an error or a timeout cancels it.
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                pollStatus();
            }
        }, 0, 5000);
        //进度条动画
        progressTimer = new Timer();
        // Every 650 ms the bar advances by 1 until it reaches 90; after that each tick only
        // increments pollCount. Example: reaching 90 takes 90 ticks, about 58.5 s, and 15 more
        // ticks, about 9.75 s, bring pollCount to the timeout threshold.
        progressTimer.schedule(new TimerTask() {
            private int progress = 0;

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                if (progress < 90) {
                    progress = progress + 1;
                    message.arg1 = progress;
                } else {
                    pollCount = pollCount + 1;
                    message.arg1 = progress;
                }
                message.what = 2;
                handler.sendMessage(message);
            }
        }, 0, 650);
    }

    private void initParseActionBar() {
        View rlActionBar = findViewById(R.id.rlActionBar);
        TextView applyAction = (TextView) rlActionBar.findViewById(R.id.tvTitle);
        applyAction.setText(R.string.er_title_import_bill);
        applyAction.setTextColor(getResources().getColor(R.color.er_text_black));

        rlActionBar.findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlActionBar.findViewById(R.id.ivRightNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHost.getInstance().openFeedBack(ErMailParseActivity.this);
            }
        });
        // Back and feedback icons stay hidden while parsing; showFailure shows them again.
        rlActionBar.findViewById(R.id.ivRightNew).setVisibility(View.GONE);
        rlActionBar.findViewById(R.id.ivLiftItem).setVisibility(View.GONE);
    }

    private void startBoundService() {
        Intent intent = new Intent(this, ErBoundEmailService.class);
        startService(intent);
    }

    public void pollStatus() {
        presenter.fetchEmailStatus(presenter.password);
    }


    @Override
    public void showError(WacError error) {
        parseDone = true;
        cancelTimer(pollTimer);
        String reason;
        // Prefers the error's own message and falls back to the generic parse failure text.
        if (!StringUtils3.isEmpty(error.getMessage())) {
            reason = error.getMessage();
        } else {
            reason = getResources().getString(R.string.er_parse_bill_failure);
        }
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("email", presenter.email);
        eventProperties.put("reason", reason);
        eventProperties.put("uid", "" + HostSdkManager.getInstance().getHostInfo().getUserId());
        Analytics2.track("MAIL_IMPORT_FAILURE", eventProperties);

        // In kuaidai mode the regular animation stops, and a 10 ms timer runs the bar from its
        // current value to 100 before finishing with the error; from 90 that takes 10 ticks, about
        // 100 ms.
        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            progressTimer.cancel();
            final String failMessage = reason;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                private int progress = progressView.getProgress();

                @Override
                public void run() {
                    int tmp = progress;
                    Message message = handler.obtainMessage();
                    if (progress < 100) {
                        tmp = tmp + 1;
                        message.arg1 = tmp;
                        progress = tmp;
                        message.what = 2;
                        handler.sendMessage(message);
                    } else {
                        timer.cancel();
                        finishWithError(failMessage);
                    }
                }
            }, 0, 10);
        } else {
            finishWithError(reason);
        }
    }

    @Override
    public void showEmailStatus(EmailStatus status) {
        showStatus(status);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            // The confirm button returns the latest counts and starts the bound-email service.
            finishWithCounts(totalCount, successCount);
        } else if (id == R.id.email_back) {//cancel email parse
            cancelTimer(pollTimer);
            cancelTimer(progressTimer);
            finishImport();
        } else if (id == R.id.import_bank_btn) {//switch to e-bank import
            cancelTimer(pollTimer);
            cancelTimer(progressTimer);
            // 159 is the result that ErMailBrandActivity, for request 123, treats as a switch to
            // e-bank import.
            setResult(159);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimer(progressTimer);
        cancelTimer(pollTimer);
        presenter.detachView(true);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while parsing is still running.
        if (progressTimer != null && !parseDone) {
            return;
        }
        finishImport();
        super.onBackPressed();
    }

    private void finishImport() {
        // Only a successful import returns a summary; otherwise the activity just finishes.
        if (importSucceeded) {
            String resultData = "{\"successNum\":" + successCount + ",\"totalNum\":" + totalCount + ",\"type\":\"email\"}";
            finishWithResult(resultData);
        } else {
            finish();
        }
    }

    /**
     * Accepts null, so a timer that was never created can be passed.
     */
    protected void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void showStatus(EmailStatus status) {
        // Both counts take the size of the bill import list; for example, 3 entries give a total
        // of 3 and a success count of 3.
        totalCount = status.getBillImportInfo().size();
        successCount = status.getBillImportInfo().size();

        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            searchDesc.setText(Html.fromHtml(getResources().getString(R.string.er_kuaidai_has_import_bill, totalCount)));
        } else {
            searchDesc.setText(Html.fromHtml(getResources().getString(R.string.er_has_import_bill, successCount)));
        }

        // A finished status records import state 888 for the email and stops polling. It then
        // either animates to 100 and returns the counts (kuaidai mode), shows the failure view
        // when no bills were found, or shows the success view.
        if (status.getForceProgress().isFinish() == true) {
            Analytics2.track("MAIL_IMPORT_SUCCESS", "" + successCount);
            EmailImportManager.getInstance().getImportStore()
                .setImportState(presenter.email, 888);

            parseDone = true;
            cancelTimer(pollTimer);
            if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                progressTimer.cancel();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    private int progress = progressView.getProgress();

                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        if (progress < 100) {
                            progress = progress + 1;
                            message.arg1 = progress;
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            timer.cancel();
                            finishWithCounts(totalCount, successCount);
                        }
                    }
                }, 0, 10);
            } else if (successCount == 0) {
                String reason = getResources().getString(R.string.er_parse_bill_failure);
                showFailure(reason, "no_result");
            } else {
                showSuccess(totalCount, successCount);
            }
        }

        // The timeout is checked only when a status arrives and parsing has not ended. Once
        // pollCount reaches 15, polling stops, the failure is tracked with reason time_out, and
        // the activity finishes with a timeout message, after the fast 10 ms fill in kuaidai mode.
        if (!parseDone && pollCount >= 15) {
            cancelTimer(pollTimer);

            HashMap<String, String> eventProperties = new HashMap<>();
            eventProperties.put("email", presenter.email);
            eventProperties.put("reason", "time_out");
            eventProperties.put("uid", "" + HostSdkManager.getInstance().getHostInfo().getUserId());
            Analytics2.track("MAIL_IMPORT_FAILURE", eventProperties);

            if (AppHost.getLoginMode() == LoginMode.kuaidai) {
                progressTimer.cancel();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    private int progress = progressView.getProgress();

                    @Override
                    public void run() {
                        Message message = handler.obtainMessage();
                        if (progress < 100) {
                            progress = progress + 1;
                            message.arg1 = progress;
                            message.what = 2;
                            handler.sendMessage(message);
                        } else {
                            timer.cancel();
                            finishWithError("导入超时,请重试");
                        }
                    }
                }, 0, 10);
            } else {
                finishWithError("导入超时,请重试");

            }
        }
    }

    /**
     * Switches to the error layout and shows the action bar icons again, so the user can leave or
     * send feedback.
     */
    private void showFailure(String failReason, String code) {
        HashMap<String, String> map = new HashMap<>();
        ViewUtil.hide(allNormalLayout);
        ViewUtil.show(allErrorLayout);
        errorIcon.setImageResource(R.drawable.er_failed);
        errorTitle.setText("导入失败");
        errorDesc.setText(failReason);
        View rlActionBar = findViewById(R.id.rlActionBar);
        rlActionBar.findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
        rlActionBar.findViewById(R.id.ivRightNew).setVisibility(View.VISIBLE);
    }

    /**
     * The caller receives PARSE_SUCCESS_CODE with the message under PARSE_FAILED_DATA_KEY;
     * ErMailBrandActivity reads that key when it gets this code for request 123.
     */
    private void finishWithError(String errorMsg) {
        Intent intent = new Intent();
        intent.putExtra(EmailConstants.PARSE_FAILED_DATA_KEY, errorMsg);//错误信息
        setResult(EmailConstants.PARSE_SUCCESS_CODE, intent);
        finish();
    }


    /**
     * Clears the current account, marks the import successful and switches to the success layout
     * with the confirm button enabled; the summary is returned later by the confirm button or
     * finishImport.
     */
    private void showSuccess(int allCount, int inCount) {
        EmailLoginHelper2.setCurrentAccount("");
        importSucceeded = true;
        ViewUtil.show(allNormalLayout);
        ViewUtil.hide(allErrorLayout);
        ViewUtil.hide(processDetailLayout);
        okButton.setEnabled(true);
        centerIcon.setImageResource(R.drawable.er_success);
        ViewUtil.hide(searchLayout);
        ViewUtil.show(successStatusLayout);
        successDesc.setText(Html.fromHtml(getResources().getString(R.string.er_has_import_bill_suc, allCount)));
        step2Icon.setImageResource(R.drawable.er_process_abled);
        step3Icon.setImageResource(R.drawable.er_step3);
    }

    private void finishWithResult(String resultData) {
        Intent intent = new Intent();
        intent.putExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY, resultData);//邮箱查询统计的返回值
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Clears the cached now_tid, starts the bound-email service, stops both timers and returns
     * RESULT_OK with the counts. For example, 2 of 3 gives
     * {"successNum":2,"totalNum":3,"type":"email"}.
     */
    public void finishWithCounts(int allCount, int inCount) {
        PreferenceCache.put("now_tid", "");
        startBoundService();
        cancelTimer(pollTimer);
        cancelTimer(progressTimer);
        String resultData = "{\"successNum\":" + inCount + ",\"totalNum\":" + allCount + ",\"type\":\"email\"}";
        finishWithResult(resultData);
    }

    /**
     * Holds the activity through a weak reference and applies progress messages on the main
     * thread.
     */
    class ProgressHandler extends Handler {
        WeakReference<Activity> activityRef;

        ProgressHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                ErMailParseActivity activity = (ErMailParseActivity) activityRef.get();

                // While parsing runs, or always in kuaidai mode, the bar shows the message's
                // value. Otherwise the first message after the end marks success, jumps to 100 and
                // stops the progress timer.
                if (activity.parseDone == false || AppHost.getLoginMode() == LoginMode.kuaidai) {
                    int pro = msg.arg1;
                    progressView.setProgress(pro);
                    activity.setSearchText(pro);
                } else {
                    activity.progressView.setmIsSuccess(true);
                    activity.progressView.setProgress(100);
                    activity.setSearchText(100);
                    activity.cancelTimer(activity.progressTimer);
                }
            }
        }
    }
}
