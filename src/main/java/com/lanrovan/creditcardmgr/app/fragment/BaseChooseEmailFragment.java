package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;

import com.lanrovan.creditcardmgr.app.activity.BindEmailWebActivity;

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
		Intent intent = new Intent(getActivity(), BindEmailWebActivity.class);
		// "from" is 1 when an invoice is needed, otherwise 2.
		intent.putExtra("from", needInvoice ? 1 : 2);
		startActivity(intent);
	}
}
