/*
 * Loads a page of return details for an account and removes single details through a
 * ReturnDetailCallbacks.ReturnRequester. It keeps the current list in returnDetails and pushes it
 * to the callback view. handleIntent must run first, since accountId, importType and position come
 * from the intent and are used by both requests. Each request dismisses the loading dialog when it
 * ends.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.ListData.ListReturnDetail;
import com.lanrovan.creditcardmgr.vo.ReturnDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailPresenter implements ReturnDetailCallbacks.ReturnDetailView  {
    private ReturnDetailCallbacks.ReturnRequester model;
    private ReturnDetailCallbacks.ReturnDetailCallback view;
    List<ReturnDetail> returnDetails = new ArrayList<>();
    long userId;
    long accountId;
    int position;
    int importType;

    public ReturnDetailPresenter(ReturnDetailCallbacks.ReturnRequester model, ReturnDetailCallbacks.ReturnDetailCallback view) {
        this.model = model;
        this.view = view;
    }
    public ReturnDetailPresenter(ReturnDetailCallbacks.ReturnDetailCallback view) {
        this(new RepayApiAdapter(), view);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent keeps the previous values; missing extras default to 0 for the ids and to
        // -1 for position and import type.
        if (intent == null) {
            return;
        }
        userId = intent.getLongExtra("userId", 0L);
        accountId = intent.getLongExtra("accountId", 0L);
        position = intent.getIntExtra("position", -1);
        importType = intent.getIntExtra("importType", -1);
    }

    @Override
    public void showDetails(final Context context) {
        // The load is skipped once returnDetails is null, which happens after a response's getList
        // returned null.
        if (returnDetails == null) {
            return;
        }
        model.loadReturnDetailsPage(context, accountId, new Response.Listener<ListReturnDetail>() {
            public void onResponse(ListReturnDetail details) {
                onDetailsLoaded(details);
            }
            public void onDetailsLoaded(ListReturnDetail details) {
                returnDetails = details.getList();
                // A non-empty page clears loading and shows the list, since setLoading receives
                // false here; an empty or null page reports completion instead.
                if (!CommonUtils.isCollectionEmpty(returnDetails)) {
                    view.setLoading(CommonUtils.isCollectionEmpty(returnDetails));
                    view.setDetails(returnDetails);
                } else {
                    view.onLoadDone();
                }
                LoadingDialogHelper.dismissLoading(context);
            }
        }, new WacErrorListener() {
            public void onErrorResponse(WacError error) {
                LoadingDialogHelper.dismissLoading(context);
                // An error whose message is "无数据" is treated as an empty result rather than a
                // failure.
                if ("无数据".equals(error.getErrMsg())) {
                    view.onLoadDone();
                    return;
                }
                WacErrorDisplay.showError(context, error);
                view.onLoadError();
            }
        });
    }

    public static int MODE_NONE = 0;
    public static int MODE_DEFAULT = 1;
    @Override
    public void showDetail(final Context context, final ReturnDetail detail) {
        // The request carries the detail's id and the intent's import type. On success, that
        // detail is removed from the local list and the shortened list is shown.
        model.loadReturnDetails(context, detail.getId(), importType, new Response.Listener<JsonBoolean>() {
            public void onResponse(JsonBoolean success) {
                onDetailDeleted(success);
            }
            public void onDetailDeleted(JsonBoolean success) {
                returnDetails.remove(detail);
                view.setDetails(returnDetails);
                // A RecordInfo with the account, import type and position is posted on the app
                // event bus, and an emptied list reports completion.
                AppGlobals.getAppEventBus().post(new RecordInfo(accountId, importType, position));
                if (returnDetails.isEmpty()) view.onLoadDone();
                LoadingDialogHelper.dismissLoading(context);
            }
        }, new WacErrorListener() {
            public void onErrorResponse(WacError error) {
                WacErrorDisplay.showError(context, error);
                LoadingDialogHelper.dismissLoading(context);
            }
        });
    }

    @Override
    public List<ReturnDetail> getDetails() {
        return returnDetails;
    }
}
