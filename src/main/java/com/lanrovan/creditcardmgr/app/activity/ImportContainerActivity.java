/*
 * Hosts the import flow in one ImportContainerFragment, added on create with the action bar
 * hidden. Results from launched screens arrive in onActivityResult, which may open the main
 * screen, post close and import-done events on the app event bus and finish, and then forwards the
 * result to the fragment. When the activity is opened through the wacaicreditcardmanager scheme,
 * onResume may require login and sets fromScheme. That flag later makes back open the main screen
 * instead of doing the normal back step.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ImportContainerFragment;

import unnamed.AppContext;
import unnamed.CloseEvent;
import unnamed.ExtraKeys;
import unnamed.ImportDoneEvent;
import unnamed.ImportResultEvent;
import unnamed.ImportStatus;
import unnamed.LoginNavigator;
import unnamed.LoginSuccessBridge;
import unnamed.Logger;
import unnamed.UserManager;

public class ImportContainerActivity extends BaseFragmentActivity {
    View container;
    private Fragment fragment;
    /**
     * Set only in onResume for scheme launches and never cleared; read by onBackPressed.
     */
    private boolean fromScheme;
    private String tag = "ImportContainerActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        container = findViewById(R.id.container);
        initActionBar();
        addImportFragment();
    }

    public boolean useCustomToolbar() {
        return true;
    }

    private void addImportFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = createTransaction(fragmentManager);
        // The slide animations are added on top of the fade transition that createTransaction
        // already set.
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
        fragment = new ImportContainerFragment();
        transaction.add(R.id.container, fragment);
        // Allowing state loss lets the add be committed even if the activity state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void initActionBar() {
        // 不显示actionBar
        getNavigator().setActionBarVisible(false);
    }

    protected FragmentTransaction createTransaction(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        return transaction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("checkSingleTask onActivityResult", "ImportContainerActivity");
        if (resultCode == RESULT_OK) {
            // Despite its name, failure is true when data is null or when isFailure is false or
            // missing. It is false only when isFailure is explicitly true, and then this block is
            // skipped and the result is only forwarded.
            boolean failure = data == null ? true : !data.getBooleanExtra("isFailure", false);
            if (failure) {
                // With KEY_SKIP_MAIN set, the main screen, RESULT_OK and the success event are all
                // skipped, but the close and done events still fire and the activity still
                // finishes.
                if (getIntent() == null || !getIntent().getBooleanExtra(ExtraKeys.KEY_SKIP_MAIN, false)) {
                    Intent i = new Intent(ImportContainerActivity.this, CreditCardMgrMainActivity.class);
                    i.putExtra("NEED_QUERY_WIN", true);
                    startActivity(i);
                    setResult(RESULT_OK);
                    AppContext.getEventBus().post(new ImportResultEvent(ImportStatus.SUCCESS));
                }
                AppContext.getEventBus().post(new CloseEvent());
                AppContext.getEventBus().post(new ImportDoneEvent());
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
        }
        // Reached for every result code, including after finish() above, so the fragment always
        // sees the result.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        Intent intent = getIntent();
        if (intent!= null) {
            Uri uri = null;
            try {
                // A RuntimeException from getData is swallowed and leaves uri null, which skips
                // the scheme handling.
                uri = intent.getData();
            } catch (RuntimeException e) {
            }
            if (uri != null && uri.getScheme().equalsIgnoreCase("wacaicreditcardmanager")) {
                fromScheme = true;
                String needLogin = uri.getQueryParameter("need_login");
                // Login is launched only when the link asks for it with need_login=1 and no token
                // is stored; cancelling login closes this activity, while a successful login does
                // nothing extra here.
                if ("1".equalsIgnoreCase(needLogin) && TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    LoginNavigator.launchLogin(this, new LoginSuccessBridge(this){
                        @Override
                        protected void onLoginReady() {}

                        @Override
                        public void onCancel() {
                            super.onCancel();
                            ImportContainerActivity.this.finish();
                        }
                    });
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        if (fromScheme) {
            startActivity(new Intent(this, CreditCardMgrMainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

	@Override
	public void onDestroy() {  
		Logger.log("checkSingleTask ImportContainerActivity onDestroy", this.toString());
		Logger.log("checkSingleTask ImportContainerActivity onDestroy taskId", getTaskId() + "");
		super.onDestroy();
	}
}
