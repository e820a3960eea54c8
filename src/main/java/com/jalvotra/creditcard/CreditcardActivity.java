/*
 * The app's main slide screen, with CardView as the home content and EmailMgr as the right menu.
 * On a fresh start it may first push a local password view with request code -2, and deliverResult
 * closes the activity unless that view returns RESULT_OK. onCreate then starts the background
 * tasks, the SMS and push services, and clears notifications linked to the launch intent. A "url"
 * extra, from launch or from a later intent, goes to handleUrl, which opens an in-app view or
 * starts an activity. Back presses come through finishActivity, which needs two presses within two
 * seconds to exit.
 */
package com.jalvotra.creditcard;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.jalvotra.creditcard.bbs.BBSView;
import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.data.UserData;
import com.jalvotra.creditcard.message.MessageCenter;
import com.jalvotra.creditcard.task.InitTask;
import com.jalvotra.creditcard.task.LaunchTask;
import com.jalvotra.creditcard.task.NetworkCheck;
import com.jalvotra.creditcard.task.SyncTask;
import com.jalvotra.creditcard.unionbankrepay.NewUnionPayStep1;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.smsservice.SmsService;
import com.jalvotra.uiframe.BaseView;
import com.jalvotra.uiframe.SlideActivity;
import com.lanrovan.creditcardmgr.app.activity.PersonCenterActivity;

import java.util.Date;
import java.util.List;

public class CreditcardActivity extends SlideActivity {
    /**
     * Zero means no exit press is pending, and finishActivity treats it as a first press.
     */
    private long lastExitClickTime = 0;
    private Toast exitToast;

    @Override
    protected int getLayoutId() {
        return R.layout.main;
    }

    @Override
    protected BaseView createDefaultContent() {
        return new CardView(this);
    }

    /** The mailbox and SMS page, which the home page's mailbox button slides in. */
    @Override
    protected BaseView createRightMenu() {
        return new EmailMgr(this);
    }

    @Override
    public boolean deliverResult(int requestCode, int resultCode, Intent data) {
        boolean result = true;

        // Only request codes that the superclass did not take are handled here; -2 is the password
        // view's code from onCreate, and every other code reports false.
        if (!super.deliverResult(requestCode, resultCode, data)) {
            switch (requestCode) {
                case -2:
                    if (resultCode != RESULT_OK)
                        finish();
                    break;
                default:
                    result = false;
                    break;
            }
        }

        return result;
    }

    @Override
    protected void finishActivity() {
        long currentTime = new Date().getTime();
        // Example: a press at t shows the toast and records t; a press at t+1500 finishes the
        // activity; a press at t+2500 counts as a new first press. The else branch runs only after
        // a first press has created exitToast, so exitToast is never null there.
        if (0 == lastExitClickTime || 2000 < (currentTime - lastExitClickTime)) {
            lastExitClickTime = currentTime;
            if (exitToast == null) {
                exitToast = Toast.makeText(this, R.string.exitPromt, Toast.LENGTH_SHORT);
            }
            exitToast.show();
        } else {
            exitToast.cancel();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断是否需要密码登录
        if (savedInstanceState == null) {
            // The password check runs only when there is no saved state, so a recreated activity
            // does not ask again; flag 6 must equal 1 for any login view to appear.
            int loginTime = AppFlags.getInt(6, 0);
            if (loginTime == 1) {
                // With no stored string under flag 5, the new-template view is pushed; otherwise
                // LocalPwdLogin is. Both use code -2, so a failed login ends the activity.
                String oldPwd = AppFlags.getString(5);
                if ((oldPwd == null) || ("".equals(oldPwd))) {
                    // 跳转到新模板
                    pushViewForResult(new NewLocalPwdLogin(this), -2);
                } else {
                    pushViewForResult(new LocalPwdLogin(this), -2);
                }
            }
        }

        // Unlike the password check, these startup calls run on every creation, restored ones
        // included.
        LaunchTask.run(false);

        SyncTask.start();

        InitTask.init(this);

        // 初始化网络检查
        NetworkCheck.init(this);
        SmsService.startServiceIfNeeded(getApplicationContext());

        // This only cancels the notifications whose ids come from the launch intent's "id" extra,
        // plus the SMS summary notification.
        getCurrentMenuView();

        // 百度推送服务初始化
        PushManager.startWork(getApplicationContext(), 0, MyApplication.baiduPushAppKey);
        // A non-empty "url" extra on the launch intent is routed just like one that arrives later
        // through onNewIntent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!CommonUtils.isEmpty(url)) {
                handleUrl(url);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收新的推送信息
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String url = bundle.getString("url");
            if (!CommonUtils.isEmpty(url)) {
                handleUrl(url);
            }
        }
    }

    private void handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (("Wacard").equals(uri.getScheme())) {
            if ("home".equals(uri.getHost())) {
                // 主页面
                restoreDefaultContent();
            } else if ("creditcardpayments".equals(uri.getHost())) {
                // 中招还款
                pushView(new NewUnionPayStep1(this));
            } else if ("news".equals(uri.getHost())) {
                // 消息中心
                pushView(new MessageCenter(this));
            } else if ("forum".equals(uri.getHost())) {
                // 论坛
                BBSView bbs = new BBSView(this);
                pushView(bbs);
            } else if ("usercenter".equals(uri.getHost())) {
                // 用户中心
                Intent bindingIntent = new Intent();
                // 判断当前是否有绑定账号
                if (UserData.getBindUserCount() < 1) {
                    // 当前无登录账号
                    // 判断是否有已绑定邮箱
                    List<EmailAccount> emailAccounts = EmailAccount
                            .getUnDeletedEmails();
                    // A null or empty list leads to LoginActivity. Otherwise the account-selection
                    // view is pushed, and the return skips startActivity.
                    if (emailAccounts == null || emailAccounts.size() <= 0) {
                        // 无绑定邮箱 转向登录页面
                        bindingIntent.setClass(this, LoginActivity.class);
                    } else {
                        // 有绑定邮箱 转向选择绑定邮箱页面
                        pushView(new LanrovanLogin(this));
                        return;
                    }
                } else {
                    // 当前有登录账号 转向个人中心
                    bindingIntent.setClass(this, PersonCenterActivity.class);
                }
                // Both branches that reach this line have set a target class on bindingIntent.
                startActivity(bindingIntent);
            } else {
                // 版本升级
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://common.example/update.htm"));
                startActivity(intent);
            }
        } else if (("http").equals(uri.getScheme())
                || ("https").equals(uri.getScheme())) {
            // http类型
            // 打开外网链接
            BBSView bbs = new BBSView(this);
            // BBSView gets the whole URL string as it was received.
            bbs.setUrl(url);
            pushView(bbs);
        } else {
            // 跳转至更新页面
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://common.example/update.htm"));
            startActivity(intent);
        }
    }

    private void getCurrentMenuView() {
        // 判断是否来自通知
        long id = getIntent().getLongExtra("id", 0);
        // 取消提醒
        NotificationManager nfm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // These ids match the ones CreditcardAlarmReceiver posts: cardId+10000 for bill-day
        // reminders and 100000000+cardId for repay reminders. With no "id" extra, id is 0 and the
        // plain 10000 and 100000000 ids are cancelled.
        nfm.cancel((int) id + 10000);
        nfm.cancel((int) id + 100000000);
        nfm.cancel(R.string.smsNotifyMore);
    }
}
