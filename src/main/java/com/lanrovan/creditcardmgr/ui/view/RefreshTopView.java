/*
 * Shows a top banner with a circular progress view and two texts for the import of one chosen
 * account, and hides itself while no account is set. updateStatus reads that account's entry from
 * a JSON result and chooses texts and animation from its status code. A timestamp taken at the
 * first failure or success report lets the banner reset itself on a report more than a minute
 * later. A tap starts BillImportManager's login for the account with otherMsg, using the Activity
 * from setActivity.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.creditbaseui.ui.CbCircularProgressView;
import com.lanrovan.creditcardmgr.R;

import unnamed.BillImportManager;
import unnamed.ExtJsonObject;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.StringUtils2;
import unnamed.TaskStatus;

public class RefreshTopView extends LinearLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity activity;
    private CbCircularProgressView progressView;
    private TextView actionText;
    private TextView statusText;
    private TaskStatus importInfo;
    private int status;
    private String otherMsg;
    private String account;
    private long startTime;

    public RefreshTopView(Context context) {
        this(context, null);
    }

    public RefreshTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_refresh_top, this);
        progressView = findViewById(R.id.refresh_btn);
        actionText = findViewById(R.id.error_btn);
        statusText = findViewById(R.id.show_txt);
        this.setOnClickListener(this);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void updateStatus(ExtJsonObject result) {
        if (StringUtils2.isNullOrEmpty(account)) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        // The account's entry is kept in a field so setAccount can reuse its progress value.
        importInfo = result.getChild(account);
        status = importInfo.getStatus();
        switch (status) {
            case 880:
                setVisibility(GONE);
                break;
            case 881:
            case 884:
            case 889:
                statusText.setText("导入中");
                break;
            case 882:
            case 886:
            case 890:
                statusText.setText("导入中");
                actionText.setText("点击查看");
                progressView.setProgress(importInfo.getParseStartTime());
                break;
            case 883:
            case 885:
            case 887:
                // The first failure report records the time. A later report more than 60,000 ms
                // after it resets the banner: reports at 0 s and 61 s hide it on the second one.
                // The texts below are still set after the reset, but the view is already GONE.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - startTime > 60 * 1000) { //一分钟以上自动隐藏
                    reset();
                }
                statusText.setText("导入失败");
                actionText.setText("点击查看");
                progressView.animateToFail();
                break;
            // Uses the same one-minute timer as the failure states, so a success banner also
            // clears itself on the first update after a minute.
            case 888:
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - startTime > 60 * 1000) {
                    reset();
                }
                progressView.animateToSuccess();
                statusText.setText("导入成功");
                actionText.setText("点击查看");
                break;
        }
    }

    /**
     * Switching accounts restarts the one-minute timer. If the banner is showing, it presets the
     * in-progress texts and the last progress until the next updateStatus.
     */
    public void setAccount(String account) {
        this.account = account;
        startTime = 0;
        if (getVisibility() == VISIBLE) {
            statusText.setText("导入中");
            actionText.setText("点击查看");
            if (importInfo != null) {
                progressView.setProgress(importInfo.getParseStartTime());
            }
        }
    }

    /**
     * Extra text handed to the login call on tap. Setting it also restarts the timer.
     */
    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
        startTime = 0;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        // Taps in statuses 885, 886 and 887 keep the banner visible, and every other status hides
        // it before login starts. Both callbacks are empty, so the outcome of login is not
        // observed here.
        if (status == 886 ||
                status == 885 ||
                status == 887) {
        } else {
            setVisibility(GONE);
        }
        BillImportManager.getInstance().login(activity, account, otherMsg, new RouterCallback() {
            @Override
            public void onDone(String path) {

            }

            @Override
            public void onError(NeutronError neutronError) {

            }

        });
    }

    /**
     * Clearing the account, through setAccount, also zeroes startTime. The next updateStatus then
     * keeps the banner hidden because the account is empty.
     */
    public void reset() {
        setAccount("");
        setOtherMsg("");
        setVisibility(GONE);
        startTime = 0;
    }
}
