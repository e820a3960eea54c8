/*
 * Builds the email-management screen: a list of bound mailbox rows, two SMS analysis counters with
 * red-dot badges, a login row and buttons that push other views. refresh() rebuilds the email
 * list, then the SMS counts, then the login state. The constructor registers local broadcast
 * receivers so that a reset or refresh action sent elsewhere reruns refresh(), and a go-home
 * action calls goHome(). The views that refresh() touches are looked up in initUI, so initUI must
 * run first. Opening a counter's list sets a flag in AppFlags that hides that counter's red dot
 * until a rescan clears the flag.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.data.UserData;
import com.jalvotra.creditcard.sms.MessageRecord;
import com.jalvotra.smsservice.SmsPrefs;
import com.jalvotra.uiframe.BaseView;
import com.lanrovan.creditcardmgr.app.activity.PersonCenterActivity;

import java.util.List;

public class EmailMgr extends BaseView implements View.OnClickListener {

    private LinearLayout emailContainer;
    private TextView emptyHintView;
    private TextView processFailedView;
    private TextView smsBankLikeView;
    
    public EmailMgr(Context context) {
        this(context, null);
    }

    /**
     * Both receivers stay registered on the local broadcast manager until onDestroy finds the
     * Activity finishing. refreshReceiver is registered for two actions, so one receiver object
     * covers both reset and plain refresh.
     */
    public EmailMgr(Context context, AttributeSet attrs) {
        super(context, attrs);
        LocalBroadcastManager.getInstance(context).
        registerReceiver(refreshReceiver, new IntentFilter(
                "com.jalvotra.creditcard.bc.reset"));  
        
        LocalBroadcastManager.getInstance(getContext()).
        registerReceiver(refreshReceiver, new IntentFilter(
                "com.jalvotra.creditcard.EmailMgr.refresh"));
        
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                goHomeReceiver,
                new IntentFilter("action_go_home"));
    }
    
    /**
     * Reruns refresh() for either registered action; the reset action also empties the email
     * container before doing so.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("com.jalvotra.creditcard.bc.reset")) {
                emailContainer.removeAllViews();
            }
            refresh();
        }
        
    };
    
    private BroadcastReceiver goHomeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals("action_go_home")) {
                goHome();
            }
        }
        
    };

    /**
     * Switches between the login prompt and the account row. With zero bound users only tvLogin
     * shows; otherwise only rlLogin shows, and it carries the logged-in name.
     */
    private void refreshLoginState() {
        boolean noBoundUser = hasNoBoundUser();
        View tvLoginStatus = findViewById(R.id.tvLogin);
        tvLoginStatus.setVisibility(noBoundUser ? View.VISIBLE : View.GONE);
        View rlLogin = findViewById(R.id.rlLogin);
        rlLogin.setVisibility(noBoundUser ? View.GONE : View.VISIBLE);
        if(!noBoundUser) {
            TextView tvUseName = (TextView)findViewById(R.id.tvUserName);
            tvUseName.setText(UserData.getLoginedName());
        }
    }
    
    /**
     * True only when the stored email count is exactly zero; the tvLogin click uses it to choose
     * which login screen to open.
     */
    private boolean hasNoEmail() {
        int emailCount = EmailAccount.getEmailCount();
        return emailCount == 0;
    }
    
    /**
     * True only when the bound-user count is exactly zero; this decides which login view
     * refreshLoginState shows.
     */
    private boolean hasNoBoundUser() {
        int bindUserCount = UserData.getBindUserCount();
        return bindUserCount == 0;
    }

    /**
     * 刷新邮箱列表
     * 
     */
    public void refreshEmailList() {
        // Rows are rebuilt from scratch on each call, so the list always mirrors the current set
        // of undeleted accounts.
        emailContainer.removeAllViews();
        List<EmailAccount> emails = EmailAccount.getUnDeletedEmails();
        int maxIndex = 0;
        // maxIndex is assigned inside the condition and holds the list size. A null or empty list
        // falls to the else branch, which hides the container and shows the no-email hint.
        if(emails != null && (maxIndex = emails.size()) >= 1) {
            emailContainer.setVisibility(View.VISIBLE);
            emptyHintView.setText(R.string.bindEmailHint);
            for (int i = 0; i < maxIndex; i++) {
                EmailAccount emailAccount = emails.get(i);
                EmailView emailView = new EmailView(getContext());
                emailView.setEmail(emailAccount);
                // 0: single item, 1: header, 2: middle, 3: footer
                int style = 2;
                if(maxIndex > 1) {
                  if(i == 0) {
                      style = 1;
                  } else if(i == maxIndex - 1) {
                      style = 3;
                  } 
                } else {
                    style = 0;
                }
                emailView.setStyle(style);
                emailContainer.addView(emailView);
            }            
        } else {
            emptyHintView.setText(R.string.bindNoEmail);
            emailContainer.setVisibility(View.GONE);
        }
    }
    
    public void refreshSmsCounts() {
    	// When flag 12 is 0 and there is neither an email nor a bound user, both counters show 0
    	// and both dots are hidden without querying MessageRecord.
    	if(AppFlags.getInt(12, 0) == 0 && EmailAccount.getEmailCount() <= 0 
    			&& UserData.getBindUserCount() <= 0) {
    		View pointFailed = findViewById(R.id.pointFailed);
    		pointFailed.setVisibility(View.GONE);
    		View pointLike = findViewById(R.id.pointLike);
    		pointLike.setVisibility(View.GONE);
    		processFailedView.setText(getContext().getString(R.string.smsCount, 0));
    		smsBankLikeView.setText(getContext().getString(R.string.smsCount, 0));
    		return;
    	}
    	
        // Type 2 feeds the not-processed counter and type 1 the bank-like counter, matching the
        // analyze types that onClick passes to SmsListView.
        processFailedView.setText(getContext().getString(R.string.smsCount, MessageRecord.getAnnalyzeSmsCount(2)));
        smsBankLikeView.setText(getContext().getString(R.string.smsCount, MessageRecord.getAnnalyzeSmsCount(1)));
        //红点显示相关
        if(AppFlags.getInt(17, 0) == 0 && MessageRecord.getAnnalyzeSmsCount(2) > 0) {
            View pointFailed = findViewById(R.id.pointFailed);
            pointFailed.setVisibility(View.VISIBLE);
        } else {
            View pointFailed = findViewById(R.id.pointFailed);
            pointFailed.setVisibility(View.GONE);
        }
        // Like the not-processed dot with flag 17, the bank-like dot shows only while flag 18 is 0
        // and the type 1 count is above zero. Opening that list sets the flag to 1, and a rescan
        // resets both flags to 0.
        if(AppFlags.getInt(18, 0) == 0 && MessageRecord.getAnnalyzeSmsCount(1) > 0) {
            View pointLike = findViewById(R.id.pointLike);
            pointLike.setVisibility(View.VISIBLE);
        } else {
            View pointLike = findViewById(R.id.pointLike);
            pointLike.setVisibility(View.GONE);
        }
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.email_mgr;
    }
    
    @Override
    protected boolean handleResult(int requestCode, int resultCode, Intent data) { 
        // RESULT_OK from any launched screen sends the user home, and the result is still passed
        // on to the base class.
        if(resultCode == Activity.RESULT_OK) {//直接返回首页      
            goHome();
        }
        return super.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Caches the views that refresh() updates and routes every clickable row through onClick.
        emailContainer = (LinearLayout)findViewById(R.id.llMailContainer);
        View tvAddNew = findViewById(R.id.tvAddNew);
        tvAddNew.setOnClickListener(this);
        
        emptyHintView = (TextView)findViewById(R.id.tvHint);
        processFailedView = (TextView)findViewById(R.id.tvProcessFailed);
        smsBankLikeView = (TextView)findViewById(R.id.tvSmsBankLike);
        
        findViewById(R.id.rlProcessFailed).setOnClickListener(this);
        findViewById(R.id.rlSmsBankLike).setOnClickListener(this);
        findViewById(R.id.tvRescanSms).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.rlLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.rlLogin:
            intent = new Intent();
            intent.setClass(getContext(), PersonCenterActivity.class);
            getContext().startActivity(intent);
            break;
        // With no email bound, the full LoginActivity is started; otherwise a LanrovanLogin view
        // is pushed instead.
        case R.id.tvLogin:
            if (hasNoEmail()) {
                intent = new Intent();
                intent.setClass(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            } else {
                popTo(new LanrovanLogin(getContext()));
            }
            break;
        case R.id.tvAddNew:
            
            com.lotuseed.android.b.a("login-start");
            popTo(new EmailLogin(getContext()));
            break;
        case R.id.rlProcessFailed:
            // 未处理短信
            AppFlags.setInt(17, 1);
            SmsListView view = new SmsListView(getContext());
            view.setTitle(this.getResources().getString(R.string.notProcessedSms));
            view.setAnalyzeType(2);
            popTo(view);
            break;
        case R.id.rlSmsBankLike:
            // 短信银行
            AppFlags.setInt(18, 1);
            SmsListView bankLikeSmsView = new SmsListView(getContext());
            bankLikeSmsView.setTitle(this.getResources().getString(R.string.smsBankLike));
            bankLikeSmsView.setAnalyzeType(1);
            popTo(bankLikeSmsView);
            break;
        case R.id.tvRescanSms:
            // Clearing both flags lets the dots reappear once counts are above zero. The stored
            // SMS data and both saved markers are wiped before the scan view opens.
            AppFlags.setInt(18, 0);
            AppFlags.setInt(17, 0);
            MessageRecord.deleteSmsData();
            // id和date都置为0
            SmsPrefs.putLong(getContext(), "key_sms_max_id", 0L);
            SmsPrefs.putLong(getContext(), "key_sms_max_date", 0L);
            
            SmsScanView scanView = new SmsScanView(getContext());
            popTo(scanView);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {  
        // Receivers are removed only when the hosting Activity is finishing; the cast requires
        // this view's context to be an Activity.
        if(((Activity)getContext()).isFinishing()) {
            LocalBroadcastManager.getInstance(getContext()).
            unregisterReceiver(refreshReceiver);
            
            LocalBroadcastManager.getInstance(getContext()).
            unregisterReceiver(goHomeReceiver);
        }
        
        super.onDestroy();
    }

    @Override
    protected void refresh() {
        // refreshSmsCounts reads the email and bound-user counts itself, so none of the three
        // steps depends on another's output.
        refreshEmailList();
        refreshSmsCounts();
        refreshLoginState();
    }
}
