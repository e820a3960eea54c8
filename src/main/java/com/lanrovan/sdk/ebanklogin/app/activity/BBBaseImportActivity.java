/*
 * Drives an import-progress screen: a subclass supplies the task status, step messages, timeout
 * and result callbacks, and this base class polls them and switches between a looping video with a
 * progress list, a success view and a failed view. onCreate fetches card info in the background,
 * reads the account through ImportPresenter, builds the views, and then either shows a finished
 * result at once or starts two timers. The status timer refreshes a status line every 200 ms on
 * the UI thread. PollTask runs every 5 s on its own timer thread, appends messages, enforces the
 * timeout and stops on a recognised status. The importStarted and importSucceeded flags are shared
 * by the timers, back handling and result views.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.sdkbillimportbase.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.activity.BBBaseActivity;
import com.lanrovan.sdk.billbase.view.BBParseFailedView;
import com.lanrovan.sdk.billbase.view.BBParseSuccView;
import com.lanrovan.sdk.billbase.view.BBProgressListView;
import com.lanrovan.sdk.billbase.vo.CardHome;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CreditApiClient;
import unnamed.ImportPresenter;
import unnamed.ImportView;
import unnamed.ProgressEstimator;
import unnamed.SdkCore;
import unnamed.TaskStatus;

public abstract class BBBaseImportActivity extends BBBaseActivity implements ImportView {
    protected ImportPresenter presenter;
    /**
     * False while the progress screen is shown; beginImport sets it, and after that back presses
     * are handled and onResume no longer restarts the video.
     */
    private boolean importStarted;
    /**
     * Decides which view the finish listener, the back press and the restore path show; it is
     * written from both the poll timer thread and the UI thread.
     */
    protected boolean importSucceeded = false;
    /**
     * Set only from the card-home response; it stays false if that response or its card list is
     * null, or if the request fails.
     */
    protected boolean hasCard = false;
    private VideoView videoView;
    protected BBParseFailedView failedView;
    protected BBParseSuccView successView;
    private TextView successStatusText;
    private TextView rightItemText;
    private BBProgressListView progressList;
    /**
     * Number of PollTask runs since polling last started or was retried; it is multiplied by the
     * 5000 ms period to test the timeout.
     */
    protected int pollCount = 0;
    Timer statusTimer = new Timer();
    Timer pollTimer = new Timer();
    /**
     * Created in initViews and again on retry; startPolling schedules it, so initViews must run
     * before startPolling.
     */
    private TimerTask pollTask;
    private CreditApiClient apiClient;

    /**
     * hasImage is true from PollTask and the restore path, and false from the 200 ms status
     * refresh and from onDestroy.
     */
    public abstract TaskStatus queryStatus(String account, boolean hasImage);

    public abstract void onStatusChanged(String account);

    public abstract void onSuccess(String account);

    public abstract void onFailure(String account);

    /**
     * Called on each poll; a null or empty list appends nothing to the progress list.
     */
    public abstract ArrayList<String> fetchMessages(String account);

    public abstract void onTimeout(String account);

    public void onBackToHome(String account) {
    }

    public int getSourceType(String account) {
        return 0;
    }

    public abstract ArrayList<String> getStepMessages();

    /**
     * Poll budget in milliseconds; PollTask times out on the first run where pollCount*5000
     * exceeds it.
     */
    public abstract int getTimeoutMillis();

    public abstract void onRetry();

    public boolean showHomeButton() {
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_activity_import_parse);
        apiClient = CreditApiClient.getInstance(this);
        //获取是否卡
        apiClient.fetchCardHome(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCardHome((CardHome) response);
            }

            public void handleCardHome(CardHome response) {
                if (response == null) {
                    return;
                }
                if (response.getCardList() == null) {
                    return;
                }
                if (response.getCardList().size() > 0) {
                    hasCard = true;
                } else {
                    hasCard = false;
                }

            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                Log.v("wacError", "" + error);
            }
        });
        // The presenter must parse the intent before anything reads getAccount, and
        // onStatusChanged, the status timer and restoreImportState all do.
        presenter = new ImportPresenter(this);
        presenter.handleIntent(getIntent());
        onStatusChanged(presenter.getAccount());
        initViews();
        // A recognised final status shows the result at once, with the back button visible and no
        // polling; otherwise the video and polling start and the step list is filled.
        if (restoreImportState()) {
            findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
            if (importSucceeded) {
                showResult();
            } else {
                showFailedView();
            }
        } else {
            startPolling();
            initProgressList();
        }
    }

    /**
     * The first poll runs at once and the next ones every 5 s; pollTask must already exist from
     * initViews.
     */
    protected void startPolling() {
        videoView.start();//开始播放
        pollTimer.schedule(pollTask, 0, 5 * 1000);
    }


    /**
     * Returns true and sets importSucceeded when the task already has a status this screen treats
     * as final; false makes onCreate poll. For example, 881 gives true with importSucceeded false,
     * and any status other than 888, 887, 881 or 880 gives false.
     */
    public boolean restoreImportState() {
        int status = this.queryStatus(presenter.getAccount(), true).getStatus();
        if (status == 888) {
            importSucceeded = true;
            // markSynced needs the account to parse as a long; other accounts are skipped.
            markSyncedIfNumeric(presenter.getAccount());
            return true;
        }
        // For 887 the import counts as a success only when the account contains "@" and its record
        // count is above zero; every other account is shown as failed.
        if (status == 887) {
            if (presenter.getAccount().contains("@") && this.getRecordCount(presenter.getAccount()) > 0) {
                markSyncedIfNumeric(presenter.getAccount());
                importSucceeded = true;
            } else {
                importSucceeded = false;
            }
            return true;
        }
        if (status == 881 || status == 880) {
            importSucceeded = false;
            return true;
        }
        return false;
    }

    /**
     * An account that does not parse as a long, such as an email address, is only logged.
     */
    private void markSyncedIfNumeric(String account) {
        try {
            SdkCore.getSessionHandler().markSynced(Long.parseLong(account));
        } catch (NumberFormatException e) {
            Log.v("markSynced", "" + e);
        }
    }

    public String getAccount() {
        return presenter.getAccount();
    }

    /**
     * Called only on the polling path. The listener registered here ends the screen by cancelling
     * the status timer, pausing the video and choosing the success or failed view from
     * importSucceeded.
     */
    private void initProgressList() {
        progressList = (BBProgressListView) findViewById(R.id.listview);
        progressList.setShowFinishListener(new BBProgressListView.FinishListener() {
            @Override
            public void onFinished() {
                statusTimer.cancel();
                if (videoView != null) {
                    videoView.suspend();
                }
                if (importSucceeded) {
                    showResult();
                } else {
                    showFailedView();
                }
            }
        });
        // Seeds the list with the subclass's step messages; getRecordCount reads this list's size
        // later.
        progressList.setDefaultData(getStepMessages());
    }

    private void initViews() {
        rightItemText = (TextView) findViewById(R.id.ivRightItem);
        if (showHomeButton()) {
            rightItemText.setText("返回首页");
            rightItemText.setVisibility(View.VISIBLE);
            rightItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackToHome(presenter.getAccount());
                }
            });
        } else {
            rightItemText.setVisibility(View.GONE);
        }
        // Hidden until a result is reached; PollTask, the restore path and retry toggle it, and
        // onBackPressed leaves the screen only while it is visible.
        View lifeItemView = findViewById(R.id.ivLiftItem);
        lifeItemView.setVisibility(View.GONE);
        lifeItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressList = (BBProgressListView) findViewById(R.id.listview);
        failedView = (BBParseFailedView) findViewById(R.id.faield_view);
        successView = (BBParseSuccView) findViewById(R.id.success_view);
        successView.setOnBtnClick(new BBParseFailedView.ButtonClickListener() {
            @Override
            public void onInterrupt() {

            }

            @Override
            public void onChangeEmail() {

            }

            @Override
            public void onImportBank() {
                // Builds a JSON text with equal successNum and totalNum, e.g. 4 records give
                // {"successNum":4,"totalNum":4,"type":"email"}, and hands it to onSuccess in place
                // of an account.
                onSuccess("{\"successNum\":" + getRecordCount(presenter.getAccount()) + ",\"totalNum\":" + getRecordCount(presenter.getAccount()) + ",\"type\":\"email\"}");
            }

            @Override
            public void onFinish() {

            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.media_parse));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The white background set below hides the view until the first video
                        // frame renders; then it becomes transparent.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });

        videoView.setBackgroundColor(Color.WHITE);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        alpha.setFillAfter(true);
        videoView.setAnimation(alpha);
        // Restarting on completion makes the clip loop until it is suspended.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

        successStatusText = (TextView) findViewById(R.id.suc_status_decs);
        statusTimer = new Timer();
        // Runs every 200 ms, starting at once, and posts its work to the UI thread because it sets
        // text. Accounts containing "@" use the bill status string, others the bank bill status
        // string, and both are filled with the level that ProgressEstimator computes from the
        // status.
        statusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter.getAccount().contains("@")) {
                            final TaskStatus taskStatus = queryStatus(presenter.getAccount(), false);
                            successStatusText.setText(getResources().getString(R.string.bb_import_bill_status, ProgressEstimator.update(presenter.getAccount(), taskStatus).getLevel()));
                        } else {
                            final TaskStatus taskStatus = queryStatus(presenter.getAccount(), false);
                            successStatusText.setText(getResources().getString(R.string.bb_import_bank_bill_status, ProgressEstimator.update(presenter.getAccount(), taskStatus).getLevel()));
                        }
                    }
                });
            }
        }, 0, 200);

        // Fresh polling objects are created here; startPolling and retry schedule them.
        importStarted = false;
        pollTimer = new Timer();
        pollTask = new PollTask();
    }

    /**
     * Marks the import as ended for this screen: back presses are handled from now on and the home
     * button is hidden.
     */
    public void beginImport() {
        importStarted = true;
        showTip("导入账单");
        rightItemText.setVisibility(View.GONE);

    }

    protected void showInterruptFailure() {
        beginImport();
        failedView.showInterruptState();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showFailedView() {
        beginImport();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showNoRecordFailure() {
        beginImport();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showNoEmailFailure() {
        beginImport();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showResult() {
        beginImport();
        // An email account with no records is shown as a failure instead; source type 1 picks the
        // no-email variant, and any other type the no-record variant.
        if (presenter.getAccount() != null && presenter.getAccount().contains("@") && getRecordCount(presenter.getAccount()) < 1) {
            if (getSourceType(presenter.getAccount()) == 1) {
                showNoEmailFailure();
            } else {
                showNoRecordFailure();
            }
            return;
        }
        successView.setVisibility(View.VISIBLE);
        successView.setSuccText("最近12个月中，共搜索到" + getRecordCount(presenter.getAccount()) + "封账单");
    }


    protected void onDestroy() {
        super.onDestroy();
        videoView = null;//销毁视频
        // Removes this account from the registry that ProgressEstimator.update returns, then
        // cancels both timers so no further runs reach the released views.
        TaskStatus taskStatus = this.queryStatus(presenter.getAccount(), false);
        ProgressEstimator.update(presenter.getAccount(), taskStatus).getRegistry().remove(presenter.getAccount());
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }


    /**
     * The video resumes only while the progress screen is still up.
     */
    protected void onResume() {
        super.onResume();
        if (!importStarted) {
            videoView.start();
        }
    }

    /**
     * Ignored until beginImport has run. After that, the timers stop and the video pauses; the
     * screen is left only while the back button is visible, calling onSuccess with the
     * record-count JSON or onFailure first.
     */
    public void onBackPressed() {
        if (!importStarted) {
            return;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (videoView != null) {
            videoView.suspend();
        }
        if (findViewById(R.id.ivLiftItem).getVisibility() == View.GONE) {
            return;
        }
        if (importSucceeded) {
            onSuccess("{\"successNum\":" + getRecordCount(presenter.getAccount()) + ",\"totalNum\":" + getRecordCount(presenter.getAccount()) + ",\"type\":\"email\"}");
        } else {
            onFailure(presenter.getAccount());
        }
        super.onBackPressed();
    }

    /**
     * 导入状态轮询
     */
    public class PollTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread, so every view change below is posted with runOnUiThread.
            pollCount++;
            // Example: with a 300000 ms timeout, run 60 gives 300000, which is not greater, and
            // run 61 gives 305000 and times out, about 300 s after the first run.
            if (pollCount * 5000 > getTimeoutMillis()) {//if timeout
                statusTimer.cancel();
                pollTimer.cancel();
                if (videoView != null) {
                    videoView.suspend();
                }
                importSucceeded = false;
                onTimeout(presenter.getAccount());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        showFailedView();
                    }
                });
                return;
            }
            // Messages are appended before the status check, so the messages from the final poll
            // still reach the list.
            final ArrayList<String> messages = fetchMessages(presenter.getAccount());
            if (messages != null && messages.size() != 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressList.appendData(messages);
                    }
                });
            }

            // 888 ends as a success, 887 ends as a success only for an email account with records,
            // 883 shows the interrupted failure, 880 ends as a failure, and any other status keeps
            // polling.
            final TaskStatus taskStatus = queryStatus(presenter.getAccount(), true);
            int status = taskStatus.getStatus();
            if (status == 888) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        importSucceeded = true;
                        progressList.finish(true);
                        pollTimer.cancel();
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                    }
                });
            } else if (status == 887) {
                // Cancelling stops later runs; the current run still completes its branch.
                pollTimer.cancel();
                if (presenter.getAccount().contains("@") && getRecordCount(presenter.getAccount()) > 0) {
                    importSucceeded = true;
                } else {
                    importSucceeded = false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        progressList.finish(false);
                    }
                });
            } else if (status == 883) {
                pollTimer.cancel();
                importSucceeded = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        showInterruptFailure();
                    }
                });
            } else if (status == 880) {
                pollTimer.cancel();
                importSucceeded = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        progressList.finish(false);
                    }
                });
            }
        }
    }

    /**
     * Retry resets the screen to the pre-result state, so back is ignored again. It calls onRetry,
     * then resets pollCount, so the retried import gets the whole timeout, and schedules a new
     * Timer and PollTask, first after 3 s and then every 5 s.
     */
    public abstract class ParseFailedListener implements BBParseFailedView.ButtonClickListener {
        @Override
        public void onInterrupt() {
            failedView.setVisibility(View.GONE);
            findViewById(R.id.ivLiftItem).setVisibility(View.GONE);
            importStarted = false;
            presenter.showImportTip();
            if (showHomeButton()) {
                rightItemText.setText("返回首页");
                rightItemText.setVisibility(View.VISIBLE);
                rightItemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackToHome(presenter.getAccount());
                    }
                });
            } else {
                rightItemText.setVisibility(View.GONE);
            }
            onRetry();
            pollCount = 0;
            // A cancelled Timer and a used TimerTask cannot be scheduled again, so a retry needs a
            // new instance of each.
            pollTimer = null;
            pollTimer = new Timer();
            pollTask = null;
            pollTask = new PollTask();
            pollTimer.schedule(pollTask, 3000, 5000);
        }
    }

    /**
     * One less than the progress list's row count; e.g. 5 rows give 4, and an empty list gives -1.
     */
    public int getRecordCount(String account) {
        return progressList.getDataSize() - 1;
    }

    @Override
    public void showTip(String text) {
        ((TextView) findViewById(R.id.tvTitle)).setText(text);
    }

}
