package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanrovan.creditcardmgr.app.activity.ImportEbankActivity;

/**
 * The net-bank import asked for a login: once signed in, the bank list opens; a cancelled login
 * leaves the page as it is.
 */
public class EbankLoginCallback extends ProgressTask {
    private final Fragment fragment;

    public EbankLoginCallback(Fragment fragment, Context context, Intent extras) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void onBindCardRequired() {
        if (fragment.isAdded()) {
            fragment.startActivity(new Intent(context, ImportEbankActivity.class));
        }
    }

    @Override
    public void onBindCancelled() {
    }
}
