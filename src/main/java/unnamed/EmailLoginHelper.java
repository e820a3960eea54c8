/*
 * An eagerly created singleton holding one ErEmailRefreshImp. The field is null until
 * setRefreshImp is called; access is unsynchronized, and the last setter wins.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.bridge.ErEmailRefreshImp;

public final class EmailLoginHelper {

    private static final EmailLoginHelper instance = new EmailLoginHelper();

    public static EmailLoginHelper getInstance() {
        return instance;
    }
    private EmailLoginHelper() {

    }

    private ErEmailRefreshImp refreshImp;

    public ErEmailRefreshImp getRefreshImp() {
        return refreshImp;
    }

    public void setRefreshImp(ErEmailRefreshImp refreshImp) {
        this.refreshImp = refreshImp;
    }
}
