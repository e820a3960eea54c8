package com.jalvotra.creditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.data.BankCard;
import com.jalvotra.creditcard.data.DbHelper;
import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.task.DownloadTask;
import com.jalvotra.creditcard.task.EmailCheckListener;
import com.jalvotra.creditcard.task.EmailCheckTask;
import com.jalvotra.creditcard.task.StageResult;
import com.jalvotra.creditcard.task.TaskManager;
import com.jalvotra.creditcard.task.TaskRunner;
import com.jalvotra.creditcard.utils.BillDate;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;
import com.lanrovan.creditcardmgr.ui.view.AnalyzeAnimView;
import com.lanrovan.creditcardmgr.ui.view.AnimProgressListener;
import com.lanrovan.creditcardmgr.ui.view.CircleProgressView;
import com.lanrovan.creditcardmgr.ui.view.RecordAnimView;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The mailbox login of the bill import: an address and its password are sent to the old web site,
 * which binds the mailbox for importing its bills; a bound mailbox is kept as an EmailAccount.
 */
public class EmailLogin extends BaseView implements View.OnClickListener {
    EmailAccount emailAccount;
    View actionButton;
    EditText emailInput;
    View loginLayout;
    Timer timer;
    /** The site could not sign the user up with this mailbox (the progress page said so). */
    boolean registerFailed;
    View deleteButton;
    /** Set by the mailbox list (2: import a bound mailbox's bills) and the hand import (1): the import starts on show. */
    private int autoFlag;
    private EditText pwdEdit;
    private TextView messageText;

    public EmailLogin(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.email_login;
    }

    @Override
    protected void initUI() {
        super.initUI();
        emailInput = (EditText) findViewById(R.id.etEmail);
        pwdEdit = (EditText) findViewById(R.id.etPwd);
        messageText = (TextView) findViewById(R.id.tvMessage);
        deleteButton = findViewById(R.id.tvDelete);
        loginLayout = findViewById(R.id.llLogin);
        actionButton = findViewById(R.id.btnLogin);
        actionButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void refresh() {
        if (emailAccount != null && emailInput.length() == 0) {
            emailInput.setText(emailAccount.getEmail());
            if (autoFlag != 0) {
                // A bound mailbox: the site keeps its password, so the import is asked for by address.
                send(emailAccount.getEmail(), "");
            }
        }
    }

    /** Stops the progress page's ticking and gives it a new timer. */
    void resetTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
    }

    void showError(String error) {
        messageText.setText(error);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void setEmail(EmailAccount email) {
        this.emailAccount = email;
    }

    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            performBack();
        } else if (v.getId() == R.id.btnLogin) {
            login();
        }
    }

    private void login() {
        final String email = emailInput.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        if (!CommonUtils.isValidEmail(email)) {
            messageText.setText(R.string.emptyAccount);
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            messageText.setText(R.string.emptyPsw);
            return;
        }
        send(email, pwd);
    }

    private void send(final String email, final String pwd) {
        actionButton.setEnabled(false);
        TaskRunner.execute(new TaskRunner.Request() {
            @Override
            public String path() {
                return "/email/bind";
            }

            @Override
            public String form() throws Exception {
                return "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");
            }
        }, new TaskRunner.Listener() {
            @Override
            public void onSuccess(JSONObject data) {
                actionButton.setEnabled(true);
                if (emailAccount == null || !email.equals(emailAccount.getEmail())) {
                    emailAccount = new EmailAccount(email);
                }
                emailAccount.save();
                // The progress page takes the login form's place and follows the import.
                EmailProcess process = new EmailProcess(EmailLogin.this, getContext());
                ((ViewGroup) findViewById(R.id.flProcess)).addView(process);
                process.doStart();
                process.startEmailProcessCheckTask();
            }

            @Override
            public void onFailed(String error) {
                actionButton.setEnabled(true);
                messageText.setText(error);
            }
        });
    }

    /**
     * Progress screen for mailbox sign-in: stage 2 analyses the mailbox, stage 3 loads the bills, and
     * each stage's finish animation hands off to the next.
     */
    static class EmailProcess extends BaseView implements Animation.AnimationListener, EmailCheckListener, AnimProgressListener
    {
        private static final int NORMAL_SPEEDP = 1;
        private static final int QUICK_SPEED = 10;
        AnalyzeAnimView mAalyzeAnim;
        CircleProgressView mCircleProgress2;
        CircleProgressView mCircleProgress3;
        private View.OnClickListener mClick = new LookReasonClickListener(this);
        AnimationSet mProcessOkAnim2;
        AnimationSet mProcessOkAnim3;
        ImageView mProcessStatus2;
        ImageView mProcessStatus3;
        Animation mProcessTvAnim2;
        Animation mProcessTvAnim3;
        RecordAnimView mRecordAnim;
        DownloadTask mTask;
        BillTitleAdapter mTitleAdapter;
        ListView mTitleListView;
        private TextView mTvContent;
        private TextView mTvEmail;
        TextView mTvProcess2;
        TextView mTvProcess3;
        private ImageView mIvSuspectPrompt;
        final EmailLogin emailLogin;
        int mTotlaNum = 0;
        int mSuccNum = 0;
        int mCardNum = 0;
        int mResultNote = 0;
        /**
         * Starts at NORMAL_SPEEDP (1); stage 30, or stage 20 with no mails, switches it to QUICK_SPEED
         * (10).
         */
        int mSpeed = 1;
        boolean mIsWrong = false;

        public EmailProcess(EmailLogin emailLogin, Context context)
        {
            super(context);
            this.emailLogin = emailLogin;
        }

        // Formats a timestamp given in seconds as "year + month"; falls back to a placeholder text.
        private String getYearMouth(String timestamp)
        {
            long seconds;
            try
            {
                seconds = Long.parseLong(timestamp);
            }
            catch (Exception e)
            {
                return getContext().getString(R.string.yearmonth);
            }
            // A non-positive value counts as "no date"; otherwise seconds are turned into milliseconds
            // for BillDate.
            if (seconds < 1L)
                return getContext().getString(R.string.yearmonth);
            BillDate billDate = new BillDate(seconds * 1000L);
            int year = billDate.year;
            int month = billDate.month;
            return String.valueOf(year) + getContext().getString(R.string.year1) + month + getContext().getString(R.string.month1);
        }

        private void resultInProgress3()
        {
            this.mTitleListView.setVisibility(View.GONE);
            // A result code of 0 shows final1; any other code shows final2.
            if (this.mResultNote == 0)
            {
                findViewById(R.id.final1).setVisibility(View.VISIBLE);
                findViewById(R.id.final2).setVisibility(View.GONE);
            }
            else
            {
                findViewById(R.id.final1).setVisibility(View.GONE);
                findViewById(R.id.final2).setVisibility(View.VISIBLE);
            }
        }

        private void updateUiProcessNew(int messageResId)
        {
            findViewById(R.id.tlBindProcess).setVisibility(View.VISIBLE);
            this.mTvContent = ((TextView)findViewById(R.id.tvDialogContent));
            this.mTvEmail = ((TextView)findViewById(R.id.tvDialogEmail));
            this.mIvSuspectPrompt = ((ImageView)findViewById(R.id.ivSucceePrompt));
            this.mTvContent.setText(messageResId);
            this.mTvEmail.setText(this.emailLogin.emailAccount.getEmail());
            // On a failed registration the email line is replaced by the failure text, and EmailLogin
            // is flagged.
            if (messageResId == R.string.register_failed)
            {
                this.mIvSuspectPrompt.setImageDrawable(getResources().getDrawable(R.drawable.alert_ic));
                this.mTvEmail.setText(R.string.register_failed_desc);
                emailLogin.registerFailed = true;
            }
            new Handler().postDelayed(new HideBindNoticeTask(this), 2000L);
        }

        private void updateUiProcessfinish3()
        {
            this.mCircleProgress3.setVisibility(View.INVISIBLE);
            this.mRecordAnim.setVisibility(View.INVISIBLE);
            this.mRecordAnim.stopAnim();
            this.mProcessStatus3.setBackgroundResource(R.drawable.process_ok_big);
            this.mProcessStatus3.setVisibility(View.VISIBLE);
            this.mProcessStatus3.startAnimation(this.mProcessOkAnim3);
            this.mTvProcess3.startAnimation(this.mProcessTvAnim3);
            this.mTvProcess3.setPressed(true);
            String title = getContext().getString(R.string.backMain);
            // When flag 12 is 0 the title is left blank instead of showing the back-to-main text.
            if (AppFlags.getInt(12, 0) == 0)
                title = "";
            ((TextView)findViewById(R.id.analyzeTitle1)).setText(title);
            findViewById(R.id.llLoadBill).setVisibility(View.GONE);
            // mTotlaNum is only set at stage 30, so if that stage never arrived this shows the no-bill
            // prompt.
            if (this.mTotlaNum > 0)
            {
                resultInProgress3();
                findViewById(R.id.llLoadBill2).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.cardNum)).setText(String.valueOf(this.mCardNum));
                ((TextView)findViewById(R.id.billNum)).setText(String.valueOf(this.mSuccNum));
            }
            else
            {
                TextView loadTitle = (TextView)findViewById(R.id.loadTitle1);
                loadTitle.setText(getContext().getString(R.string.noBillPrompt3));
                loadTitle.setVisibility(View.VISIBLE);
            }
        }

        void downloadDatas(EmailAccount account)
        {
            // Alarm handling is switched off before the download task is queued.
            CreditcardAlarmReceiver.enabled = false;
            this.mTask = new DownloadTask(new DownloadListener(this), new DownloadDoneTask(this));
            TaskManager.getInstance().addTask(this.mTask);
        }

        @Override
        protected int getLayoutResId()
        {
            return R.layout.email_login_process;
        }

        @Override
        protected void initUI()
        {
            super.initUI();
            Context context = getContext();
            // Animations are loaded once and reused if initUI runs again; the listener is attached
            // again every time.
            if (this.mProcessOkAnim2 == null)
                this.mProcessOkAnim2 = ((AnimationSet)AnimationUtils.loadAnimation(context, R.anim.email_process_anim));
            this.mProcessOkAnim2.setAnimationListener(this);
            if (this.mProcessOkAnim3 == null)
                this.mProcessOkAnim3 = ((AnimationSet)AnimationUtils.loadAnimation(context, R.anim.email_process3_anim));
            this.mProcessOkAnim3.setAnimationListener(this);
            if (this.mProcessTvAnim2 == null)
                this.mProcessTvAnim2 = AnimationUtils.loadAnimation(context, R.anim.email_process_text_anim);
            if (this.mProcessTvAnim3 == null)
                this.mProcessTvAnim3 = AnimationUtils.loadAnimation(context, R.anim.email_process_text_anim);
            this.mCircleProgress2 = ((CircleProgressView)findViewById(R.id.circleProgress2));
            this.mCircleProgress2.setAnimProgresssListener(this);
            this.mAalyzeAnim = ((AnalyzeAnimView)findViewById(R.id.analyzeAnim));
            this.mProcessStatus2 = ((ImageView)findViewById(R.id.ivProcessStatus2));
            this.mCircleProgress3 = ((CircleProgressView)findViewById(R.id.circleProgress3));
            this.mCircleProgress3.setAnimProgresssListener(this);
            this.mRecordAnim = ((RecordAnimView)findViewById(R.id.recordAnim));
            this.mProcessStatus3 = ((ImageView)findViewById(R.id.ivProcessStatus3));
            this.mCircleProgress3.setVisibility(View.INVISIBLE);
            this.mRecordAnim.setVisibility(View.INVISIBLE);
            this.mProcessStatus3.setBackgroundResource(R.drawable.record_before_ic);
            this.mProcessStatus3.setVisibility(View.VISIBLE);
            this.mTvProcess2 = ((TextView)findViewById(R.id.tvProcess2));
            this.mTvProcess3 = ((TextView)findViewById(R.id.tvProcess3));
            findViewById(R.id.tvProcess1).setPressed(true);
            this.mTvProcess2.setPressed(false);
            this.mTvProcess3.setPressed(false);
            this.mAalyzeAnim.startAnim();
            this.mProcessStatus2.setVisibility(View.INVISIBLE);
            findViewById(R.id.lookReason).setOnClickListener(this.mClick);
            this.mTitleListView = ((ListView)findViewById(R.id.lvBill));
            int messageResId;
            // Pending registration/bind result left by the previous screen
            switch (AppFlags.getInt(24, -1))
            {
            case 1:
                messageResId = R.string.register_finish;
                break;
            case 2:
                messageResId = R.string.bind_finish;
                break;
            case 3:
                messageResId = R.string.register_failed;
                break;
            default:
                messageResId = -1;
                break;
            }
            AppFlags.setInt(24, -1);
            if (messageResId != -1)
                updateUiProcessNew(messageResId);
        }

        @Override
        public boolean isContinueProcess()
        {
            return isShowInWindow();
        }

        @Override
        public void onAnimProgressChange(CircleProgressView circleProgressView, int progress)
        {
            // Fires at one below the maximum, not at the maximum. The view id decides which stage
            // ends.
            if (progress >= -1 + circleProgressView.getMaxProgress())
            {
                switch (circleProgressView.getId())
                {
                case R.id.circleProgress3:
                    updateUiProcessfinish3();
                    break;
                case R.id.circleProgress2:
                    updateUiProcessfinish2();
                    break;
                default:
                    break;
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // End of stage 3's check animation: the next step is posted 2 s later. End of stage 2's:
            // the download starts only if the account has a positive id.
            if (this.mProcessOkAnim3.equals(animation))
            {
                postDelayed(new GoHomeTask(this), 2000L);
            }
            else if ((this.mProcessOkAnim2.equals(animation)) && (this.emailLogin.emailAccount != null) && (this.emailLogin.emailAccount.getId() > 0L))
            {
                downloadDatas(this.emailLogin.emailAccount);
                post(new StartBillLoadingTask(this));
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
        }

        @Override
        public void onStageChange(int stage, int totalNum, int succNum, ArrayList titles, String lastTime, StageResult result)
        {
            // Late task callbacks are dropped once the view is no longer in a window.
            if (!isShowInWindow())
                return;
            this.mResultNote = result.resultCode;
            if (!result.isSuccess())
            {
                this.mIsWrong = true;
                findViewById(R.id.lvBill).setVisibility(View.GONE);
                findViewById(R.id.final1).setVisibility(View.GONE);
                findViewById(R.id.final2).setVisibility(View.VISIBLE);
            }
            else
            {
                ((TextView)findViewById(R.id.emailNum)).setText(String.valueOf(succNum));
                ((TextView)findViewById(R.id.tvLastTime)).setText(getYearMouth(lastTime));
                // The bill title list appears only after the circle passes 5 or the stage goes past
                // 10. The adapter is created once and then only refilled.
                if (this.mCircleProgress2.getProgress() > 5 || stage > 10)
                {
                    if (this.mTitleAdapter == null)
                    {
                        findViewById(R.id.loadTitle1).setVisibility(View.GONE);
                        findViewById(R.id.analyzeTitle1).setVisibility(View.VISIBLE);
                        findViewById(R.id.llLoadBill).setVisibility(View.VISIBLE);
                        // With an empty title list no adapter is made, so the next callback tries
                        // again.
                        if (titles.size() > 0)
                        {
                            this.mTitleAdapter = new BillTitleAdapter(getContext(), titles);
                            this.mTitleListView.setAdapter(this.mTitleAdapter);
                            this.mTitleListView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        this.mTitleAdapter.setData(titles);
                        this.mTitleAdapter.notifyDataSetChanged();
                        this.mTitleListView.invalidateViews();
                    }
                }
                switch (stage)
                {
                default:
                    break;
                // Stage 30 jumps the circle to half of its maximum and speeds it up, and it stores the
                // final counts used by stage 3.
                case 30:
                    this.mCircleProgress2.setProgress(this.mCircleProgress2.getMaxProgress() / 2);
                    this.mSpeed = 10;
                    this.mTotlaNum = totalNum;
                    this.mSuccNum = succNum;
                    break;
                case 20:
                    // The zero check also keeps the ratio below from dividing by zero.
                    if (totalNum == 0)
                    {
                        this.mCircleProgress2.setProgress(this.mCircleProgress2.getMaxProgress() / 2);
                        this.mSpeed = 10;
                    }
                    else
                    {
                        // This is a percentage with a floor of 5. For example, 3 of 40 gives 7, and 1
                        // of 40 gives 2, which is raised to 5.
                        int percent = (int)((float)succNum / totalNum * 100.0F);
                        if (percent < 5)
                            percent = 5;
                        this.mCircleProgress2.setProgress(percent);
                    }
                    break;
                }
            }
        }

        @Override
        protected void refresh()
        {
        }

        void startEmailProcessCheckTask()
        {
            updateUiProcess2();
            if (this.emailLogin.emailAccount != null)
            {
                // An id that is not positive is looked up by email address. If it is still not
                // positive, an error is reported and no check task starts.
                if (this.emailLogin.emailAccount.getId() <= 0L)
                    this.emailLogin.emailAccount.setId(EmailAccount.getEmailId(this.emailLogin.emailAccount.getEmail()));
                if (this.emailLogin.emailAccount.getId() <= 0L)
                    this.emailLogin.showError("Can't find email!");
                else
                    EmailCheckTask.start(this.emailLogin.emailAccount.getId(), this);
            }
        }

        void updateUiProcess2()
        {
            this.emailLogin.loginLayout.setVisibility(View.GONE);
            this.emailLogin.actionButton.setEnabled(true);
            this.emailLogin.resetTimer();
            // The tick period is 30000 / max ms, so a full circle takes about 30 s. For example, max
            // 100 gives 300 ms. The division is integer division.
            this.emailLogin.timer.schedule(new AnalyzeProgressTick(this), 0L, 30000 / this.mCircleProgress2.getMaxProgress());
        }

        void updateUiProcess3()
        {
            this.mProcessStatus3.setVisibility(View.INVISIBLE);
            this.mCircleProgress3.setVisibility(View.VISIBLE);
            this.mRecordAnim.setVisibility(View.VISIBLE);
            this.mRecordAnim.startAnim();
            this.emailLogin.resetTimer();
            this.emailLogin.timer.schedule(new LoadProgressTick(this), 0L, 30000 / this.mCircleProgress3.getMaxProgress());
        }

        void updateUiProcessfinish2()
        {
            this.mProcessStatus2.setVisibility(View.VISIBLE);
            this.mProcessStatus2.setBackgroundResource(R.drawable.process_ok_big);
            this.mProcessStatus2.startAnimation(this.mProcessOkAnim2);
            this.mTvProcess2.startAnimation(this.mProcessTvAnim2);
            this.mCircleProgress2.setVisibility(View.INVISIBLE);
            this.mAalyzeAnim.setVisibility(View.INVISIBLE);
            this.mAalyzeAnim.stopAnim();
            this.mTvProcess2.setPressed(true);
            ((TextView)findViewById(R.id.analyzeTitle1)).setText(getContext().getString(R.string.analyzePromptX));
        }

        /** "Why": the help page on bills that could not be imported. */
        static class LookReasonClickListener implements View.OnClickListener {
            final EmailProcess process;

            LookReasonClickListener(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void onClick(View v) {
                process.getContext().startActivity(new Intent(process.getContext(), FailImportBill.class));
            }
        }

        /** The import is over: back to the home page, which reads the cards again. */
        static class GoHomeTask implements Runnable {
            final EmailProcess process;

            GoHomeTask(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.emailLogin.goHome();
            }
        }

        /** The mailbox is read: the bill loading stage starts. */
        static class StartBillLoadingTask implements Runnable {
            final EmailProcess process;

            StartBillLoadingTask(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.updateUiProcess3();
            }
        }

        /** A tick of the stage's circle: it moves on by the page's speed and stops one short of full (the stage's end), or when the check failed. */
        static class AnalyzeProgressTick extends TimerTask {
            final EmailProcess process;

            AnalyzeProgressTick(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.post(new Runnable() {
                    @Override
                    public void run() {
                        CircleProgressView circle = process.mCircleProgress2;
                        int last = circle.getMaxProgress() - 1;
                        if (process.mIsWrong || circle.getProgress() >= last) {
                            cancel();
                            return;
                        }
                        circle.setProgress(Math.min(last, circle.getProgress() + process.mSpeed));
                    }
                });
            }
        }

        /** A tick of the stage's circle: it moves on by the page's speed and stops one short of full (the stage's end), or when the check failed. */
        static class LoadProgressTick extends TimerTask {
            final EmailProcess process;

            LoadProgressTick(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.post(new Runnable() {
                    @Override
                    public void run() {
                        CircleProgressView circle = process.mCircleProgress3;
                        int last = circle.getMaxProgress() - 1;
                        if (process.mIsWrong || circle.getProgress() >= last) {
                            cancel();
                            return;
                        }
                        circle.setProgress(Math.min(last, circle.getProgress() + process.mSpeed));
                    }
                });
            }
        }

        /** The sign-up or bind notice has been read: it goes. */
        static class HideBindNoticeTask implements Runnable {
            final EmailProcess process;

            HideBindNoticeTask(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.findViewById(R.id.tlBindProcess).setVisibility(View.GONE);
            }
        }

        /** The user's data came down: the cards now held are counted; a failure is noted for the result. */
        static class DownloadListener implements TaskRunner.Listener {
            final EmailProcess process;

            DownloadListener(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void onSuccess(JSONObject data) {
                process.mCardNum = DbHelper.deserializeFromDb(BankCard.class).size();
            }

            @Override
            public void onFailed(String error) {
                process.mResultNote = 1;
            }
        }

        /** The download is over: the loading circle hurries to its end. */
        static class DownloadDoneTask implements Runnable {
            final EmailProcess process;

            DownloadDoneTask(EmailProcess process) {
                this.process = process;
            }

            @Override
            public void run() {
                process.mSpeed = 10;
                process.mCircleProgress3.setProgress(process.mCircleProgress3.getMaxProgress() / 2);
            }
        }
    }
}
