/*
 * Tracks a server-side parse of a mailbox's bills, animating a progress bar and polling the real
 * status until the parse succeeds, fails or times out. Two timers start in initViews. statusTimer
 * calls queryParseStatus every 10 seconds, and pollTimer ticks every second, posting its counter
 * to progressHandler for display. Each status reply goes to updateProgress, which at stage 30
 * shows success or failure. It also declares a timeout once the one-second ticks have run 30 times
 * past their 90-tick cap. The parseFinished flag, set by completion, request error or timeout, is
 * read by the handler, updateProgress and onBackPressed to stop progress and allow leaving.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.service.BoundEmailService;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.vo.Email;
import com.lanrovan.creditcardmgr.vo.ParseStatus;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.Analytics;
import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.AppContext;
import unnamed.FileCache;
import unnamed.EmailCache;
import unnamed.EmailResultEvent;
import unnamed.ExtraKeys;
import unnamed.ImportDoneEvent;
import unnamed.IntentHelper;
import unnamed.JsonConverter;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.ViewUtil;

public class EmailParseActivity extends BaseParseActivity implements View.OnClickListener {
    /**
     * Once true, the handler's next tick pins the bar at 100 and cancels pollTimer, and back
     * presses start to work.
     */
    protected boolean parseFinished;
    protected int progressDelay = 3000;
    protected Timer pollTimer;
    protected Timer statusTimer;
    /**
     * Counts one-second ticks after pollTimer's counter reached 90, so it hits 30 about 120
     * seconds after start; it is only checked when a status reply arrives, so the timeout shows on
     * the first reply after that point.
     */
    protected int timeoutCount;
    private String email;
    public FileCache prefs;
    /**
     * Becomes true only in showSuccess, and decides whether leaving posts the result events.
     */
    private boolean importSuccess = false;
    /**
     * Created during construction on the main thread, so messages sent from the timer thread are
     * handled where views may be touched; only what == 2 is handled.
     */
    protected Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 2:
                    if (parseFinished) {
                        progressView.setmIsSuccess(true);
                        progressView.setProgress(100);
                        showProgress(100);
                        cancelTimer(pollTimer);
                    } else {
                        // arg1 is pollTimer's tickCount, capped at 90, so the shown value stays at
                        // or below 90 until parseFinished is set.
                        int progress = message.arg1;
                        showProgress(progress);
                    }
                    break;
            }
        }
    };

    /**
     * Posts result -1 and an ImportDoneEvent on the app event bus, then finishes; called after a
     * successful import and from the action button.
     */
    private void cancelImport() {
        AppContext.getEventBus().post(new EmailResultEvent(-1));
        AppContext.getEventBus().post(new ImportDoneEvent());

        finish();
    }

    public boolean hasBackButton() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The email may stay null, in which case saveBoundEmail writes nothing.
            email = intent.getStringExtra("key_email");
        }

        saveBoundEmail();
        initViews();

    }

    /**
     * 初始化views
     */
    private void initViews() {
        setupToolbar();
        prefs = FileCache.get(this);
        ViewUtil.show(this.findViewById(R.id.parse_result_layout));
        ViewUtil.hide(this.findViewById(R.id.parse_progress_layout));

        findViewById(R.id.email_parse_exit_image).setOnClickListener(this);
        findViewById(R.id.exit_button).setOnClickListener(this);
        actionButton.setOnClickListener(this);

        timeoutCount = 0;

        statusTimer = new Timer();
        // Both timers start with zero delay, so a status query and the first tick go out at once.
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                queryParseStatus();
            }
        }, 0, 10 * 1000);

        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            private int tickCount = 0;

            @Override
            public void run() {
                Message message = progressHandler.obtainMessage();

                // Example: after 95 ticks tickCount is 90 and timeoutCount is 5.
                if (tickCount < 90) {
                    tickCount++;
                } else {
                    timeoutCount++;
                }
                message.arg1 = tickCount;

                message.what = 2;
                progressHandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    private void setupToolbar() {
        getNavigator().setTitleRes(R.string.email_parse_title, R.color.globalTxtBlack);
        // Navigation stays disabled (no back icon) until showFailure enables it again.
        getNavigator().setLeftItem(R.id.toolbar_back, 0, 0);
    }

    /**
     * Adds the email at the front of the cached bound list only if no entry has the same address,
     * then passes the whole list as JSON to ThreadHelper.startSaveFile for bound_email.json; an
     * empty or already bound email causes no write.
     */
    private void saveBoundEmail() {
        JsonConverter parser = new JsonConverter();
        ArrayList<Email> boundEmailList = EmailCache.getBoundEmails();
        if (boundEmailList == null) {
            boundEmailList = new ArrayList<>();
        }

        if (!TextUtils.isEmpty(email)) {
            boolean hasEmail = false;

            for (Email localBoundEmail : boundEmailList) {
                if (localBoundEmail != null && email.equals(localBoundEmail.getEmail())) {
                    hasEmail = true;
                    break;
                }
            }

            if (!hasEmail) {
                boundEmailList.add(0, new Email(email, System.currentTimeMillis()));
                ThreadHelper.startSaveFile(parser.toJson(boundEmailList), "bound_email.json");
            }
        }
    }

    private void startBoundEmailService() {
        startService(new Intent(this, BoundEmailService.class));
    }

    public void queryParseStatus() {
        // The email is read from the intent's key_email extra again rather than from the email
        // field.
        CreditCardApi.getInstance(this).queryParseStatus(getIntent().getStringExtra("key_email"),
                new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        ParseStatus resp = (ParseStatus) response;
                        handleStatus(resp);
                    }

                    public void handleStatus(ParseStatus parseStatus) {
                        Logger.debug("TAG", "queryParseStatus:" + parseStatus.toString());
                        updateProgress(parseStatus);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(final WacError err) {
                        Logger.info("TAG", "queryParseStatus:" + err.getMessage());

                        // Any request error ends the parse: status polling stops, and pollTimer
                        // keeps ticking until the handler sees the flag and cancels it.
                        parseFinished = true;
                        cancelTimer(statusTimer);

                        // Posting through progressView runs the failure display on the UI thread
                        // after 300 ms, using the server's message or, if empty, the no-bill
                        // string.
                        progressView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String errorMessage;

                                if (!StringUtils2.isNullOrEmpty(err.getMessage())) {
                                    errorMessage = err.getMessage();
                                } else {
                                    errorMessage = getResources().getString(R.string.email_parse_no_bill);
                                }

                                showFailure(errorMessage, "error");
                            }
                        }, 300l);
                    }
                });
    }

    @Override
    public boolean setItemTextColorRes(int viewId) {

        switch (viewId) {
            case R.id.toolbar_back:
                exitPage();
                break;
        }

        return super.setItemTextColorRes(viewId);
    }

    @Override
    public void onClick(View v) {

        // The targets differ in what they post: the exit image goes through exitPage, the exit
        // button goes home and posts EXIT, and the action button starts BoundEmailService then
        // posts -1 and ImportDoneEvent; all three cancel both timers first.
        switch (v.getId()) {
            case R.id.email_parse_exit_image:
                cancelTimer(statusTimer);
                cancelTimer(pollTimer);
                exitPage();
                break;
            case R.id.exit_button:
                cancelTimer(statusTimer);
                cancelTimer(pollTimer);

                ExtraKeys.goHome(this);

                AppContext.getEventBus().post(new EmailResultEvent(EmailResultEvent.EXIT));

                finish();
                break;
            case R.id.action_button:
                cancelTimer(statusTimer);
                cancelTimer(pollTimer);
                startBoundEmailService();
                cancelImport();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer(pollTimer);
        cancelTimer(statusTimer);
    }

    @Override
    public void onBackPressed() {
        // 用户准备返回
        if (pollTimer == null || parseFinished) {
            // Back does nothing while the parse is running; once finished, exitPage may post
            // events and finish, and super then handles the press as well.
            exitPage();
            super.onBackPressed();
        }
    }

    /**
     * Only a successful import posts the result events; otherwise the page just closes.
     */
    private void exitPage() {
        if (importSuccess) {
            cancelImport();
        } else {
            finish();
        }
    }

    /**
     * Accepts null, and Timer.cancel has no further effect on an already cancelled timer, so the
     * repeated cancels across paths are harmless.
     */
    protected void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    protected void updateProgress(ParseStatus parseStatus) {
        // The hint shows the total count on every reply, including replies before completion.
        hintText.setText(Html.fromHtml(IntentHelper.getString(R.string.email_parse_hint, parseStatus.getTolNum())));

        // Stage 30 marks completion; the success event and both preference flags are written
        // before the success count is checked, so they are set even when no bill parsed.
        if (parseStatus.getStage() == 30) {
            Analytics.onEvent("MAIL_IMPORT_SUCCESS");
            prefs.putBoolean("need_loaded", Boolean.valueOf(true));
            prefs.putBoolean("HAS_IMPORT_CARD_THIS_TIME", Boolean.valueOf(true));
            parseFinished = true;
            cancelTimer(statusTimer);

            if (parseStatus.getSuccNum() == 0) {
                // A zero success count is shown as a no_result failure even when the total is
                // nonzero.
                showFailure(getResources().getString(R.string.email_parse_no_bill), "no_result");
            } else {
                showSuccess(parseStatus.getTolNum(), parseStatus.getSuccNum());
            }
        }

        // Skipped if stage 30 already set parseFinished in this same call; removeMessages drops
        // ticks already queued so the bar does not move after the failure shows.
        if (!parseFinished && timeoutCount >= 30) {
            parseFinished = true;
            cancelTimer(statusTimer);
            cancelTimer(pollTimer);
            progressHandler.removeMessages(2);
            showFailure("导入超时,请重试", "time_out");
        }
    }

    /**
     * Failure text goes into successPanel and the status views while progressPanel is hidden, and
     * showSuccess does the reverse; the back icon is restored here.
     */
    private void showFailure(String tip, String errorType) {
        Analytics.onEventWithLabel("MAIL_IMPORT_FAILURE", errorType);
        ViewUtil.hide(progressPanel);
        ViewUtil.show(successPanel);
        statusIcon.setImageResource(R.drawable.email_parse_failed);
        statusTitle.setText("导入失败");
        statusMessage.setText(tip);
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
    }

    private void showSuccess(int tolNum, int succNum) {
        Analytics.onEvent("IMPORT_PARSE_COMPLETE");
        // The entry type is reported once and then removed, so a later import does not report it
        // again.
        if (this.prefs.getString("bind_card_in_type") != null) {
            Analytics.onEventWithLabel("BIND_IN", this.prefs.getString("bind_card_in_type"));
            Logger.info("BIND_IN", this.prefs.getString("bind_card_in_type"));
            this.prefs.remove("bind_card_in_type");
        }

        importSuccess = true;

        ViewUtil.show(progressPanel);
        ViewUtil.hide(successPanel);
        // The action button is enabled only on success.
        actionButton.setEnabled(true);
        progressIcon.setImageResource(R.drawable.email_parse_done);
        ViewUtil.hide(introPanel);
        ViewUtil.show(errorPanel);

        bottomHint.setText(Html.fromHtml(IntentHelper.getString(R.string.email_parse_done, tolNum, succNum)));
        stepIconOne.setImageResource(R.drawable.email_parse_done);
        stepIconTwo.setImageResource(R.drawable.email_parse_done);

        // The flag's key joins a fixed prefix with the email, giving each mailbox its own entry,
        // and the expiry argument passed is 7200.
        prefs.putBooleanWithExpiry("qq_refresh_wrong" + email, Boolean.valueOf(true), 7200);
    }
}
