/*
 * Waits for the outcome of a recharge, identified by the "extra_key_pid" extra, and shows one of
 * four states: waiting, success, retry or failure. After the layout is built, a query is posted 3
 * seconds later. When it runs, it either goes to failure at once if there is no network or calls
 * queryRecharge with a reused RechargeResultCallback. The static notify and scheduleQuery methods
 * forward to the private methods, so code outside the class can switch the state or post another
 * delayed query. All posting goes through one Handler, which onDestroy clears.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

import unnamed.CgManager;
import unnamed.CgNavigator;
import unnamed.NetworkUtils;
import unnamed.PageName;
import unnamed.RechargeResultCallback;

@PageName(name = "CgRechargeResultActivity")
public class CgRechargeResultActivity extends CgBaseActivity {

    private static final String TAG = CgRechargeResultActivity.class.getSimpleName();

    private String pid;
    private ImageView statusIcon;
    private TextView actionButton;
    private RechargeResultCallback queryCallback;
    private LinearLayout waitLayout;

    private Handler handler = new Handler();

    public static void notifyFailure(CgRechargeResultActivity activity) {
        activity.showFailure();
    }

    public static void notifySuccess(CgRechargeResultActivity activity) {
        activity.showSuccess();
    }

    public static void notifyRetry(CgRechargeResultActivity activity) {
        activity.showRetry();
    }

    /**
     * Each call posts one more query 3 seconds out, which is how the result can be polled again
     * after a non-final answer.
     */
    public static void scheduleQuery(CgRechargeResultActivity activity) {
        activity.postQueryDelayed();
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.cg_menu_bg;
    }

    @Override
    protected int getRightTextRes() {
        return R.string.cg_finish;
    }

    @Override
    protected void onTabClick(View v, int tag) {
        finish();
    }

    @Override
    protected int getLeftTextRes() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and the first query happen only with a valid pid; otherwise parseIntent has
        // already called finish, and no content view is set.
        if (parseIntent()) {
            createBaseView();
            postQueryDelayed();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every runnable posted on this handler, so a pending query neither
        // touches views nor sends a request after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void createBaseView() {
        setContentView(R.layout.cg_act_charge_result);
        statusIcon = (ImageView) findViewById(R.id.ivResultIcon);
        actionButton = (TextView) findViewById(R.id.tvBtn);
        waitLayout = (LinearLayout) findViewById(R.id.waiteLayout);
        showWaiting();
    }

    /**
     * Returns true only for a non-empty pid. A null intent, or a missing or empty pid extra, shows
     * a toast, finishes the page and returns false.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            CgManager.showToast(R.string.cg_charge_result_unknown);
            finish();
        } else {
            String pidString = intent.getStringExtra("extra_key_pid");
            if (TextUtils.isEmpty(pidString)) {
                CgManager.showToast(R.string.cg_charge_result_unknown);
                finish();
            } else {
                pid = pidString;
                return true;
            }
        }
        return false;
    }

    private void postQueryDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the runnable runs, not when it is posted; offline
                // goes straight to the failure state without any request.
                if (!NetworkUtils.isConnected(getApplicationContext())) {
                    CgManager.showToast(R.string.cg_networkOffline);
                    notifyFailure(CgRechargeResultActivity.this);
                } else {
                    queryPayResult();
                }
            }
        }, 3000);
    }

    final void queryPayResult() {
        // The callback is created once and reused by every later query for the same pid.
        if (queryCallback == null) {
            queryCallback = new RechargeResultCallback(this, null);
        }
        CgManager.getApi().queryRecharge(pid, queryCallback);
    }

    /**
     * Success and retry both reveal the right-side finish action; the retry button reopens the
     * recharge page and closes this one.
     */
    private void showSuccess() {
        setRightVisible(true);
        statusIcon.setImageResource(R.drawable.cg_recharge_status_1);
        actionButton.setText(R.string.cg_finish);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
    }

    private void showRetry() {
        setRightVisible(true);
        statusIcon.setImageResource(R.drawable.cg_recharge_status_2);
        actionButton.setText(R.string.cg_charge_retry);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CgNavigator.openRecharge(CgRechargeResultActivity.this);
                finish();
            }
        });
        actionButton.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * Failure hides the right-side action, leaving only the button, which closes the page.
     */
    private void showFailure() {
        setRightVisible(false);
        statusIcon.setImageResource(R.drawable.cg_recharge_status_f);
        actionButton.setText(R.string.cg_get_it);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton.setVisibility(View.VISIBLE);
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * createBaseView calls this method, so the page starts with the button hidden and the wait
     * layout shown until a state method replaces it.
     */
    private void showWaiting() {
        setRightVisible(false);
        statusIcon.setImageResource(R.drawable.cg_recharge_status_0);
        actionButton.setVisibility(View.GONE);
        waitLayout.setVisibility(View.VISIBLE);
    }

}
