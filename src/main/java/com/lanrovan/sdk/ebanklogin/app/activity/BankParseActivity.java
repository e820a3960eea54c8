/*
 * Bank-login variant of the import screen: it reads task status from BankStatusCache, lists four
 * fixed steps and allows five minutes. It turns the outcome into an activity result. Success,
 * failure and back-to-home each set a result and then finish; when the launching intent has
 * IS_DIRECT_PARSE set, each first calls the ExecutorCallbackHolder listener once and clears it. On
 * success it also loads a banner whose link opens a web page after logging a tracking event.
 */
package com.lanrovan.sdk.ebanklogin.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.sdk.billbase.view.BBParseSuccView;
import com.lanrovan.sdk.billbase.vo.BLImportBanner;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BankBindLoader;
import unnamed.BankStatusCache;
import unnamed.CreditApiClient;
import unnamed.EventTracker2;
import unnamed.ExecutorCallbackHolder;
import unnamed.ProviderRegistry;
import unnamed.SdkCore;
import unnamed.SharedState;
import unnamed.StringUtils3;
import unnamed.TaskStatus;

public class BankParseActivity extends BBBaseImportActivity {
    private int bannerId = 0;//标记是哪个banner图被点击
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finish reports failure; retry comes from ParseFailedListener's onInterrupt, which calls
        // onRetry below.
        failedView.setOnBtnClick(new ParseFailedListener() {//导入失败后，重试监听

            @Override
            public void onFinish() {
                onFailure(getAccount());
            }

            @Override
            public void onImportBank() {

            }

            @Override
            public void onChangeEmail() {

            }
        });
    }

    @Override
    public TaskStatus queryStatus(String account, boolean hasImage) {
        // Returns an empty TaskStatus when the cache has no status map or no entry for the
        // account, so callers always get a non-null object.
        if (BankStatusCache.getInstance().getAllStatus() != null) {
            if (BankStatusCache.getInstance().getAllStatus().getChild(account) == null) {
                return new TaskStatus();
            }
            return BankStatusCache.getInstance().getAllStatus().getChild(account);
        } else {
            return new TaskStatus();
        }

    }

    /**
     * Four fixed steps; the second names the paying account taken from the presenter.
     */
    public ArrayList<String> getStepMessages() {

        ArrayList<String> messages = new ArrayList<String>();
        messages.add("正在建立安全连接");
        messages.add("正在登录" + presenter.getPayAccount());
        messages.add("正在获取银行信息");
        messages.add("正在分析账单流水");
        return messages;
    }

    /**
     * 300000 ms; with the 5 s poll period, the 61st poll times out.
     */
    public int getTimeoutMillis() {
        return 5 * 60 * 1000;
    }

    /**
     * The callback is cleared after use so it fires only once per listener.
     */
    public void onSuccess(String account) {
        setResult(Activity.RESULT_OK);
        if (getIntent().getBooleanExtra("IS_DIRECT_PARSE", false)) {
            ExecutorCallbackHolder.ExecutorCallback lis = ExecutorCallbackHolder.getInstance().getListener();
            if (lis != null) {
                lis.onStart();
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
        }
        finish();
    }

    @Override
    public void onTimeout(String account) {
    }

    /**
     * The account is read as a numeric task id to cancel the bind task; a non-numeric account or
     * any error there is swallowed, and the cancelled result is still set.
     */
    public void onFailure(String account) {
        try {
            long taskId = Long.valueOf(account);
            BankBindLoader bankBindLoader = ProviderRegistry.getInstance().take(BankBindLoader.class);
            bankBindLoader.cancelById(taskId);
        } catch (Exception e) {
        }
        setResult(Activity.RESULT_CANCELED);
        if (getIntent().getBooleanExtra("IS_DIRECT_PARSE", false)) {
            ExecutorCallbackHolder.ExecutorCallback lis = ExecutorCallbackHolder.getInstance().getListener();
            if (lis != null) {
                lis.onFinish();
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
        }
        finish();
    }

    /**
     * With no per-poll messages, PollTask never appends to the list for bank imports.
     */
    @Override
    public ArrayList<String> fetchMessages(String account) {
        return null;
    }

    /**
     * Sends the caller a JSON text marking the import as still parsing; the second setResult
     * replaces the first, so the caller sees result code 125.
     */
    public void onBackToHome(String account) {
        String data = "{\"bankName\":\"" + presenter.getBank() + "\",\"account\":\"" + presenter.getAccount() + "\",\"isParsing\":true" + ",\"type\":\"ebank\"}";
        Intent intent = new Intent();
        intent.putExtra(SharedState.value, data);
        setResult(Activity.RESULT_OK, intent);
        setResult(125, intent);

        if (getIntent().getBooleanExtra("IS_DIRECT_PARSE", false)) {
            ExecutorCallbackHolder.ExecutorCallback lis = ExecutorCallbackHolder.getInstance().getListener();
            if (lis != null) {
                lis.onError(data);
                ExecutorCallbackHolder.getInstance().setListener(null);
            }
        }
        finish();
    }

    @Override
    public void onRetry() {
        BankBindLoader bankBindLoader = null;
        try {
            bankBindLoader = ProviderRegistry.getInstance().take(BankBindLoader.class);
            bankBindLoader.restoreImports();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean showHomeButton() {
        return SdkCore.isDirectParse();
    }

    /**
     * 展示成功场景，额外加banner图
     */
    @Override
    protected void showResult() {
        super.showResult();
        //加载成功banner图
        BBParseSuccView.OpenWebListener listener = new BBParseSuccView.OpenWebListener() {
            @Override
            public void onOpenWeb(String linkUrl) {
                // Empty links do nothing; a non-zero bannerId, taken from the loaded banner, is
                // logged before the page opens.
                if (!StringUtils3.isEmpty((CharSequence) linkUrl)) {
                    //跳转广告
                    if (bannerId != 0) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("bannerid", "" + bannerId);
                        EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params);
                    }
                    SdkCore.getSessionHandler().openWeb(BankParseActivity.this, linkUrl);
                }
            }
        };
        successView.setOnOpenWebClick(listener);
        //获取banner信息
        CreditApiClient apiClient = CreditApiClient.getInstance(this);
        // hasCard from the earlier card-home request is passed with the banner request; only the
        // first returned banner is loaded, and an empty list leaves the view without a banner.
        apiClient.fetchImportBanner(hasCard, listener, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBanner((BLImportBanner) response);
            }

            public void handleBanner(BLImportBanner response) {
                if (BankParseActivity.this.getApplicationContext() == null) {
                    return;
                }
                if (response.getBannerlist() == null || response.getBannerlist().size() <= 0) {
                    return;
                }
                bannerId = response.getBannerlist().get(0).getId();
                successView.loadBanner(BankParseActivity.this.getApplicationContext(), response.getBannerlist().get(0).getImgUrl(), response.getBannerlist().get(0).getLinkUrl(), listener);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                Log.v("wacError", "error  " + error);
            }
        });
        // Replaces the record-count text that the base class set.
        successView.setSuccText("恭喜您成功导入最新的信用卡账单");
        if (SdkCore.showSuccessImp != null) {
            SdkCore.showSuccessImp.showSuccess();
        }
    }

    @Override
    protected void showFailedView() {
        // Adds the finish state to the base failure view, which gives the finish button that
        // reports onFailure.
        super.showFailedView();
        failedView.showFinishState();
    }

    @Override
    public void onStatusChanged(String account) {

    }

}
