/*
 * Records the current email in the bound list and fetches that email's status. syncBoundEmails
 * reads the list from BoundEmailStore. If the email field is set and not already present, it puts
 * the email first with the current time and saves the list as JSON under "bound_email_json".
 * fetchEmailStatus sends a request only while a view is attached.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class EmailStatusPresenter extends BasePresenter<EmailStatusView> {

    public KeyValueStore prefs = new KeyValueStore();

    public BoundEmailStore boundEmails = new BoundEmailStore();

    public EmailImportApi statusRequest = new EmailImportApi();

    /**
     * Set by callers; an empty email makes addBoundEmail return without changes.
     */
    public String email;
    public String password;

    public void syncBoundEmails() {
        List<ErEmail> emails = getBoundEmails();
        addBoundEmail(emails);
    }

    List<ErEmail> getBoundEmails() {
        ArrayList<ErEmail> emails = boundEmails.getBoundEmails();
        // A null stored list becomes a new empty list, which is saved only if the email gets
        // added.
        return null != emails ? emails : new ArrayList<ErEmail>();
    }

    public void addBoundEmail(List<ErEmail> emails) {
        if (StringUtils3.isEmpty(email)) {
            return;
        }
        boolean addNew = true;
        //遍历已备份的邮箱，如果不存在则添加
        for (ErEmail e : emails) {
            // Matching is exact string equality, so a different letter case counts as a new entry;
            // null entries are skipped.
            if (e != null && email.equals(e.getEmail())) {
                addNew = false;
                break;
            }
        }

        if (addNew) {
            // Newest entries go first. The list passed in is changed in place as well as saved.
            emails.add(0, new ErEmail(email, System.currentTimeMillis()));
            prefs.saveValue("bound_email_json", new JsonParser().toJson(emails));
        }
    }

    public void fetchEmailStatus(String email) {

        EmailStatusView view = getView();
        if (null == view) {
            return;
        }

        statusRequest.getEmailStatus(email, new Response.Listener<EmailStatus>() {
            @Override
            public void onResponse(EmailStatus status) {
                onEmailStatus(status);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                onStatusError(error);
            }
        });
    }

    public void onEmailStatus(EmailStatus status) {
        EmailStatusView view = getView();
        // The view is looked up again because it may have detached while the request was in
        // flight.
        if (null != view) {
            view.showEmailStatus(status);
        }
    }

    public void onStatusError(WacError error) {
        EmailStatusView view = getView();
        if (null != view) {
            view.showError(error);
        }
    }
}
