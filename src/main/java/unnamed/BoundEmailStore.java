/*
 * Reads the bound emails from EmailListCache and holds no state of its own.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.data.ErEmail;

import java.util.ArrayList;

public class BoundEmailStore {

    public ArrayList<ErEmail> getBoundEmails() {
        return EmailListCache.getBoundEmails();
    }
}
