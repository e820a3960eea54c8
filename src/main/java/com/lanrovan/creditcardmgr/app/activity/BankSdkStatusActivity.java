/*
 * Shows the progress of an online-banking bill import and reacts when it finishes, using import
 * state that it observes from ImportService. onCreate reads the intent extras, sets up the views
 * and starts a one-second Timer that counts elapsedSeconds while not paused. onResume subscribes
 * through loadActuators and onPause drops the subscription. Each emission goes through
 * handleActuator, which shows success, failure, interruption or progress. Once a final state is
 * shown, importFinished stays set and later emissions are ignored until restartImport clears it.
 * Where the user goes afterwards depends on comeFromCredit and the static sourcePageCode.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;
import com.lanrovan.creditcardmgr.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActuatorLoader;
import unnamed.Actuator;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.EmailResultEvent;
import unnamed.ImportDoneEvent;
import unnamed.ImportProgressInfo;
import unnamed.ImportService;
import unnamed.Logger;
import unnamed.LocalStore;
import rx.functions.Action1;
import unnamed.ServiceLocator;
import rx.Subscription;
import unnamed.Subscriptions;
import unnamed.ViewUtil;

public class BankSdkStatusActivity extends BaseParseActivity implements View.OnClickListener {
    //来源页面代码，默认为-1
    public static int sourcePageCode = -1;
    /**
     * Entry to observe when the screen was not opened with comeFromCredit; loadActuators watches
     * this single entry only when it is above zero and otherwise watches the whole list.
     */
    public static long pendingEntryId = -1;
    /**
     * Intent extra keys, read in onCreate and written again in onActivityResult when this screen
     * relaunches itself for a new entry.
     */
    public static String comeFromCreditKey="comeFromCredit";
    public static String entryIdKey ="entryId";
    private Subscription subscription;
    private LocalStore store;
    private ImportService importService;

    private ActuatorLoader loader;
    private boolean comeFromCredit;

    private long entryId;

    private Timer timer;

    private TimerTask timerTask;
    /**
     * With a period of 1000 ms, elapsedSeconds counts whole seconds, so the 120 limit in
     * handleActuator is about two minutes of unpaused time.
     */
    private final int tickIntervalMs=1000;

    private int importStatus=0;
    //导入是否完成
    boolean importFinished = false;

    //导入是不是成功
    private boolean importSucceeded = false;
    /**
     * Incremented on the Timer's own thread and read in handleActuator whenever the service emits.
     */
    int elapsedSeconds;
    long actuatorId=-1;
    /**
     * Set in onPause and by showInterrupted so the Timer stops counting, and cleared in onResume
     * and resetState.
     */
    boolean paused=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // False when there is no intent or the extra is absent.
        comeFromCredit = intent != null && intent.getBooleanExtra(comeFromCreditKey,false);
        entryId = intent ==null?-1:intent.getLongExtra(entryIdKey,-1);
        store = LocalStore.getInstance(this);
        initViews();
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                if(!paused) {
                    elapsedSeconds++;
                }

            }
        };
        // A zero delay makes the first tick run at once, so elapsedSeconds is already 1 right
        // after start.
        timer.schedule(timerTask, 0, tickIntervalMs);
    }

    private void initViews() {
        setupActionBar();
        ViewUtil.show(findViewById(R.id.import_failure_top));
        ViewUtil.hide(findViewById(R.id.import_failure_bottom));
        findViewById(R.id.import_failure_re_import).setOnClickListener(this);
        findViewById(R.id.import_failure_retry_login).setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // importFinished is still false here, so a null actuator only resets importStatus and
        // changes no views.
        handleActuator(null);
        loginButtonLabel.setText("登录网银");
        importButtonLabel.setText("导入网银");
        ((ImageView)findViewById(R.id.icon_login_button))
                .setImageResource(R.drawable.ic_import);
        hintText.setVisibility(View.GONE);
        bottomHint.setVisibility(View.GONE);
    }

    protected void setupActionBar() {
        getNavigator().setTitleRes(R.string.uploading_new_itme, 0);
        getNavigator().setRightItem(R.id.action_more, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.action_button:
                goBackToCreditGuard();
                break;
            // Retry-login restarts the import in place, while re-import leaves through
            // handleFailure.
            case R.id.import_failure_retry_login:
                restartImport();
                break;
            case R.id.import_failure_re_import:
                Analytics.onEvent("IMPORT_FAILURE_PAGE_REPEAT_IMPORT");
                handleFailure();
            default:
                break;
        }
    }

    /**
     * Asks the service to retry and then clears the finished latch and the counter. A Timer is
     * built only when cancelTimers has removed it, as after a timeout, so two Timers never count
     * at once.
     */
    private void restartImport() {
        ServiceLocator.getInstance().getService(ImportService.class).retry();
        resetState();
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(!paused) {
                        elapsedSeconds++;
                    }
                }
            };
            timer.schedule(timerTask, 0, tickIntervalMs);
        }
    }

    /**
     * Null checks let this run more than once, for example after a timeout and again in onDestroy.
     */
    private void cancelTimers() {
        if(timerTask !=null){
            timerTask.cancel();
            timerTask =null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * The action_more item gets its icon only in showImportFailure and showInterrupted; selecting
     * it leaves through handleFailure.
     */
    @Override
    public boolean setItemTextColorRes(int itemId) {
        if (itemId == R.id.action_more) {
            handleFailure();
        }
        return super.setItemTextColorRes(itemId);
    }

    /**
     * Back is swallowed while the import runs because super is never called. Afterwards it goes
     * forward on success and leaves through handleFailure otherwise.
     */
    @Override
    public void onBackPressed() {
        if (importFinished) {
            if (importSucceeded) {
                goBackToCreditGuard();
            } else {
                handleFailure();
            }
        }
    }

    @Override
    protected void onResume() {
        // Any earlier subscription is dropped first, so at most one observer feeds handleActuator
        // at a time.
        Subscriptions.unsubscribe(subscription);
        if(loader==null){
            loader=new ActuatorLoader(this);
        }
        if(importService==null) {
            importService=ServiceLocator.getInstance().getService(ImportService.class);
        }
        Logger.debug("xike","onResume");
        paused=false;
        loadActuators();
        super.onResume();
    }


    @Override
    protected void onPause() {
        Subscriptions.unsubscribe(subscription);
        subscription=null;
        paused=true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimers();
    }

    /**
     * Chooses the entry to watch. For example, extra entryId 42 with comeFromCredit true observes
     * entry 42 alone. An id of zero or below observes the list instead and uses its first element.
     */
    private void loadActuators(){
        final long id;
        if(comeFromCredit){
            id=entryId;
        }else{
            id = pendingEntryId;
        }
        if(id >0){
            subscription= importService.observeActuator(id).subscribe(new Action1<Actuator>() {
                    @Override
                    public void call(Actuator actuator) {
                        Logger.debug("xike","actuator" + actuator);
                        // A null emission shows the error toast only once and then sets the latch,
                        // so back becomes active and later emissions are ignored.
                        if(actuator!=null){
                            handleActuator(actuator);
                        }else {
                            if (!importFinished) {
                                AppContext.showToast("返回数据有误,请重试");
                                importFinished = true;
                            }
                            Logger.debug("xike","finish");
                        }
                    }
                });
        }else{
            subscription= importService.observeActuators().subscribe(new Action1<List<Actuator>>() {
                @Override
                public void call(List<Actuator> baaNbkLoginActuators) {
                    Logger.debug("xike","baaNbkLoginActuators" + baaNbkLoginActuators);
                    // An empty or null list is handled the same way as a null single actuator.
                    if(baaNbkLoginActuators!=null&&baaNbkLoginActuators.size()>0){
                        Actuator actuator=baaNbkLoginActuators.get(0);
                        actuatorId=actuator.getId();
                        handleActuator(actuator);
                    }else {
                        if (!importFinished) {
                            AppContext.showToast("返回数据有误,请重试");
                            importFinished = true;
                        }
                        Logger.debug("xike","finish");
                    }
                }
            });
        }
    }

    /**
     * Expired actuators and ones without a state or status are ignored. The timeout check comes
     * before the status switch, so once more than 120 unpaused seconds have passed, any emission,
     * even a success, shows the timeout failure and stops the Timer.
     */
    private void handleActuator(Actuator actuator){
        //导入完成的话就不应该在更新状态了
        if(importFinished){
            return;
        }
        importStatus=0;
        if (actuator != null && !actuator.isExpired() && actuator.getState() != null
                && actuator.getState().status != null) {
            if (elapsedSeconds > 120) {
                showImportFailure("导入超时,请重试");
                cancelTimers();
            } else {
                switch (actuator.getState().status) {
                    case ImportFailure:
                        importStatus=3;
                        Analytics.onEvent("IMPORT_FAILURE_PAGE_NETBANK_IMPORT");
                        Analytics.onEvent("NETBANK_IMPORT_FAILURE");
                        // For a failure, detail holds the message shown to the user.
                        showImportFailure(actuator.getState().detail.getMessage());
                        break;
                    case ImportSuccessful:
                        Analytics.onEvent("NETBANK_IMPORT_SUCCESS");
                        // These flags are left in LocalStore for other screens to read after this
                        // import.
                        store.put("need_loaded",Boolean.valueOf(true));
                        store.put("HAS_IMPORT_CARD_THIS_TIME",true);
                        importStatus=3;
                        onImportSuccess();
                        break;
                    case SuspendedImportProgress:
                        importStatus=2;
                        showInterrupted();
                        break;
                    case ImportProgress:
                        // Progress keeps the latch open. The cast to int truncates, so a
                        // fractional progress such as 57.8 shows as 57.
                        importFinished = false;
                        if (actuator.getState().detail != null && actuator.getState().detail instanceof ImportProgressInfo) {
                            showProgress((int) ((ImportProgressInfo) actuator.getState().detail).getProgress());
                        }
                        break;
                }
            }

        }
    }



    /**
     * Sets both flags so that back and the action button reach goBackToCreditGuard.
     * bind_card_in_type is reported once and then removed, so a later success does not report it
     * again.
     */
    private void onImportSuccess() {
        importFinished = true;
        importSucceeded = true;
        Analytics.onEvent("IMPORT_PARSE_COMPLETE");
        if (store.get("bind_card_in_type") != null) {
            Analytics.onEventWithValue("BIND_IN", store.get("bind_card_in_type"));
            Logger.info("BIND_IN", store.get("bind_card_in_type"));
            store.remove("bind_card_in_type");
        }
        progressView.setmIsSuccess(true);
        progressView.setProgress(100);
        showProgress(100);
        ViewUtil.show(successPanel);
        ViewUtil.hide(progressPanel);
        actionButton.setEnabled(true);
        progressIcon.setImageResource(R.drawable.ic_progress_1);
        ViewUtil.show(introPanel);
        ViewUtil.hide(errorPanel);
        bottomHint.setText("账单导入完成");
        stepIconOne.setImageResource(R.drawable.ic_notice_circle_normal);
        stepIconTwo.setImageResource(R.drawable.ic_import_progress);
    }

    /**
     * Sets the latch without success, so back leads to handleFailure. It shows the retry-login
     * button rather than re-import and gives action_more its icon.
     */
    private void showImportFailure(String errorMsg) {
        importFinished = true;
        importSucceeded = false;
        ViewUtil.show(progressPanel);
        ViewUtil.hide(successPanel);
        ViewUtil.show(findViewById(R.id.import_failure_retry_login));
        ViewUtil.hide(findViewById(R.id.import_failure_re_import));
        statusIcon.setImageResource(R.drawable.ic_failure);
        statusTitle.setText("导入失败");
        statusMessage.setText(errorMsg);
        getNavigator().setRightItem(R.id.action_more, 0, R.drawable.ic_action_more);
    }

    /**
     * Unlike a failure, this also pauses the counter and offers re-import instead of retry-login.
     */
    private void showInterrupted() {
        importFinished = true;
        paused=true;
        importSucceeded = false;
        ViewUtil.show(progressPanel);
        ViewUtil.hide(successPanel);
        ViewUtil.show(findViewById(R.id.import_failure_re_import));
        ViewUtil.hide(findViewById(R.id.import_failure_retry_login));
        statusIcon.setImageResource(R.drawable.ic_failure_2);
        statusTitle.setText("连接中断");
        statusMessage.setText(R.string.import_interrupt);
        getNavigator().setRightItem(R.id.action_more, 0, R.drawable.ic_action_more);
    }


    /**
     * Clears the latch and zeroes the counter so that handleActuator processes emissions again and
     * the 120-second limit starts over.
     */
    private void resetState() {
        importFinished = false;
        paused=false;
        elapsedSeconds = 0;
        importSucceeded = false;
        ViewUtil.hide(progressPanel);
        ViewUtil.show(successPanel);
        getNavigator().setRightItem(R.id.action_more, 0, 0);
    }

    /**
     * From the credit flow it posts results and finishes. Otherwise it leaves only for source
     * codes 1 or 3; any other code keeps the user on this screen.
     */
    private void goBackToCreditGuard() {
        if (comeFromCredit) {
            finishWithCancel();
        } else {
            if (sourcePageCode == 1||sourcePageCode == 3) {
                Intent intent = new Intent(this, CreditGuardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * From the credit flow it opens ImportContainerActivity and posts a canceled result. Otherwise
     * any positive source code returns to CreditGuardActivity, and code 3 is passed on as
     * extra_to_page_code.
     */
    private void handleFailure() {
        Logger.info("checkANR", "handleFail");
        if (comeFromCredit) {
            startActivity(new Intent(this, ImportContainerActivity.class));
            Logger.info("checkANR", "comeFromCredit");
            AppContext.getEventBus().post((new EmailResultEvent(Activity.RESULT_CANCELED)));
            finish();
        } else {
            if (sourcePageCode > 0) {
                Intent intent = new Intent(this,CreditGuardActivity.class);
                if(sourcePageCode==3){
                    intent.putExtra("extra_to_page_code",3);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Posts RESULT_OK and ImportDoneEvent before finishing, so listeners hear of the result before
     * the screen closes.
     */
    private void finishWithCancel() {
        AppContext.getEventBus().post((new EmailResultEvent(Activity.RESULT_OK)));
        AppContext.getEventBus().post(new ImportDoneEvent());
        finish();
    }

    /**
     * Only request code 100 is handled. A missing or non-numeric ekNbkEntryId makes Long.parseLong
     * throw, which leaves -1 and shows a toast. A valid id relaunches this screen with
     * comeFromCredit true, so loadActuators watches that single entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                long nbkEntryId = -1;
                try {
                    nbkEntryId = Long.parseLong(data
                            .getStringExtra("ekNbkEntryId"));
                } catch (NumberFormatException e) {
                }
                if (nbkEntryId == -1) {
                    AppContext.showToast("导入有误,请重新再试试");
                } else {
                    Intent intent = new Intent(this, BankSdkStatusActivity.class);
                    intent.putExtra(entryIdKey, nbkEntryId);
                    intent.putExtra(comeFromCreditKey,true);
                    startActivity(intent);
                    finish();
                }
            }else if(resultCode == Activity.RESULT_CANCELED){
                handleFailure();
            }


        }

    }
}
