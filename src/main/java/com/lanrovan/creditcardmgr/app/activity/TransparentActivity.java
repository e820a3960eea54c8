/*
 * Hosts login outcomes without visible content of its own. The activity is passed to
 * LoginPresenter2's onLoginSuccess and onLoginError, and receives results through the TextListener
 * callbacks. onTextSelected shows a non-cancelable dialog: confirm closes the activity, and cancel
 * asks the presenter to open login. onSelected opens the main screen, then posts FlagHolder so
 * that subscribed screens such as SimpleCardListActivity finish, then finishes itself.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;

import com.lanrovan.creditcardmgr.R;

import unnamed.AppGlobals;
import unnamed.AppUtils;
import unnamed.BaseConfirmDialog;
import unnamed.FlagHolder;
import unnamed.LoginContract;
import unnamed.LoginPresenter2;

public class TransparentActivity extends BeanActivity implements LoginContract.TextListener {

	private BaseConfirmDialog confirmDialog;
	private LoginPresenter2 presenter;

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new LoginPresenter2(this);
		presenter.onLoginSuccess(this);
		presenter.onLoginError(this);
	}

	@Override public void onTextSelected(final String text) {
		confirmDialog = new BaseConfirmDialog(this, null, text, true);
		confirmDialog.setCancelable(false);
		confirmDialog.setConfirmLonelyText(AppUtils.getStringById(R.string.confirm));
		confirmDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
			@Override public void onConfirm() {
				confirmDialog.dismiss();
				finish();
			}

			@Override public void onCancel() {
				presenter.navigateToLogin(TransparentActivity.this);
			}

		});
		confirmDialog.show();
	}

	@Override public void onSelected() {
		// onSelected can arrive without onTextSelected having run first, in which case there is no
		// dialog to dismiss.
		if (null != confirmDialog) {
			confirmDialog.dismiss();
		}
		startActivity(AppUtils.createIntent(TransparentActivity.this, CreditCardMgrMainActivity.class));
		AppGlobals.getAppEventBus().post(new FlagHolder());
		finish();
	}
}
