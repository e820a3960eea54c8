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
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.NbkData;
import com.lanrovan.creditcardmgr.vo.ListData.ListMonthBillMuti;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.AddCardFooterData;
import com.lanrovan.creditcardmgr.vo.ListData.ListRecommendPerson;
import com.lanrovan.creditcardmgr.vo.MailRefreshResult;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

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

    /** One page of a card's monthly bills, newest first (card detail). */
    public void fetchBillPage(long cardId, int page, Response.Listener<ListMonthBillMuti> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/bill/list/" + cardId + "?page=" + page, new JSONObject(), ListMonthBillMuti.class, listener, errorListener);
    }

    /** The card's period not billed yet: its bill id and amount so far. */
    public void fetchNotBillMoney(long cardId, Response.Listener<MonthBill> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/bill/notBill/" + cardId, new JSONObject(), MonthBill.class, listener, errorListener);
    }

    /** One page of the cash flows of a bill. */
    public void fetchBillItems(long billId, String page, Response.Listener<ListCashFlowDetailNew> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/bill/items/" + billId + "?page=" + page, new JSONObject(), ListCashFlowDetailNew.class, listener, errorListener);
    }

    /** The card's spending of the last months, one entry a month, oldest first. */
    public void fetchReportLines(long cardId, Response.Listener<ListIcOgReportLineData> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/report/icOg/line/" + cardId, new JSONObject(), ListIcOgReportLineData.class, listener, errorListener);
    }

    /** A card imported by online bank or mail. */
    public void fetchCardNet(long cardId, Response.Listener<CreditCard> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/account/detail/" + cardId, new JSONObject(), CreditCard.class, listener, errorListener);
    }

    /** Asks the service to fetch the card's bills again. */
    public void refreshCardBills(long cardId, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        send(Request.Method.POST, "/cd/card/refresh/" + cardId, new JSONObject(), JsonBoolean.class, listener, errorListener);
    }

    /** Hides (deletes) a hand-entered card. */
    public void deleteManualCard(long cardId, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", cardId);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        send(Request.Method.POST, "/cd/card/manual/delete", body, JsonBoolean.class, listener, errorListener);
    }

    /** Hides (deletes) an imported card. */
    public void deleteNetCard(long cardId, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        send(Request.Method.POST, "/cd/card/delete/" + cardId, new JSONObject(), JsonBoolean.class, listener, errorListener);
    }

    /** One card as the card service has it now. */
    public void loadCard(long id, Response.Listener<CreditCard> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/" + id, new JSONObject(), CreditCard.class, listener, errorListener);
    }

    /** The home header's panels: the card to repay next, the credit guard, news. */
    public void loadRecommend(Response.Listener<ListRecommendPerson> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/recommend", new JSONObject(), ListRecommendPerson.class, listener, errorListener);
    }

    /** The bank entry a card was imported through. */
    public void loadNbkEntry(long cardId, Response.Listener<NbkData> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/card/nbkEntry/" + cardId, new JSONObject(), NbkData.class, listener, errorListener);
    }

    /** Starts a new import of the bound mailboxes' bills. */
    public void refreshMail(Response.Listener<ResponseStatus> listener, WacErrorListener errorListener) {
        send(Request.Method.POST, "/cd/email/refresh", new JSONObject(), ResponseStatus.class, listener, errorListener);
    }

    /** How far the mailboxes' import has come, with each mailbox's login result. */
    public void refreshAll(Response.Listener<MailRefreshResult> listener, WacErrorListener errorListener) {
        send(Request.Method.GET, "/cd/email/refreshStatus", new JSONObject(), MailRefreshResult.class, listener, errorListener);
    }

    /** The texts of the card list's footer (bind a card, apply for one); a failure keeps the shown ones. */
    public void fetchFooter(Response.Listener<AddCardFooterData> listener) {
        send(Request.Method.GET, "/cd/config/cardFooter", new JSONObject(), AddCardFooterData.class, listener, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
            }
        });
    }

    /** Marks a card repaid (1) or not (2), with the debt left. */
    public void updatePayOffStatus(long id, int status, String leftDebt, Response.Listener<JsonBoolean> listener, WacErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id).put("payOffStatus", status).put("leftDebt", leftDebt);
        } catch (org.json.JSONException ignored) {
        }
        send(Request.Method.POST, "/cd/card/payOffStatus", body, JsonBoolean.class, listener, errorListener);
    }
}
