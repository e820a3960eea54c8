package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanrovan.android.sdkloanlogin.page.SllEditLoanActivity;
import com.lanrovan.android.sdkloanlogin.page.SllLoanListFragment;

/**
 * 路由
 *
 */

public class LoanRouter {


    /**
     * Set once when the class loads, from the host's debug flag at that moment (the web site the
     * environment setting chose). Later switches do not change it, and the host info must already
     * be available.
     */
    private static String baseUrl;

    static {
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            baseUrl = WebUrls.debugHost;
        } else {
            baseUrl = "https://credit.example";
        }

    }

    /**
     * 启动修改自定义负债界面
     */

    public static void startEditLoan(Activity context, long accountId, int requestCode) {

        // The account id travels as "accountId". The result comes back to the caller's
        // onActivityResult with requestCode.
        Intent intent = new Intent(context, SllEditLoanActivity.class);
        intent.putExtra("accountId", accountId);
        context.startActivityForResult(intent, requestCode);

    }

    /**
     * 以Fragment形式显示网贷列表
     */
    public static Fragment createLoanFragment() {
        SllLoanListFragment sllLoanListFragment = new SllLoanListFragment();
        Bundle args = new Bundle();
        // Both fragments differ only in loan_list_type. "type_loan" and "type_life" are the values
        // LoanListAdapter compares listType against.
        args.putBoolean("IS_ONLY_FRAGMENT", true);
        args.putString("loan_list_type", "type_loan");    //网贷
        sllLoanListFragment.setArguments(args);
        return sllLoanListFragment;
    }

    /**
     * 以Fragment形式显示信营列表
     */
    public static Fragment createLifeFragment() {
        SllLoanListFragment sllLoanListFragment = new SllLoanListFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_ONLY_FRAGMENT", true);
        args.putString("loan_list_type", "type_life");    //信营
        sllLoanListFragment.setArguments(args);
        return sllLoanListFragment;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }


}
