package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;

import com.lanrovan.android.sdkemaillogin.activity.ErBindEmailWebviewActivity;

/**
 * <Pre>
 * 选择邮箱界面
 * </Pre>
 */
public class BaseChooseEmailFragment extends BaseFragment {

	public boolean isQqEmail(String emailAddress) {
		// Matches only "@qq" or "@QQ", so a mixed case like "@Qq" is not treated as QQ.
		return emailAddress.contains("@qq") || emailAddress.contains("@QQ");
	}

	public void openBindEmail(boolean needInvoice) {
		// The QQ web binding is the mailbox module's page (same extras); the app's older copy stays out.
		Intent intent = new Intent(getActivity(), ErBindEmailWebviewActivity.class);
		// "from" is 1 when an invoice is needed, otherwise 2.
		intent.putExtra("from", needInvoice ? 1 : 2);
		startActivity(intent);
	}
}
