/*
 * Declares the three roles of the bound email screen. The presenter loads, looks up and unbinds
 * emails, the view redraws the list, opens a mail brand or shows a message, and the repository
 * saves the bound list as JSON, reads it back and sends the unbind request.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

public class BoundEmailContract {

    public interface ContractPresenter {

        void loadEmails();

        void handleEmailType(String type);

        ErEmail getEmail(int dataPosition);

        void unbindEmail(Context context, ErEmail email, int dataPosition);

        ArrayList<ErEmail> getEmails();
    }

    public interface ContractView {

        void refreshEmails();

        void openMailBrand(String type);

        void showMessage(String message);
    }

    public interface Repository {

        void saveBoundEmails(String json);

        ArrayList<ErEmail> getBoundEmails();

        /**
         * Reports its outcome asynchronously through the Volley success listener or the
         * WacErrorListener.
         */
        void unbindEmail(
            Context context, String name,
            Response.Listener<ResponseStatus2> successListener,
            WacErrorListener errorListener);

    }
}
