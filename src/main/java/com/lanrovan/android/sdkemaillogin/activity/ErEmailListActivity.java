/*
 * Lists the user's bound email accounts and sends each choice on to another screen, passing
 * outcomes back to a shared refresh callback. onCreate picks a layout by login mode and creates
 * the presenter with this activity as its view. Only when the host token is non-empty does it load
 * the emails and build the adapter, views and listeners. onResume passes the intent's emailType to
 * the presenter, and the presenter calls back through the ContractView methods such as
 * openMailBrand, showMessage and refreshEmails. Child screen results are matched in
 * onActivityResult and delivered to the ErEmailRefreshImp held by EmailLoginHelper, which is then
 * cleared.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.view.ErNoScrollListView;

import unnamed.Analytics;
import unnamed.BoundEmailAdapter;
import unnamed.BoundEmailContract;
import unnamed.BoundEmailPresenter;
import unnamed.ConfirmDialog;
import unnamed.EmailConstants;
import unnamed.EmailLoginHelper;
import unnamed.AppHost;
import unnamed.HostSdkManager;
import unnamed.LoginMode;
import unnamed.LoginState;
import unnamed.StringUtils3;

public class ErEmailListActivity extends ErBaseActivity implements BoundEmailContract.ContractView, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ErNoScrollListView listView;
    private TextView addEmailView;
    private BoundEmailAdapter adapter;
    /**
     * Created in onCreate with this activity as its view; it supplies the email list that the
     * adapter and the click handlers read by position.
     */
    private BoundEmailContract.ContractPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            setContentView(R.layout.er_kuaidai_fragment_email_list);
        } else {
            setContentView(R.layout.er_fragment_email_list);
        }

        presenter = new BoundEmailPresenter(this);
        initActionBar();
        // With an empty token, adapter, listView and addEmailView stay null, which is why
        // refreshEmails and onItemLongClick check adapter first.
        if (!StringUtils3.isEmpty((CharSequence) HostSdkManager.getInstance().getHostInfo().getToken())) {
            presenter.loadEmails();
            adapter = new BoundEmailAdapter(this, presenter.getEmails());
            initViews();
            initListeners();
        }
    }

    protected void initActionBar() {
        View view = findViewById(R.id.rlActionBar);
        if (AppHost.getLoginMode() == LoginMode.kuaidai) {
            ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.er_kuaidai_title_import_email);
        } else {
            ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.er_title_import_email);
        }
        view.findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("IMPORT_ADD_EMAIL_BACK");
                onBackPressed();
            }
        });
        view.findViewById(R.id.ivRightNew).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String type = getIntent().getStringExtra("emailType");
        // A missing extra is passed as an empty string. This runs on every resume, including each
        // return from a child screen.
        presenter.handleEmailType(StringUtils3.isEmpty((CharSequence) type) ? "" : type);
    }

    @Override
    public void onBackPressed() {
        // Reports the user leaving as captchaRequired, then clears the callback so a later path
        // finds none to call.
        ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
        if (refreshImp != null) {
            refreshImp.onCancel(LoginState.captchaRequired);
            EmailLoginHelper.getInstance().setRefreshImp((ErEmailRefreshImp) null);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tried in order. RESULT_OK and PARSE_FAILED_CODE close the list for any
        // request code. A cancelled add (274) only sets the cancelled result and keeps the list
        // open. A cancelled brand pick (275) acts like Back. PARSE_SUCCESS_CODE reports a cancel
        // state. Any other combination does nothing.
        if (resultCode == Activity.RESULT_OK) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                // Expects the child to return a data intent along with RESULT_OK.
                refreshImp.onSuccess(data.getStringExtra(EmailConstants.PARSE_SUCCESS_DATA_KEY));
                EmailLoginHelper.getInstance().setRefreshImp((ErEmailRefreshImp) null);
            }
            finish();
        } else if (resultCode == EmailConstants.PARSE_FAILED_CODE) {
            setResult(resultCode, data);
            EmailLoginHelper.getInstance().setRefreshImp((ErEmailRefreshImp) null);
            finish();
        } else if (requestCode == 274 && resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
        } else if (requestCode == 275 && resultCode == Activity.RESULT_CANCELED) {
            onBackPressed();
        } else if (resultCode == EmailConstants.PARSE_SUCCESS_CODE) {
            ErEmailRefreshImp refreshImp = EmailLoginHelper.getInstance().getRefreshImp();
            if (refreshImp != null) {
                // The state depends on the failure text: the timeout message maps to
                // LoginState.success, and any other text maps to LoginState.failed.
                if (StringUtils3.equals(data.getStringExtra(EmailConstants.PARSE_FAILED_DATA_KEY), "导入超时,请重试")) {
                    refreshImp.onCancel(LoginState.success);
                } else {
                    refreshImp.onCancel(LoginState.failed);
                }
                EmailLoginHelper.getInstance().setRefreshImp((ErEmailRefreshImp) null);
            }
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including those from onBackPressed and onActivityResult, also notifies the
        // host.
        AppHost.notifyFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap made before the emails load, or a position past the end of the list.
        if (presenter.getEmails() == null || position < 0 || position >= presenter.getEmails().size()) {
            return;
        }
        // The tracking value is the email's id as text, or an empty string when that position
        // holds no email; an id of 42 gives "42".
        String trackKey = String.valueOf(presenter.getEmail(position) == null ? "" : Long.valueOf(presenter.getEmail(position).getId()));
        trackEvent("IMPORT_EMAIL_REFRESH", trackKey);
        Analytics.onEventWithValue("IMPORT_ADD_EMAIL_PAST", trackKey);

        ErEmail email = presenter.getEmail(position);
        if (email != null) {
            // A bound email reopens the add screen with request code 274 and need_bind true, and
            // the password and captcha extras are fixed values.
            Intent intent = new Intent(this, ErNewMailAddActivity.class);
            intent.putExtra("email_name", email.getEmail());
            intent.putExtra("psw_name", "wswcxykgj");
            intent.putExtra("captcha_name", "");
            intent.putExtra("need_bind", true);
            startActivityForResult(intent, 274);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // With no adapter (no token at startup) the long press is not consumed.
        if (adapter == null) {
            return false;
        }

        // A 50 ms vibration marks the long press before the unbind dialog appears.
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(50);
        ConfirmDialog dialog = new ConfirmDialog(this, null, null, false);
        dialog.setContent("解除绑定此邮箱?");
        dialog.setContentColor(getResources().getColor(R.color.er_black));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (adapter != null) {
                    // The item is looked up when the user confirms, using the position captured at
                    // the long press.
                    presenter.unbindEmail(ErEmailListActivity.this, (ErEmail) adapter.getItem(position), position);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        return true;
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter.refresh();

        addEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预埋点
                Analytics.onEvent("IMPORT_ADD_EMAIL_MORE");
                Intent intent = new Intent(ErEmailListActivity.this, ErMailBrandActivity.class);
                // Request code 274 means a cancelled add keeps this list open instead of closing
                // it.
                startActivityForResult(intent, 274);
            }
        });
    }

    private void initViews() {
        listView = (ErNoScrollListView) findViewById(R.id.has_old_email_list);
        addEmailView = (TextView) findViewById(R.id.add_other_email);
        listView.setAdapter(adapter);
    }

    @Override
    public void openMailBrand(String type) {
        Intent intent = new Intent(this, ErMailBrandActivity.class);
        intent.putExtra("emailType", type);
        // Request code 275 means cancelling the brand screen closes this list the same way Back
        // does.
        startActivityForResult(intent, 275);
    }

    @Override
    public void showMessage(String message) {
        // Empty messages show nothing.
        if (!StringUtils3.isEmpty((CharSequence) message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refreshEmails() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every child launch from this activity, including those the presenter asks for, carries
        // is_from_list set to true.
        intent.putExtra("is_from_list", true);
        super.startActivityForResult(intent, requestCode);
    }

    public void trackEvent(String key, String value) {
        // A null value sends the event with no value; onItemClick never passes null, since its key
        // is at least an empty string.
        if (value == null) {
            Analytics.onEvent(key);
        } else {
            Analytics.onEventWithValue(key, value);
        }
    }
}
