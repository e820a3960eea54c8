/*
 * Groups the interfaces for a return-detail list: a callback that receives loaded details and
 * loading, done and error signals, a view that shows one or all details and handles an intent, and
 * a requester that loads details from a start date.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.ReturnDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.List;

public class ReturnDetailCallbacks {

    public interface ReturnDetailCallback {
        void onLoadError();
        void setDetails(List<ReturnDetail> details);
        void setLoading(boolean loading);
        void onLoadDone();
    }

    public interface ReturnDetailView {
        List<ReturnDetail> getDetails();
        void showDetails(Context context);
        void handleIntent(Intent intent);
        void showDetail(Context context, ReturnDetail detail);
    }

    public interface ReturnRequester {
        /**
         * Both loaders report to a raw Volley listener and a WacErrorListener; only this one takes
         * a page size.
         */
        void loadReturnDetails(Context context, long startDate, int pageSize, Response.Listener listener, WacErrorListener errorListener);
        void loadReturnDetailsPage(Context context, long startDate, Response.Listener listener, WacErrorListener errorListener);
    }
}
