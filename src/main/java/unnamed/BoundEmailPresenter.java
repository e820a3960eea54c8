/*
 * Holds the bound-email list for a view. loadEmails pulls the list from the Repository, the view
 * reads it by position, and unbindEmail asks the repository to unbind an address. On success it
 * removes the row, refreshes the view, blanks two preference entries and writes the remaining list
 * back as JSON. If the list is then empty, it also calls view.showMessage with an empty string.
 * The one-argument constructor uses DefaultEmailRepository.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.BoundEmailContract.ContractPresenter;
import unnamed.BoundEmailContract.ContractView;
import unnamed.BoundEmailContract.Repository;

public class BoundEmailPresenter implements ContractPresenter {

    private ArrayList<ErEmail> boundEmails = new ArrayList<>();

    private ContractView view;

    private Repository repository;

    public BoundEmailPresenter(ContractView view, Repository repository) {
        this.view = view;
        this.repository = repository;
    }

    public BoundEmailPresenter(ContractView view) {
        this(view, new DefaultEmailRepository());
    }

    @Override
    public void loadEmails() {
        try {
            // A NullPointerException from the repository leaves an empty list rather than the
            // previous one.
            boundEmails = repository.getBoundEmails();
        } catch (NullPointerException e) {
            boundEmails = new ArrayList<>();
        }
    }

    @Override
    public ArrayList<ErEmail> getEmails() {
        return boundEmails;
    }

    @Override
    public ErEmail getEmail(int position) {
        // Leaves bounds checks to ArrayList.get, so a position outside the list throws.
        return null != boundEmails ? boundEmails.get(position) : null;
    }

    /**
     * Last type passed to openMailBrand; a repeated type falls through to refreshEmails. For
     * example, "x" opens the page, a second "x" refreshes, and then "y" opens again.
     */
    private String handledType;

    /**
     * A mailbox type asked for by the caller opens the provider page once; afterwards, and
     * without a type, the list is shown again.
     */
    @Override
    public void handleEmailType(String type) {
        if (!StringUtils3.isEmpty(type) && !type.equals(handledType)) {
            handledType = type;
            view.openMailBrand(type);
        } else {
            view.refreshEmails();
        }
    }

    public void removeBoundEmail(int position) {
        // Positions at or past the end are ignored.
        if (null != boundEmails && position < boundEmails.size()) {
            boundEmails.remove(position);
        }
    }

    public void showMessage(String message) {
        view.showMessage(message);
    }

    @Override
    public void unbindEmail(Context context, final ErEmail item, final int position) {
        if (null == item) {
            return;
        }
        // Removal uses the position captured when the request was made, so the list must not be
        // reordered before the response arrives.
        repository.unbindEmail(context, item.getEmail(), new Response.Listener<ResponseStatus2>() {
            @Override
            public void onResponse(ResponseStatus2 status) {
                removeBoundEmail(position);
                view.refreshEmails();
                PreferenceCache.put("pwd" + String.valueOf(item), "");
                PreferenceCache.put("otherPwd" + String.valueOf(item), "");
                repository.saveBoundEmails(new JsonParser().toJson(getEmails()));
                if (boundEmails.size() == 0) {
                    view.showMessage("");
                }
            }
        }, new WacErrorListener(){
            // Errors are ignored, leaving the list and the view unchanged.
            @Override
            public void onErrorResponse(WacError error) {

            }
        });
    }
}
