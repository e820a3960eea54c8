/*
 * Three entry points, each keyed by its @Target string, serve a caller that passes an Activity, a
 * params string and a RouterCallback. Two return fragments built by LoanRouter. The third builds
 * an Intent for SllEditLoanActivity that carries an account id read from params.
 */
package com.lanrovan.android.sdkloanlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.sdkloanlogin.page.SllEditLoanActivity;

import unnamed.LoanRouter;
import unnamed.RouterCallback;
import unnamed.JsonParseException;
import unnamed.QueryStringCodec;

@Keep
public class LoanLoginNeutronService {

    @Target("sdk-loan-login_getLoanFragment_1565092056311_1")
    public Fragment getLoanFragment(Activity context, String params, RouterCallback callback) {
        return LoanRouter.createLoanFragment();
    }

    @Target("sdk-loan-login_getLifeListFragment_1565092087690_1")
    public Fragment getLifeListFragment(Activity context, String params, RouterCallback callback) {
        return LoanRouter.createLifeFragment();
    }

    @Target("sdk-loan-login_startLoanLogin_1565093982385_1")
    public Intent startLoanLogin(Activity context, String params, RouterCallback callback) {
        Intent intent = new Intent(context, SllEditLoanActivity.class);
        // If params fails to parse, the stack trace is printed and the Intent is still returned,
        // only without an accountId extra.
        try {
            intent.putExtra("accountId", QueryStringCodec.parseQuery(params).optLong("accountId"));
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return intent;
    }
}
