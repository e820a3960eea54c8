package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowStatistics;
import com.lanrovan.creditcardmgr.vo.ListData.ListIcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.ListData.ListIcOgReportPieData;
import com.lanrovan.creditcardmgr.vo.ListData.ListNewBankInfoBean;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONObject;
import com.lanrovan.creditcardmgr.vo.CardOverView;
import com.lanrovan.creditcardmgr.vo.ListData.ListCreditCard;
import com.lanrovan.creditcardmgr.vo.ListData.ListNoCardConfigurable;

/**
 * The card service calls of the older pages. Requests go out on the card service client's queue
 * (CreditCardApi), tagged with the page that asked, under the same /cd/ paths and envelope.
 */
public class ApiClient2 {

    private final Context context;

    private ApiClient2(Context context) {
        this.context = context;
    }

    public static ApiClient2 getInstance(Context context) {
        return new ApiClient2(context);
    }

    private <T> void send(int method, String path, JSONObject body, Class<T> type,
                          Response.Listener<T> listener, WacErrorListener errorListener) {
        CreditCardApi.getInstance(context).addToRequestQueue(
                new ApiRequest2(method, path, body, type, listener, errorListener));
    }

    /** The banks the card service knows. */
    public void requestBankList(Response.Listener listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/bank/bankinfo/list", new JSONObject(), ListNewBankInfoBean.class, listener, errorListener);
    }

    /** Spending of the last months, one entry a month, oldest first. */
    public void requestIcOgReportLineData(Response.Listener<ListIcOgReportLineData> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/report/icOg/line", new JSONObject(), ListIcOgReportLineData.class, listener, errorListener);
    }

    /** Spending of one month (yyyyMM) by category. */
    public void requestIcOgReportPieData(String yearMonth, Response.Listener<ListIcOgReportPieData> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/report/icOg/pie/" + yearMonth, new JSONObject(), ListIcOgReportPieData.class, listener, errorListener);
    }

    /** One page of the monthly cash-flow totals, newest month first. */
    public void getCashFlowStatistics(int page, Response.Listener listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/cashflow/statistics?page=" + page, new JSONObject(), ListCashFlowStatistics.class, listener, errorListener);
    }

    /** The cash flows of one month (yyyyMM). */
    public void getCashFlowDetail(String yearMonth, String page, Response.Listener listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/cashflow/detail/" + yearMonth + "?page=" + page, new JSONObject(), ListCashFlowDetailNew.class, listener, errorListener);
    }

    /** The bank a card number belongs to (bankId, bankName), from its first digits. */
    public void findBank(String cardNo, Response.Listener<JsonString> listener, WacErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("cardNo", cardNo);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        send(Request.Method.POST, "/cd/bank/cardbin", body, JsonString.class, listener, errorListener);
    }

    /** Saves a hand-entered card (id "0" for a new one). */
    public void saveManualCard(JSONObject card, Response.Listener listener, WacErrorListener errorListener) {
        send(Request.Method.POST, "/cd/card/manual/save", card, JsonBoolean.class, listener, errorListener);
    }
    /** The user's cards (a plain array). */
    public void requestCreditCards(Response.Listener<ListCreditCard> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/list", new JSONObject(), ListCreditCard.class, listener, errorListener);
    }

    /** How many cards the user has and their total debt. */
    public void requestCardOverview(Response.Listener<CardOverView> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/overview", new JSONObject(), CardOverView.class, listener, errorListener);
    }

    /** What the no-card page offers: service entries, activity, banner text and guide. */
    public void getNoCardConfig(Response.Listener<ListNoCardConfigurable> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/config/nocard", new JSONObject(), ListNoCardConfigurable.class, listener, errorListener);
    }
}
