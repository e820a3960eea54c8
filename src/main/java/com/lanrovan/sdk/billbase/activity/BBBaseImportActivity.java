/*
 * Runs a bill-import screen that plays a looping video while a background poller watches an import
 * for one account, then shows a success or failure panel. onCreate builds the presenter from the
 * launching intent, wires the views in initViews, and either jumps straight to a result when
 * getParseResult already reports status 888, 887, 881 or 880, or starts polling. Two Timers share
 * the work: uiTimer refreshes the status line every 200 ms, and pollTimer runs PollTask every 5 s
 * to append new entries and react to status codes. Subclasses supply the data and callbacks
 * through the abstract methods at the end.
 */
package com.lanrovan.sdk.billbase.activity;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.sdkbillimportbase.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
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
import unnamed.TaskStatus;

/**
 * BBBaseImportActivity
 * [Activity 基类]
 */
public abstract class BBBaseImportActivity extends BBBaseActivity implements ImportView {
    private BBProgressListView progressList;
    private VideoView videoView;
    protected BBParseFailedView failedView;
    protected BBParseSuccView successView;
    private TextView statusText;

    protected ImportPresenter importer;
    private CreditApiClient cardFetcher;

    /**
     * Set from the card-home fetch in onCreate; left at its last value when the response, or its
     * card list, is null.
     */
    protected boolean hasCards = false;
    /**
     * Decides between the success panel and the failure panel when a result is shown, and which
     * report onBackPressed sends.
     */
    protected boolean emailMode = false;
    /**
     * False while the import animation runs; showImportProgress sets it, which unlocks
     * onBackPressed and stops onResume from restarting the video.
     */
    private boolean importDone;
    /**
     * Counts PollTask runs; multiplied by the 5000 ms period to test the timeout.
     */
    protected int tickCount = 0;

    private TextView rightItemText;
    /**
     * Both initial Timer instances are replaced in initViews before anything is scheduled on them.
     */
    Timer uiTimer = new Timer();
    Timer pollTimer = new Timer();
    private TimerTask progressTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_activity_import_parse);

        cardFetcher = CreditApiClient.getInstance(this);
        cardFetcher.fetchCardHome(new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome cardHome) {
                if (cardHome == null) {
                    return;
                }
                if (cardHome.getCardList() == null) {
                    return;
                }
                if (cardHome.getCardList().size() > 0) {
                    hasCards = true;
                } else {
                    hasCards = false;
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError wacError) {
                Log.v("wacError", "" + wacError);
            }
        });
        // The presenter must exist before initViews, because the click listeners and the status
        // ticker started there read importer.getAccount().
        importer = new ImportPresenter(this);
        importer.handleIntent(getIntent());
        onImportStarted(importer.getAccount());

        initViews();
        // When the import already has a result, the video and poller are never started and the
        // back arrow is shown at once.
        if (resolveImportState()) {
            findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
            if (emailMode) {
                showSuccess();
            } else {
                showFailedView();
            }
        } else {
            startPlayback();
            initProgressList();
        }
    }

    /**
     * progressTask is created in initViews, so this must run after it; a TimerTask can be
     * scheduled only once, so a second call throws IllegalStateException.
     */
    protected void startPlayback() {
        videoView.start();
        pollTimer.schedule(progressTask, 0, 5000);
    }

    public boolean resolveImportState() {
        // Passes true for updateState, as PollTask does; the status ticker and onDestroy pass
        // false.
        int result = getParseResult(importer.getAccount(), true).getStatus();
        if (result == 888) {
            emailMode = true;
            return true;
        } else if (result == 887) {
            // Email mode needs an "@" in the account and at least one bill, e.g. a list of 3
            // entries gives countBills 2 and email mode, while a single entry gives 0 and the
            // failure path.
            if (importer.getAccount().contains("@") && countBills(importer.getAccount()) > 0) {
                emailMode = true;
            } else {
                emailMode = false;
            }
            return true;
        } else if (result == 881 || result == 880) {
            emailMode = false;
            return true;
        }
        return false;
    }

    private void initProgressList() {
        progressList = (BBProgressListView) findViewById(R.id.listview);
        // Stops the status ticker and the video before showing the panel chosen by emailMode.
        progressList.setShowFinishListener(new BBProgressListView.FinishListener() {
            @Override
            public void onFinished() {
                uiTimer.cancel();
                if (videoView != null) {
                    videoView.suspend();
                }
                if (emailMode) {
                    showSuccess();
                } else {
                    showFailedView();
                }
            }
        });
        progressList.setDefaultData(getDefaultData());
    }

    private void initViews() {
        rightItemText = (TextView) findViewById(R.id.ivRightItem);
        // hasRightItem returns true unless overridden; the button hands the account to the
        // onEmailConfirm hook, which does nothing here.
        if (hasRightItem()) {
            rightItemText.setText("进入首页");
            rightItemText.setVisibility(View.VISIBLE);
            rightItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onEmailConfirm(importer.getAccount());
                }
            });
        } else {
            rightItemText.setVisibility(View.GONE);
        }

        // The back arrow stays hidden until a terminal state reveals it; onBackPressed refuses to
        // leave while it is GONE.
        findViewById(R.id.ivLiftItem).setVisibility(View.GONE);
        findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        progressList = (BBProgressListView) findViewById(R.id.listview);

        failedView = (BBParseFailedView) findViewById(R.id.faield_view);
        successView = (BBParseSuccView) findViewById(R.id.success_view);
        successView.setOnBtnClick(new BBParseFailedView.ButtonClickListener() {
            @Override
            public void onImportBank() {
                // Reports the same count for success and total, e.g. 4 bills gives
                // {"successNum":4,"totalNum":4,"type":"email"}.
                sendImportResult("{\"successNum\":" + countBills(importer.getAccount()) +
                        ",\"totalNum\":" + countBills(importer.getAccount()) + ",\"type\":\"email\"}");
            }

            @Override
            public void onChangeEmail() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onInterrupt() {

            }
        });
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("android.resource://" +getPackageName() +"/" + R.raw.media_parse));
        // The white background set below covers the view until the first video frame renders, then
        // this listener makes it transparent.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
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
        videoView.setBackgroundColor(Color.WHITE);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        animation.setFillAfter(true);
        videoView.setAnimation(animation);
        // Restarting on completion makes the clip loop for as long as the import runs.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        statusText = (TextView) findViewById(R.id.suc_status_decs);
        uiTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so the text update is posted to the UI thread;
        // it starts at once and repeats every 200 ms.
        uiTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Accounts containing "@" use the email status string, all others the bank
                        // one, both formatted with the estimator's current level.
                        if (importer.getAccount().contains("@")) {
                            statusText.setText(getResources().getString(R.string.bb_import_bill_status, ProgressEstimator.update(importer.getAccount(), getParseResult(importer.getAccount(), false)).getLevel()));
                        } else {
                            statusText.setText(getResources().getString(R.string.bb_import_bank_bill_status, ProgressEstimator.update(importer.getAccount(), getParseResult(importer.getAccount(), false)).getLevel()));
                        }
                    }
                });
            }
        }, 0, 200);

        importDone = false;
        pollTimer = new Timer();
        progressTask = new PollTask();
    }

    /**
     * Marks the import finished for onResume and onBackPressed, retitles the screen and hides the
     * right button, so every result panel goes through it first.
     */
    public void showImportProgress() {
        importDone = true;
        showTip("导入账单");
        rightItemText.setVisibility(View.GONE);
    }

    protected void showFailedRetry() {
        showImportProgress();
        // Only this failure variant switches the failed panel to its interrupt state.
        failedView.showInterruptState();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showFailedView() {
        showImportProgress();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showEmptyFailure() {
        showImportProgress();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showNoEmailFailure() {
        showImportProgress();
        failedView.setVisibility(View.VISIBLE);
    }

    protected void showSuccess() {
        showImportProgress();
        // An email account with no bills is shown as a failure: getFailureCode returning 1 picks
        // the no-email variant, any other value the empty one.
        if (importer.getAccount() != null && importer.getAccount().contains("@") && countBills(importer.getAccount()) < 1) {
            if (getFailureCode(importer.getAccount()) == 1) {
                showNoEmailFailure();
            } else {
                showEmptyFailure();
            }
        } else {
            successView.setVisibility(View.VISIBLE);
            successView.setSuccText("最近12个月中，共搜索到" + countBills(importer.getAccount()) + "封账单");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView = null;
        // Drops this account's entry from the estimator's registry before both timers are stopped.
        ProgressEstimator.update(importer.getAccount(), getParseResult(importer.getAccount(), false)).getRegistry().remove(importer.getAccount());
        if (uiTimer != null) {
            uiTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the paused video when returning to the screen, but only while the import is
        // still running.
        if (!importDone) {
            videoView.start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed until a result is shown, and again while the back arrow is
        // hidden.
        if (!importDone) {
            return;
        }
        if (uiTimer != null) {
            uiTimer.cancel();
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

        // Email mode reports the bill count to the host; otherwise the import for this account is
        // cancelled before the activity finishes.
        if (emailMode) {
            sendImportResult("{\"successNum\":" + countBills(importer.getAccount()) +
                    ",\"totalNum\":" + countBills(importer.getAccount()) + ",\"type\":\"email\"}");
        } else {
            cancelImport(importer.getAccount());
        }
        super.onBackPressed();
    }

    public int countBills(String account) {
        // Ignores its argument and excludes the list's first entry, so a list of 5 entries counts
        // 4; an empty list gives -1.
        return progressList.getDataSize() - 1;
    }

    @Override
    public void showTip(String s) {
        ((TextView)findViewById(R.id.tvTitle)).setText(s);
    }

    public void onEmailConfirm(String account) {

    }

    /**
     * Runs on pollTimer's thread every 5000 ms, first at time zero, so every view change is posted
     * with runOnUiThread.
     */
    public class PollTask extends TimerTask {

        @Override
        public void run() {
            tickCount++;
            // With a 60000 ms timeout, tick 13 is the first where 13 × 5000 exceeds it; it runs 60
            // s after the first tick, stopping both timers and showing the failure panel.
            if (tickCount * 5000 > getTimeoutMs()) {
                uiTimer.cancel();
                pollTimer.cancel();
                if (videoView != null) {
                    videoView.suspend();
                }
                emailMode = false;
                onImportTimeout(importer.getAccount());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        showFailedView();
                    }
                });
            } else {
                // A null or empty batch posts nothing.
                final ArrayList<String> items = fetchNewBills(importer.getAccount());
                if (items == null || items.size() == 0) {
                    // do nothing;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressList.appendData(items);
                        }
                    });
                }

                int result = getParseResult(importer.getAccount(), true).getStatus();
                // Status 888 ends the list with true and switches to email mode; the poller is
                // cancelled inside the posted runnable rather than on this thread.
                if (result == 888) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emailMode = true;
                            progressList.finish(true);
                            pollTimer.cancel();
                            findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                        }
                    });
                } else if (result == 887) {
                    // Cancelling from inside the running task stops later ticks but lets this one
                    // finish.
                    pollTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decided on the UI thread after any posted append, before the finish
                            // listener reads emailMode.
                            if (importer.getAccount().contains("@") && countBills(importer.getAccount()) > 0) {
                                emailMode = true;
                            } else {
                                emailMode = false;
                            }
                            findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                            progressList.finish(false);
                        }
                    });
                } else if (result == 883) {
                    pollTimer.cancel();
                    emailMode = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.ivLiftItem).setVisibility(View.VISIBLE);
                            showFailedRetry();
                        }
                    });
                } else if (result == 880) {
                    pollTimer.cancel();
                    emailMode = false;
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
    }

    /**
     * Returns 0 unless overridden, which sends showSuccess's zero-bill case to showEmptyFailure.
     */
    public int getFailureCode(String account) {
        return 0;
    }

    public abstract void onImportStarted(String account);

    public abstract void sendImportResult(String result);

    public abstract void cancelImport(String account);

    /**
     * Its getStatus() value selects the branch in resolveImportState and PollTask.
     */
    public abstract TaskStatus getParseResult(String account, boolean updateState);

    public abstract ArrayList<String> fetchNewBills(String account);

    public abstract ArrayList<String> getDefaultData();

    /**
     * Compared with tickCount × 5000 on each PollTask run.
     */
    public abstract int getTimeoutMs();

    public abstract void onImportTimeout(String account);

    public boolean hasRightItem() {
        return true;
    }
}
