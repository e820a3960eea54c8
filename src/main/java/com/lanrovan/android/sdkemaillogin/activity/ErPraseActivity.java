/*
 * Shows the progress and outcome of a bill import for one account, which an ImportPresenter reads
 * from the launching intent. onCreate checks the account's status once: codes 888 and 887 show a
 * result view at once, and any other code starts a looping video and a PollTask that runs every 5
 * s, appends newly stored bill items to a progress list and stops on 888, 887 or 883, while a
 * separate 200 ms timer keeps a status line updated. When the progress list finishes, its listener
 * picks showSuccess or showLoseResult from isImporting, a flag written by both the startup check
 * and PollTask. Most exits go through finishWithResult, cancelImport or returnParsingResult, which
 * use the directParseKey extra to choose between notifying the shared ErEmailRefreshImp callback
 * and returning a JSON string as the activity result.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;
import com.lanrovan.android.sdkemaillogin.view.ErParseFailedView;
import com.lanrovan.android.sdkemaillogin.view.ErParseSuccView;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.activity.BBBaseActivity;
import com.lanrovan.sdk.billbase.view.BBParseSuccView;
import com.lanrovan.sdk.billbase.view.BBProgressListView;
import com.lanrovan.sdk.billbase.vo.BLImportBanner;
import com.lanrovan.sdk.billbase.vo.CardHome;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppHost;
import unnamed.Analytics2;
import unnamed.CreditApiClient;
import unnamed.EmailConstants;
import unnamed.EmailExtraKeys;
import unnamed.EmailImportManager;
import unnamed.EmailLoginHelper;
import unnamed.EmailRemoteApi;
import unnamed.EventTracker2;
import unnamed.ImportPresenter;
import unnamed.ImportView;
import unnamed.JsonParseException;
import unnamed.LoginState;
import unnamed.NeutronError;
import unnamed.NeutronManage;
import unnamed.ProgressEstimator;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.StringUtils3;
import unnamed.TaskStatus;
import unnamed.UrlRouter;

public class ErPraseActivity extends BBBaseActivity implements ImportView {
    /**
     * Snapshot of the store's bill info list as of the last poll that found changes; getNewEmails
     * diffs the store against it so items already shown are not appended again.
     */
    ArrayList<String> loadedEmails = new ArrayList<>();
    protected ImportPresenter parseInfo;
    private TextView rightTextView;
    /**
     * Set from the card-home response, true when its card list is non-empty, and passed to
     * fetchImportBanner; stays false when the response or its list is null or the request fails.
     */
    protected boolean hasCards = false;
    /**
     * True when the outcome counts as a success; the progress finish listener and onBackPressed
     * branch on it. PollTask writes it from the timer thread in its 887 and 883 branches and from
     * the UI thread in the 888 branch.
     */
    protected boolean isImporting = false;
    protected int pollCount = 0;
    private BBProgressListView progressList;
    protected ErParseSuccView successView;
    /**
     * Set by every result view; until then onBackPressed does nothing, so back cannot leave while
     * the import is still shown as in progress.
     */
    private boolean resultShown;
    protected ErParseFailedView failedView;
    /**
     * Created in initParseViews and scheduled by startPolling; a TimerTask can be scheduled only
     * once, so each new pollTimer needs a fresh instance.
     */
    private TimerTask pollTask;
    private VideoView videoView;
    private TextView statusText;
    private CreditApiClient requestManager;
    /**
     * Id of the first banner in the latest banner response; 0 means none has loaded, and the click
     * handler then skips the banner event.
     */
    private int bannerId = 0;

    /**
     * Both timers are replaced by new instances in initParseViews; onDestroy and onBackPressed
     * cancel the current ones, and a cancelled Timer accepts no more tasks.
     */
    Timer refreshTimer = new Timer();
    Timer pollTimer = new Timer();
    /**
     * No-op until loadFailedBanner or loadSuccessBanner swaps in a listener that logs the banner
     * id and opens the URL in a web view.
     */
    BBParseSuccView.OpenWebListener openWebListener = new BBParseSuccView.OpenWebListener() {
        @Override
        public void onOpenWeb(String url) {
            //不处理此事件
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_activity_parse);

        requestManager = CreditApiClient.getInstance(this);
        // The card-home request is asynchronous and may answer before or after a result view
        // appears; if the success view is already visible, the banner is fetched again so it
        // matches the updated hasCards.
        requestManager.fetchCardHome(new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome response) {
                handleCardHome(response);
                if (hasCards && successView != null && successView.getVisibility() == View.VISIBLE) {
                    loadSuccessBanner();
                }
            }

            public void handleCardHome(CardHome home) {
                // A null home or card list leaves hasCards as it was, false unless an earlier
                // response set it.
                if (home == null) return;
                if (home.getCardList() == null) return;
                if (home.getCardList().size() > 0) {
                    hasCards = true;
                } else {
                    hasCards = false;
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                Log.v("wacError", wacError+"");
            }
        });

        // parseInfo must exist before initParseViews, because the 200 ms status timer started
        // there reads parseInfo.getAccount() at once.
        parseInfo = new ImportPresenter(this);
        parseInfo.handleIntent(getIntent());

        onBannerOpen(parseInfo.getAccount());
        // initParseViews binds the result views and creates pollTimer and pollTask, so it has to
        // run before startPolling or any show method below.
        initParseViews();

        // false means no final status yet: polling starts and the title bar and progress list are
        // set up; true means isImporting already holds the outcome.
        if ( !resolveImportStatus()) {
            startPolling();
            initTitleAndList();
            return;
        }

        if (isImporting) {
            showSuccess();
        } else {
            showLoseResult();
        }
    }

    /**
     * Empty hook, called once in onCreate with the account before any view is bound; subclasses
     * may override it.
     */
    public void onBannerOpen(String type){};

    protected void startPolling() {
        // Runs PollTask at once and then every 5000 ms on the timer's own thread; the video keeps
        // looping through its completion listener until suspended.
        videoView.start();
        pollTimer.schedule(pollTask, 0, 5 * 1000);
    }

    /**
     * 检查当前导入状态
     */
    public boolean resolveImportStatus() {
        // 获取当前账单状态
        TaskStatus task = queryParseResult(parseInfo.getAccount(), true);
        int currentStatus = task.getStatus();

        // 888 is a success. 887 is a success only if the account contains "@" and countCards is
        // above 0; an account without "@", or one with 0 cards, ends as a failure. Any other code
        // returns false so the caller starts polling.
        if (currentStatus == 888) {
            isImporting = true;
            return true;
        }  else if (currentStatus == 887) {
            if (parseInfo.getAccount().contains("@") && countCards(parseInfo.getAccount()) > 0) {
                isImporting = true;
            } else {
                isImporting = false;
            }
            return true;
        }
        return false;
    }

    public String getEmail() {
        return this.parseInfo.getAccount();
    }

    private void initTitleAndList() {
        rightTextView = (TextView) findViewById(R.id.tvRightItem);
        // When the host allows a home page, the right title item hands the import to the
        // background through returnParsingResult; setTitleAndRightButton later replaces its text
        // and click handler once a result shows.
        if (!AppHost.isHomeEnabled()) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText("返回首页");
            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnParsingResult(parseInfo.getAccount());
                }
            });
        }

        progressList = (BBProgressListView)findViewById(R.id.listview);
        // Called after PollTask calls progressList.finish; stops the status timer and the video,
        // then picks the result view from isImporting.
        progressList.setShowFinishListener(new BBProgressListView.FinishListener() {
            @Override
            public void onFinished() {
                refreshTimer.cancel();
                if (videoView != null) {
                    videoView.suspend();
                }
                if (isImporting) {
                    showSuccess();
                } else {
                    showLoseResult();
                }
            }
        });

        // The steps shown before any bill items arrive; the second names the account via getEmail.
        progressList.setDefaultData(getLoadingMessages());
    }

    private void initParseViews() {
        progressList = (BBProgressListView)findViewById(R.id.listview);
        failedView = (ErParseFailedView)findViewById(R.id.faield_view);
        successView = (ErParseSuccView)findViewById(R.id.success_view);

        // Completes with successNum and totalNum both set to countCards; e.g. 2 simple and 3
        // credit card accounts give {"successNum":5,"totalNum":5,"type":"email"}.
        successView.setOnBtnClick(new ErParseFailedView.OnBtnClickListener() {
            @Override
            public void onPrimaryClick() {
                finishWithResult("{\"successNum\":" + countCards(parseInfo.getAccount())
                        + ",\"totalNum\":" + countCards(parseInfo.getAccount()) + ",\"type\":\"email\"}");
            }

            @Override
            public void onSecondaryClick() {
            }

            @Override
            public void onTertiaryClick() {
            }
        });

        // In direct-parse mode this clears the account's pending state, returns PARSE_FAILED_CODE,
        // opens the e-bank import screen and drops the shared refresh callback before finishing;
        // otherwise it finishes with result code 159.
        failedView.setOnBtnClick(new ErParseFailedView.OnBtnClickListener() {
            @Override
            public void onPrimaryClick() {
                EventTracker2.logEvent("IMPORT_EMAIL_COMPLETE_EBANK");

                if (getIntent().getBooleanExtra(EmailExtraKeys.directParseKey, false)) {
                    EmailImportManager.getInstance().getImportStore().clearPendingState(parseInfo.getAccount());
                    setResult(EmailConstants.PARSE_FAILED_CODE);
                    AppHost.getNavigator().openEBankImport(ErPraseActivity.this, 0);
                    EmailLoginHelper.getInstance().setRefreshImp(null);
                    finish();
                } else {
                    setResult(159);
                    finish();
                }
            }

            @Override
            public void onSecondaryClick() {
                EventTracker2.logEvent("IMPORT_EMAIL_COMPLETE_OTHEREMAIL");

                // In direct-parse mode the pending state and callback are cleared and the bill
                // import route is opened when registered; in every case the activity finishes.
                if (getIntent().getBooleanExtra(EmailExtraKeys.directParseKey, false)) {
                    EmailImportManager.getInstance().getImportStore().clearPendingState(parseInfo.getAccount());
                    EmailLoginHelper.getInstance().setRefreshImp(null);

                    if (! NeutronManage.getInstance().hasRoute("nt://sdk-billimport/openBillImport")) {
                        finish();
                    } else {
                        AppHost.getNavigator().handleUrl(ErPraseActivity.this, "nt://sdk-billimport/openBillImport");
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onTertiaryClick() {
            }
        });

        failedView.setOnManualClick(new ErParseFailedView.OnManualClickListener() {
            @Override
            public void onManualClick() {
                EventTracker2.logEvent("IMPORT_EMAIL_COMPLETE_MANUAL");

                // Does nothing when the manual import route is not registered.
                if (! NeutronManage.getInstance().hasRoute("nt://sdk-billimport/openManualImport")) return;

                // The router returns a query string, parsed into JSON; status 666 counts as a
                // success, and a manual result with successNum and totalNum of 1 goes through
                // handleActivityResult with request code 123, which returns it with RESULT_OK and
                // finishes. Other statuses leave the activity open.
                UrlRouter.from(ErPraseActivity.this).route("nt://sdk-billimport/openManualImport?is_need_applycard=true", ErPraseActivity.this, new RouterCallback() {
                    @Override
                    public void onDone(String result) {
                        try {
                            JSONObject jsonData = QueryStringCodec.parseQuery(result);
                            int status = jsonData.optInt("status");
                            if (status == 666) {
                                Intent dataIntent = new Intent();
                                dataIntent.putExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY, "{\"successNum\":" + 1
                                        + ",\"totalNum\":" +  1 + ",\"type\":\"manual\"}");
                                handleActivityResult(123, RESULT_OK, dataIntent);
                            }
                        } catch (JsonParseException e) {
                            // A parse failure is only printed; the activity stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(NeutronError error) {

                    }
                });
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);

        // Plays a raw resource bundled in this app's own package.
        Uri videoUri = Uri.parse("android.resource://"+getPackageName()+"/"+ R.raw.media_parse);
        videoView.setVideoURI(videoUri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
        // The white background covers the view until the first frame renders, when the info
        // listener set in onPrepared makes it transparent.
        videoView.setBackgroundColor(Color.WHITE);
        // Fades the video in over 200 ms and keeps the final alpha.
        Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(200);
        alphaAnim.setFillAfter(true);
        videoView.setAnimation(alphaAnim);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarting on completion makes the video loop until suspend is called.
                videoView.start();
            }
        });

        statusText = (TextView) findViewById(R.id.suc_status_decs);
        // Every 200 ms from the start, this reads the full state set (queryParseResult with
        // false), feeds it to ProgressEstimator.update and shows the returned level; accounts
        // containing "@" use the bill status string, others the bank bill string, and the text is
        // set on the UI thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (parseInfo.getAccount().contains("@")) {
                            statusText.setText(getResources().getString(com.sdkbillimportbase.R.string.bb_import_bill_status, ProgressEstimator.update(parseInfo.getAccount(),queryParseResult(parseInfo.getAccount(), false)).getLevel()));

                        } else {
                            statusText.setText(getResources().getString(com.sdkbillimportbase.R.string.bb_import_bank_bill_status, ProgressEstimator.update(parseInfo.getAccount(),queryParseResult(parseInfo.getAccount(), false)).getLevel()));

                        }
                    }
                });
            }
        }, 0,200);

        // A new pollTimer and pollTask pair is made here, since startPolling schedules pollTask on
        // pollTimer and neither can be reused once cancelled or scheduled.
        resultShown = false;
        pollTimer = new Timer();
        pollTask = new PollTask();
    }

    /**
     * true reads the account's entry from collectActiveStates, false from collectStates; the
     * status checks pass true and the status text passes false.
     */
    public TaskStatus queryParseResult(String account, boolean completedOrActiveStates) {
        if (completedOrActiveStates) {
            return EmailImportManager.getInstance().collectActiveStates().getChild(account);
        }
        return EmailImportManager.getInstance().collectStates().getChild(account);
    }

    /**
     * 进度条加载内容
     */
    public ArrayList<String> getLoadingMessages() {
        ArrayList<String> data = new ArrayList<>();
        data.add("正在建立安全连接");
        data.add("正在登录" + getEmail());
        data.add("正在搜索账单");
        data.add("正在分析账单流水");
        return data;
    }

    /**
     * 完成导入
     */
    public void finishWithResult(String data) {
        // In direct-parse mode the data goes to the shared refresh callback, which is then cleared
        // so it fires once, and the activity finishes with no result; otherwise an event is
        // logged, ErBoundEmailService is started and the data is returned with RESULT_OK. Both
        // branches clear the account's pending state.
        if (getIntent().getBooleanExtra(EmailExtraKeys.directParseKey, false)) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                refreshImp.onSuccess(data);
                EmailLoginHelper.getInstance().setRefreshImp(null);
            }
            EmailImportManager.getInstance().getImportStore().clearPendingState(parseInfo.getAccount());
            finish();
        } else {
            Analytics2.logEvent("IMPORT_EMAIL_COMPLETE");
            startEmailService();
            EmailImportManager.getInstance().getImportStore().clearPendingState(parseInfo.getAccount());
            setResultAndFinish(data);
        }
    }

    /**
     * 取消导入
     */
    public void cancelImport(String data) {
        // In direct-parse mode the shared callback gets onCancel with LoginState.captchaRequired
        // and is cleared; the activity finishes either way.
        if (getIntent().getBooleanExtra(EmailExtraKeys.directParseKey, false)) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                refreshImp.onCancel(LoginState.captchaRequired);
                EmailLoginHelper.getInstance().setRefreshImp(null);
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * 后台导入
     */
    public void returnParsingResult(String data) {
        // Direct-parse mode behaves like cancelImport; otherwise the result marks parsing as
        // ongoing and carries tid and account, e.g. account A, tid T and 0 cards give
        // {"successNum":0,"totalNum":0,"isParsing":true,"tid":"T","email":"A","type":"email"}.
        if (getIntent().getBooleanExtra(EmailExtraKeys.directParseKey, false)) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                refreshImp.onCancel(LoginState.captchaRequired);
                EmailLoginHelper.getInstance().setRefreshImp(null);
            }
            finish();
        } else {
            setResultAndFinish("{\"successNum\":" + countCards(parseInfo.getAccount())
                    + ",\"totalNum\":" + countCards(parseInfo.getAccount())
                    + ",\"isParsing\":true"
                    + ",\"tid\":\"" + parseInfo.getTid() + "\""
                    + ",\"email\":\"" + parseInfo.getAccount() + "\""
                    + ",\"type\":\"email\"}");
        }
    }


    /**
     * Callers read the JSON string under PARSE_SUCCESS_DATA_KEY.
     */
    private void setResultAndFinish(String data) {
        Intent intent = new Intent();
        intent.putExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY, data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void startEmailService() {
        Intent service = new Intent(this, ErBoundEmailService.class);
        startService(service);
    }

    /**
     * On the first call (empty snapshot) this copies the store's list and returns all its
     * non-empty entries. Later calls return null when the store's list has the snapshot's size,
     * without comparing contents; otherwise they return the non-empty entries missing from the
     * snapshot and, if any, replace the snapshot. E.g. snapshot [A, B] and store [A, B, C, ""]
     * return [C], and the snapshot becomes all four.
     */
    public ArrayList<String> getNewEmails(String account) {
        //边界情况
        if (loadedEmails == null || loadedEmails.size() == 0) {
            //初始情况，第一次进入
            if (EmailImportManager.getInstance().getImportStore().getBillImportInfos(account) != null && EmailImportManager.getInstance().getImportStore().getBillImportInfos(account).size() != 0) {
                loadedEmails = (ArrayList<String>) EmailImportManager.getInstance().getImportStore().getBillImportInfos(account).clone();
            }
            // If the store had no items, the snapshot stays empty, an empty list is returned and
            // the next poll takes this first-call branch again.
            ArrayList<String> data = new ArrayList<>();
            for (String message : loadedEmails) {
                if (!TextUtils.isEmpty(message)) {
                    data.add(message);
                }
            }
            return data;
        }
        ArrayList<String> alist = new ArrayList<>();
        if (EmailImportManager.getInstance().getImportStore().getBillImportInfos(account).size() == loadedEmails.size()) {
            return null;
        }
        for (String tmp : EmailImportManager.getInstance().getImportStore().getBillImportInfos(account)) {
            boolean isContain = false;
            for (String tmp2 : loadedEmails) {
                if (TextUtils.equals(tmp2, tmp)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain && !TextUtils.isEmpty(tmp)) {
                alist.add(tmp);
            }
        }
        if (alist.size() > 0) {
            loadedEmails.clear();
            loadedEmails = (ArrayList<String>) EmailImportManager.getInstance().getImportStore().getBillImportInfos(account).clone();
            return alist;
        }
        return null;
    }

    /**
     * 检查并处理后台导入信息
     */
    public class PollTask extends TimerTask {
        /**
         * Runs on pollTimer's thread, so view changes are posted to the UI thread.
         */
        @Override
        public void run() {
            pollCount++;
            final ArrayList<String> newEmails = getNewEmails(parseInfo.getAccount());
            if (null!= newEmails && newEmails.size() != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressList.appendData(newEmails);
                    }
                });
            }

            // 获取当前账单状态
            TaskStatus task = queryParseResult(parseInfo.getAccount(), true);
            int currentStatus = task.getStatus();

            // Success: the UI thread sets isImporting, finishes the progress list as succeeded,
            // which triggers its finish listener, and stops polling.
            if (currentStatus == 888) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isImporting = true;
                        progressList.finish(true);
                        pollTimer.cancel();
                    }
                });
            }  else if (currentStatus == 887) {
                // Polling stops at once and isImporting follows the same rule as
                // resolveImportStatus; the list is then finished as not succeeded, and the finish
                // listener still picks the view from isImporting. Cancelling inside the task lets
                // the current run complete.
                pollTimer.cancel();

                if (parseInfo.getAccount().contains("@") && countCards(parseInfo.getAccount()) > 0) {
                    isImporting = true;
                } else {
                    isImporting = false;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressList.finish(false);
                    }
                });

            }else if (currentStatus == 883) {
                // This status skips the progress list and shows the error variant of the failed
                // view directly; any other status keeps polling.
                pollTimer.cancel();
                isImporting = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailedView();
                    }
                });
            }
        }
    }

    /**
     * Error variant: no event and no banner, unlike showLoseResult.
     */
    protected void showFailedView() {
        resultShown = true;
        setTitleAndRightButton("导入结果", true);
        failedView.showErrorResult();
        failedView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示失败界面
     */
    protected void showLoseResult() {
        // Failure view with a banner; reached when isImporting is false at the end of polling or
        // at startup.
        resultShown = true;
        setTitleAndRightButton("导入结果", true);
        failedView.setVisibility(View.VISIBLE);
        EventTracker2.logEvent("IMPORT_EMAIL_LOSE");
        failedView.showLoseResult();
        loadFailedBanner();
    }

    /**
     * 展示增量为零的界面
     */
    protected void showZeroIncrement() {
        // Reached from showSuccess when countCards is 0 or less.
        resultShown = true;
        setTitleAndRightButton("导入结果", true);
        failedView.setVisibility(View.VISIBLE);
        EventTracker2.logEvent("IMPORT_INCREMENT_ZERO");
        failedView.showZeroIncrement();
        loadFailedBanner();
    }

    /**
     * 导入邮箱失败后banner处理
     */
    public void loadFailedBanner() {
        // This local shadows the field: here the banner choice comes from the stored import state
        // being 1, not from the card-home response.
        boolean hasCards = getStatusCode(parseInfo.getAccount()) == 1;

        // Logs the banner id only when one has loaded, and opens the URL only when it is
        // non-empty.
        openWebListener = new BBParseSuccView.OpenWebListener() {
            @Override
            public void onOpenWeb(String url) {
                HashMap<String, String> mapParams = new HashMap<>();
                if (bannerId != 0) {
                    mapParams.put("bannerid", bannerId + "");
                    EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", mapParams);
                }
                if (!StringUtils3.isEmpty(url)) {
                    WebViewSDK.openWebView(ErPraseActivity.this, url);
                }
            }
        };

        failedView.setOnOpenWebClick(openWebListener);

        EmailRemoteApi.getInstance().getEmailResultBanner(hasCards, openWebListener, new Response.Listener<BLImportBanner>() {
            @Override
            public void onResponse(BLImportBanner response) {
                handleBanner(response);
            }

            public void handleBanner(BLImportBanner banner) {
                if (getApplicationContext() == null) return;
                // Only the first banner in the list is shown; an empty or null list leaves the
                // view without a banner.
                if (!(banner.getBannerlist() != null && banner.getBannerlist().size() > 0)) return;

                bannerId = banner.getBannerlist().get(0).getId();
                failedView.showBanner(getApplicationContext(), banner.getBannerlist().get(0).getImgUrl(), banner.getBannerlist().get(0).getLinkUrl(), openWebListener);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                Log.v("wacError", "error  " + wacError);

            }
        });
    }

    /**
     * Uses the field hasCards and may run twice, from showSuccess and from the card-home response;
     * the later response overwrites bannerId and the shown banner.
     */
    public void loadSuccessBanner() {
        //从api获取banner信息，显示在导入成功页面
        openWebListener = new BBParseSuccView.OpenWebListener() {
            @Override
            public void onOpenWeb(String url) {
                HashMap<String, String> mapParams = new HashMap<>();
                if (bannerId != 0) {
                    mapParams.put("bannerid", bannerId + "");
                    EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", mapParams);
                }

                if (!StringUtils3.isEmpty(url)) {
                    WebViewSDK.openWebView(ErPraseActivity.this, url);
                }
            }
        };

        successView.setOnOpenWebClick(openWebListener);

        CreditApiClient.getInstance(this).fetchImportBanner(hasCards,
                openWebListener,
                new Response.Listener<BLImportBanner>() {
                    @Override
                    public void onResponse(BLImportBanner response) {
                        handleBanner(response);
                    }

                    public void handleBanner(BLImportBanner banner) {
                        if (getApplicationContext() == null) return;
                        if (!(banner.getBannerlist() != null && banner.getBannerlist().size() > 0)) return;

                        bannerId = banner.getBannerlist().get(0).getId();
                        successView.showBanner(getApplicationContext(), banner.getBannerlist().get(0).getImgUrl(), banner.getBannerlist().get(0).getLinkUrl(), openWebListener);
                    }
                },
                new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        Log.v("wacError", "error  " + wacError);

                    }
                });
    }

    //适配ListView显示，通过计算将ListView的高度根据具体数目进行计算
    private void fitListHeight(ListView lv){
        //获取ListView对应的Adapter
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Height is the first row's measured height times min(count, 3): 40 px rows with 5 entries
        // give 120 px, with 2 entries 80 px. measure(0, 0) passes unspecified specs, so the row's
        // natural height is used, and the result is exact only when every row is as tall as the
        // first. An empty adapter leaves the layout unchanged.
        if (listAdapter.getCount() > 0) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(0, null, lv);
            listItem.measure(0, 0);  //计算子项View 的宽高
            int temp = listItem.getMeasuredHeight();  //第一个子项的高度
            int count = listAdapter.getCount();
            ViewGroup.LayoutParams params = null;
            if(count<=3){
                 params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, temp * count);
            }
            else if(count>3){
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, temp * 3);
            }
            lv.setLayoutParams(params);
        }
    }

    protected void showSuccess() {
        resultShown = true;
        setTitleAndRightButton("导入结果", true);

        // With no stored accounts the zero-increment failure view is shown instead.
        if (countCards(parseInfo.getAccount()) <= 0) {
            showZeroIncrement();
            return;
        }

        successView.setVisibility(View.VISIBLE);
        // The part after "@" is logged as the email type; an account without "@" makes split()[1]
        // throw, which is caught so only the event is skipped.
        try {
            HashMap<String, String> mapParams = new HashMap<>();
            mapParams.put("emailType", "@" + parseInfo.getAccount().split("@")[1]);
            EventTracker2.logEventWithParams("IMPORT_EMAIL_SUCCESS", mapParams);
        } catch (Exception e) {

        }
        loadSuccessBanner();

        successView.getAccountTv().setText("您的" + parseInfo.getAccount() + "已成功导入");
        // Bill count is the number of parsed credit card entries; the card count is countCards.
        successView.getBillNumTv().setText("" + getParsedCards(parseInfo.getAccount()).size());
        successView.setAccount(parseInfo.getAccount());
        successView.getCardNumTv().setText("" + countCards(parseInfo.getAccount()));

        // The simple-account row appears only when there is at least one.
        if (EmailImportManager.getInstance().getImportStore().getSimpleAccountCount(parseInfo.getAccount()) > 0) {
            successView.getSimpleAccountLy().setVisibility(View.VISIBLE);
            successView.getSimpleAccountTv().setText("您有" + EmailImportManager.getInstance().getImportStore().getSimpleAccountCount(parseInfo.getAccount()) + "张简版账单，请移步首页进行补全");
        }

        // The list is shown only with at least one credit card account, and sized to at most three
        // rows.
        if (EmailImportManager.getInstance().getImportStore().getCreditCardStoreCount(parseInfo.getAccount()) > 0) {
            successView.getListView().setVisibility(View.VISIBLE);
        } else {
            successView.getListView().setVisibility(View.GONE);
        }
        fitListHeight(successView.getListView());

        // Optional host hook, run after the success view is filled in.
        if (AppHost.showSuccessCallback != null) {
            AppHost.showSuccessCallback.showSuccess();
        }
    }

    /**
     * Sum of simple-account and credit-card-store counts for the account; drives the result JSON,
     * the success or zero-increment choice and the 887 rule.
     */
    public int countCards(String account) {
        return EmailImportManager.getInstance().getImportStore().getSimpleAccountCount(account) + EmailImportManager.getInstance().getImportStore().getCreditCardStoreCount(account);
    }

    public int getStatusCode(String account) {
        return EmailImportManager.getInstance().getImportStore().getImportState(account);
    }

    public List<EmailStatus.CreditCardParseInfosBean> getParsedCards(String account) {
        return EmailImportManager.getInstance().getImportStore().getCreditCardParseInfos(account);
    }

    /**
     * Only request 123 with RESULT_OK forwards the returned data as this activity's result and
     * finishes; anything else is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Same rule as onActivityResult, callable directly with a built intent, as the manual import
     * callback does.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling both timers stops their threads so no task posts to the UI after destroy.
        refreshTimer.cancel();
        pollTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void showTip(String tip) {
        ((TextView) findViewById(R.id.tvTitle)).setText(tip);
    }

    /**
     * The title is set and the right item becomes "完成", which finishes through finishWithResult
     * with the card-count JSON on both success and failure screens; drawable only toggles its
     * visibility.
     */
    public void setTitleAndRightButton(String lefttitle, boolean drawable) {
        ((TextView) findViewById(R.id.tvTitle)).setText(lefttitle);
        ((TextView) findViewById(R.id.tvRightItem)).setText("完成");
        findViewById(R.id.tvRightItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult("{\"successNum\":" + countCards(parseInfo.getAccount()) + ",\"totalNum\":" + countCards(parseInfo.getAccount()) + ",\"type\":\"email\"}");
            }
        });
        findViewById(R.id.tvRightItem).setVisibility(drawable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until a result view is shown.
        if (!resultShown) return;

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (videoView != null) {
            videoView.suspend();
        }
        // After timers and video stop, success finishes with the card-count JSON and failure goes
        // through cancelImport; super.onBackPressed then runs the default back handling.
        if (isImporting) {
            finishWithResult("{\"successNum\":" + countCards(parseInfo.getAccount()) + ",\"totalNum\":" + countCards(parseInfo.getAccount()) + ",\"type\":\"email\"}");
        } else {
            cancelImport(parseInfo.getAccount());
        }
        super.onBackPressed();
    }
}
