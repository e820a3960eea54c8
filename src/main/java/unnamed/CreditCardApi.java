/*
 * Builds and queues every network request the card manager makes to its service, through one
 * Volley RequestQueue owned by a lazily created singleton. Each public method fills a JSONObject
 * body or a HashMap of parameters, wraps it in an ApiRequest2 with a path (or a full URL built
 * from AppContext) and a result class, and passes it to addToRequestQueue, which tags it with the
 * class name recorded by the latest getInstance call so cancelRequests can drop it. Account, card
 * and loan details share a cache made of a per-account refresh flag in FileCache and a saved JSON
 * file. The get methods read the file while the flag is false, the fetch methods save the file and
 * clear the flag on success, and the modify and delete methods set the flag back to true. Results
 * and failures reach callers only through the listeners they pass in.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.wacai.webview.exception.WebError;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.mode.remote.result.WinResult;
import com.lanrovan.creditcardmgr.vo.CreditInterestBean;
import com.lanrovan.creditcardmgr.app.ApplicationLike;
import com.lanrovan.creditcardmgr.mode.helper.ThreadHelper;
import com.lanrovan.creditcardmgr.ui.banner.BannerList;
import com.lanrovan.creditcardmgr.vo.AgreementIntrod;
import com.lanrovan.creditcardmgr.vo.AnnualFeeBean;
import com.lanrovan.creditcardmgr.vo.BlackStatus;
import com.lanrovan.creditcardmgr.vo.CardDetailPayment;
import com.lanrovan.creditcardmgr.vo.CardHome;
import com.lanrovan.creditcardmgr.vo.CreditCard;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.DeletedCards;
import com.lanrovan.creditcardmgr.vo.EventData;
import com.lanrovan.creditcardmgr.vo.JsonBoolean;
import com.lanrovan.creditcardmgr.vo.JsonForeceUpdate;
import com.lanrovan.creditcardmgr.vo.JsonInteger;
import com.lanrovan.creditcardmgr.vo.JsonString;
import com.lanrovan.creditcardmgr.vo.ListCreditNetBank;
import com.lanrovan.creditcardmgr.vo.ListData.ListAutoShowBank;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardCash;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;
import com.lanrovan.creditcardmgr.vo.ListData.ListCashFlowDetailNew;
import com.lanrovan.creditcardmgr.vo.ListData.ListHomeAd;
import com.lanrovan.creditcardmgr.vo.ListData.ListMonthBill;
import com.lanrovan.creditcardmgr.vo.ListData.ListNoCardConfigurable;
import com.lanrovan.creditcardmgr.vo.ListData.ListReturnDetail;
import com.lanrovan.creditcardmgr.vo.ListData.ListStartUpScreen;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAuto;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.ModifyData;
import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;
import com.lanrovan.creditcardmgr.vo.RefreshCardList;
import com.lanrovan.creditcardmgr.vo.RefreshCardSetting;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.SecretUpdate;
import com.lanrovan.creditcardmgr.vo.TabConfigCommon;
import com.lanrovan.creditcardmgr.vo.TagStrAll;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardApi {

    /**
     * The one shared client. Either getInstance overload creates it on first use, and it is then
     * reused for the life of the process.
     */
    private static CreditCardApi instance;

    /**
     * Simple class name of the object passed to the most recent getInstance call. It is static and
     * overwritten on every call, so a request is tagged with whoever fetched the instance last,
     * not with whoever built it.
     */
    private static String currentTag;

    /**
     * The single Volley queue that every method's request goes through. addToRequestQueue builds
     * it again if it is ever null.
     */
    private RequestQueue requestQueue;

    /**
     * Always an application-level context, from getApplicationContext or getApplication, so the
     * long-lived singleton never keeps an Activity reachable. Used for FileCache, EncodedFileStore
     * and queue creation.
     */
    private Context context;

    /**
     * Every distinct non-empty tag that has been put on a request, with no duplicates. The
     * constructor resets it, and only addToRequestQueue adds to it.
     */
    private static ArrayList<String> requestTags;

    /**
     * Epoch milliseconds of the last getHomeAds call that was let through. Starting at 0 means the
     * first call always passes, because the current time minus 0 is far above 2000.
     */
    private static long lastHomeAdTime=0;

    /**
     * Private, so it is reached only through getInstance. It starts the Volley queue on the given
     * context and empties requestTags.
     */
    private CreditCardApi(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        requestTags = new ArrayList<>();
    }

    /**
     * The first call builds the client from the caller's application context. Every call,
     * including later ones, then sets currentTag. Example: an Activity whose simple class name is
     * CardListActivity calls getInstance(this), so each request queued afterwards carries the tag
     * "CardListActivity" until another caller calls getInstance.
     */
    public static CreditCardApi getInstance(Context ctx) {
        if (instance == null) {
            instance = new CreditCardApi(ctx.getApplicationContext());
        }
        if (ctx != null) {
            currentTag = ctx.getClass().getSimpleName();
        } else {
            currentTag = "";
        }
        return instance;
    }

    /**
     * Same rules as the Context overload, but the client is built on ctx.getApplication(), and the
     * tag is the simple name of the ApplicationLike subclass.
     */
    public static CreditCardApi getInstance(ApplicationLike ctx) {
        if (instance == null) {
            instance = new CreditCardApi(ctx.getApplication());
        }
        if (ctx != null) {
            currentTag = ctx.getClass().getSimpleName();
        } else {
            currentTag = "";
        }
        return instance;
    }
    /**
     * 获取最新的底部tab列表和其他配置信息
     */
    public void getCommonConfig(Response.Listener<TabConfigCommon> responseListener, WacErrorListener listener) {
        // No query parameters are sent. The reply is parsed into TabConfigCommon, which holds the
        // bottom tab list and the other common settings.
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<TabConfigCommon> request = new ApiRequest2(Request.Method.GET, "/cd/config/common", params, TabConfigCommon.class, responseListener, listener);
        addToRequestQueue(request);
    }
    /**
     * 贷款数据刷新
     */
    public void refreshLoan(Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        // The reply is a JsonBoolean. No cache flag is changed here, so saved account details stay
        // in use until something else marks them for refresh.
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/card/refreshLoan", params, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 检查强制升级
     */
    public void checkForceUpdate(Response.Listener<JsonForeceUpdate> responseListener, WacErrorListener listener) {
        // Sends a GET with no parameters. Whether an upgrade is forced comes back inside
        // JsonForeceUpdate.
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<JsonForeceUpdate> request = new ApiRequest2(Request.Method.GET, "/cd/version/force/upgrade", params, JsonForeceUpdate.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 检查协议是否更新
     */
    public void checkAgreementUpdated(Response.Listener<SecretUpdate> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The host version code goes in as platform and the session token as tips. Both go in the
        // query string because this GET's JSON body is empty.
        String relativeUrl = "?platform=" + HostSdkManager.getInstance().getVersionCode() + "&tips=" + AccountSession.getInstance().getToken();
        ApiRequest2<SecretUpdate> request;
        // This URL is absolute, on the web site the environment setting chooses.
        request = new ApiRequest2(Request.Method.GET, AppContext.getServerUrl() + "/fd/kgj-member-center/agreement/is_updated" + relativeUrl,jsonObject, SecretUpdate.class, responseListener, listener, false);
        addToRequestQueue(request);
    }
    /**
     * 保存协议
     * @param orgVersion 协议版本
     * @param agreementCode 协议code
     */
    public void saveAgreement(int orgVersion, String agreementCode, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        // The body nests the agreement fields under data next to platform, giving {platform,
        // data:{agreementCode, agreementVersion, agreementType, tips}}. The version code is turned
        // into a string before it is put.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();

        try {
            dataObject.put("agreementCode", agreementCode);
            dataObject.put("agreementVersion", orgVersion);
            // Every save sends agreementType 1, whatever agreement code is passed.
            dataObject.put("agreementType", 1);
            dataObject.put("tips", AccountSession.getInstance().getToken());
            jsonObject.put("platform", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
            jsonObject.put("data", dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request;
        request = new ApiRequest2(Request.Method.POST, AppContext.getServerUrl() + "/fd/kgj-member-center/agreement/save", jsonObject, JsonBoolean.class, responseListener, listener, false);
        addToRequestQueue(request);
    }
    /**
     * 获取协议文案
     */
    public void getAgreementContent(Response.Listener<AgreementIntrod> responseListener, WacErrorListener listener) {
        // Uses the same platform and data envelope as saveAgreement, but data carries only the
        // tips token.
        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("tips", AccountSession.getInstance().getToken());
            jsonObject.put("platform", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
            jsonObject.put("data",dataObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<AgreementIntrod> request;
        request = new ApiRequest2(Request.Method.POST, AppContext.getServerUrl() + "/fd/kgj-member-center/agreement/content", jsonObject,AgreementIntrod.class, responseListener, listener, false);
        addToRequestQueue(request);
    }

    /**
     * 激活上报，成功后只上报一次
     */
    public void reportActivation() {
        // Runs at most once per install. The "Activation" profile flag is set only in the success
        // listener, so a failed or unanswered request leaves it false and the next call reports
        // again.
        if (AppContext.getAppProfile().getBoolean("Activation", false)) {
            return;
        }
        // The body is the device description from DeviceInfo3, sent unchanged.
        JSONObject jsonObject = DeviceInfo3.buildDeviceInfo();
        ApiRequest2<JsonBoolean> request;
        request = new ApiRequest2<JsonBoolean>(Request.Method.POST, AppContext.getServerUrl() + "/appActive", jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                // commit() writes the flag synchronously before onResponse returns. This way a
                // second reportActivation made just afterwards already sees true.
                AppContext.getAppProfile().edit().putBoolean("Activation", true).commit();

            }
        }, new WacErrorListener() {
            // Failures are swallowed. Nothing reaches the caller, and the flag stays false so the
            // report is retried later.
            @Override
            public void onErrorResponse(WacError error) {

            }
        }, false);
        addToRequestQueue(request);
    }

    /**
     * 登陆激活上报
     */
    public void reportLoginActivation() {
        // Uses the same once-only pattern as reportActivation, but keyed on "hasActiveForLogin",
        // so the two reports are tracked separately.
        if (AppContext.getAppProfile().getBoolean("hasActiveForLogin", false)) {
            return;
        }
        JSONObject jsonObject = DeviceInfo3.buildDeviceInfo();
        try {
            // callType 3 is added to the device description to mark this report as the login one.
            jsonObject.put("callType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A relative path is used here, unlike reportActivation's full server URL, and no trailing
        // flag is given to ApiRequest2.
        ApiRequest2<JsonBoolean> request = new ApiRequest2<JsonBoolean>(Request.Method.POST, "/cd/market/loginReport", jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                // The flag is set only on a successful reply. An error leaves it unset, so the
                // next login reports again.
                AppContext.getAppProfile().putBoolean("hasActiveForLogin", true);

            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {

            }
        });
        addToRequestQueue(request);
    }

    public void getHomeAds(Response.Listener<ListHomeAd> responseListener, WacErrorListener listener) {
        // 两秒内的重复请求直接忽略
        if ((System.currentTimeMillis() - lastHomeAdTime) <= 2000) {
            return;
        }
        // The time is stored before the request is sent. A request that then fails still blocks
        // repeats for the next two seconds.
        lastHomeAdTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<ListHomeAd> request = new ApiRequest2(Request.Method.GET, "/cd/banner/home/advertise", params, ListHomeAd.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getHomeLoanBanners(Response.Listener<BannerList> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // A fixed banner path, parsed into BannerList like getBannerList and getBannerListByPath.
        ApiRequest2<BannerList> request = new ApiRequest2(Request.Method.GET, "/cd/banner/path/homeloan", params, BannerList.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 删除伪信用卡/简单记账
     * @param simpleAccountId
     * @param responseListener
     * @param listener
     */
    public void deleteSimpleAccount(long simpleAccountId, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The id travels in the POST body, not in the path. No account refresh flag is touched
            // after the delete.
            jsonObject.put("simpleAccountId", simpleAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.POST, "/cd/card/account/simple/delete", jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }



    /**
     * 获取多月未出账单
     * @param accountId
     * @param responseListener
     * @param listener
     */
    public void getMultiNotOutBill(Long accountId, Response.Listener<MonthBill> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // The id is joined into the path with string concatenation, so a null Long becomes the
        // literal "null" segment.
        ApiRequest2<MonthBill> request = new ApiRequest2(Request.Method.GET, "/cd/bill/multiNotOut/"+accountId, params, MonthBill.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 分页列出多月账单
     * @param accountId
     * @param pageNo
     * @param responseListener
     * @param listener
     */
    public void listMultiAutoFillBills(Long accountId, Integer pageNo, Response.Listener<ListMonthBill> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // Uses "" + pageNo, so a null Integer is sent as the text "null" rather than left out.
        params.put("pageNum", "" + pageNo);
        ApiRequest2<ListMonthBill> request = new ApiRequest2(Request.Method.GET, "/cd/bill/listMultiAutoFill/"+accountId, params, ListMonthBill.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 根据accountId,importType获取账单列表
     */
    public void listBills(Long accountId, Integer importType, Integer pageNo, Response.Listener<ListMonthBill> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
            jsonObject.put("importType", importType);
            // The page number goes in the body under "page". The GET variants above use "pageNum"
            // instead.
            jsonObject.put("page", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<ListMonthBill> request = new ApiRequest2(Request.Method.POST, "/cd/bill/list", jsonObject, ListMonthBill.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void deleteManualRepay(final Long accountId, final int importType,
                                  final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // A GET carries the delete, with the account id as the last path segment and an empty
        // body.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/manualRepay/delete/" + accountId, jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                    // The caller's listener runs first. The refresh flag below is set whatever the
                    // reply's value.
                    if (responseListener != null) {
                        responseListener.onResponse(response);
                    }
                // Setting the flag for this importType and account makes the next getAccountDetail
                // or getCreditCardDetail call skip the saved file and fetch again.
                FileCache.get(context).putBoolean(CardKeyFactory.accountRefreshKey(importType, accountId), true);
            }
        }, listener);
        addToRequestQueue(request);
    }

    /**
     * 标记还清还款
     */
    public void repayManual(Long accountId, int status, String payment, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            // If payment equals the localized "unknown" string resource, the amount is sent as
            // "0.00". Any other text, including one that is not a number, is sent as given.
            if (TextUtils.equals(AppUtils.getStringById(R.string.unknown), payment)){
                jsonObject.put("amount", "0.00");
            }else {
                jsonObject.put("amount", payment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.POST, "/cd/manualRepay/repay/" + accountId, jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getPaymentRecords(long accountId, int importType, int page, Response.Listener<CardDetailPayment> responseListener, WacErrorListener listener) {
        // The account, import type and page number go in a POST body. The reply is parsed into
        // CardDetailPayment.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
            jsonObject.put("importType", importType);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<CardDetailPayment> request = new ApiRequest2(Request.Method.POST, "/cd/payment/records", jsonObject, CardDetailPayment.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getManualRepayList(Long accountId, Response.Listener<ListReturnDetail> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The account id sits in the middle of the path, giving /cd/manualRepay/{id}/list.
        ApiRequest2<ListReturnDetail> request = new ApiRequest2(Request.Method.GET, "/cd/manualRepay/" + accountId + "/list", jsonObject, ListReturnDetail.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getCouponCount(Response.Listener<JsonInteger> responseListener, WacErrorListener listener) {
        // The request goes out only when the host reports a signed-in user.
        if (HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            JSONObject jsonObject = new JSONObject();
            ApiRequest2<JsonInteger> request = new ApiRequest2(Request.Method.GET, "/cd/coupon/count", jsonObject, JsonInteger.class, responseListener, listener);
            addToRequestQueue(request);
        } else {
            // When the user is signed out, the error listener is called synchronously on the
            // caller's thread, with a WacError wrapping an empty VolleyError, and no network
            // request is made.
            listener.onErrorResponse(new WacError(new VolleyError()));
        }
    }

    public void deleteCard(Long accountId, int deleteType, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // deleteType is appended to the path as a query string. deleteCardById hits the same path
        // without it.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/card/delete/" + accountId+"?deleteType="+deleteType, jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void deleteCardById(Long cardId, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The card id takes the place of the account id used by deleteCard.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/card/delete/" + cardId, jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Fetches the card home and filters its card list before the caller sees it. type selects
     * whether only bank-imported cards are kept.
     */
    public void getCardHome(final int type, final Response.Listener<CardHome> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        ApiRequest2<CardHome> request = new ApiRequest2(Request.Method.GET, "/cd/card/home", jsonObject, CardHome.class, new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome response) {
                // A null reply is turned into an error and delivered through the error listener,
                // so responseListener never receives null.
                if (response==null){
                    if (listener!=null){
                        listener.onErrorResponse(new VolleyError("无数据"));
                    }
                    return;
                }
                ArrayList<CardHome.CardInfoHomeBean> cards = new ArrayList<>();
                if (!CommonUtils.isCollectionEmpty(response.getCardList())) {
                    for (CardHome.CardInfoHomeBean infoHomeBean : response.getCardList()) {
                        // Skips a card if type is typeTwo and the card's importType is not
                        // IS_FROM_EBANK, or if its importType is above 5, or if its
                        // repaymentStatus is 5 or above 8. Example: importType 3 with status 2 is
                        // kept for any other type. A card with status 9 is always dropped.
                        if ((type == TypeConstants.typeTwo && infoHomeBean.getImportType() != CreditCard.IS_FROM_EBANK) || infoHomeBean.getImportType() > 5 ||
                                infoHomeBean.getRepaymentStatus() == 5 ||
                                infoHomeBean.getRepaymentStatus() > 8) {
                            continue;
                        }
                        cards.add(infoHomeBean);
                    }
                    // The reply object itself is changed. Its list is replaced only when the
                    // original list was non-empty, so a null or empty list passes through
                    // untouched.
                    response.setCardList(cards);
                }
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        }, listener);
        addToRequestQueue(request);
    }



    public void getAccountDetail(final Long accountId, final int importType, final Response.Listener<LoanAccount> responseListener, final WacErrorListener listener, boolean refresh) {
        // Both keys come from importType and accountId, so each pair of those values has its own
        // refresh flag and saved file.
        final String FLAG = CardKeyFactory.accountRefreshKey(importType, accountId);
        final String FILE_NAME = ThreadHelper.GET_ACCOUNT_DETAIL_NEW_KEY(importType, accountId);

        // Goes to the network when refresh is true or the flag is true. A flag that was never
        // stored reads as true, so the first read for an account always fetches. Example:
        // refresh=false and a stored false flag means the saved file is read.
        boolean acquire = refresh || FileCache.get(context).getBoolean(FLAG, true);
        if (acquire) {
            fetchAccountDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
        }else {
            try {
                // The cached path calls responseListener synchronously on the caller's thread. A
                // missing or unreadable file, or a JSON parse failure, is caught and falls back to
                // a fetch.
                String jsonString = EncodedFileStore.readUserFile(context, FILE_NAME);
                LoanAccount cardSyncBean = new JsonConverter().fromJson(jsonString, LoanAccount.class);
                if (cardSyncBean != null) {
                    if (responseListener != null) {
                        responseListener.onResponse(cardSyncBean);
                    }
                }else {
                    fetchAccountDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
                }
            } catch (Exception e) {
                fetchAccountDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
            }
        }
    }

    /**
     * A POST to /cd/card/account/detail/{accountId} that also repeats importType and accountId in
     * the body. On success it refreshes the saved copy that getAccountDetail reads.
     */
    public void fetchAccountDetail(final int importType, final String FLAG, final String FILE_NAME, final Long accountId, final Response.Listener<LoanAccount> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("importType", importType);
            jsonObject.put("accountId", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<LoanAccount> request = new ApiRequest2(Request.Method.POST, "/cd/card/account/detail/" + accountId, jsonObject, LoanAccount.class, new Response.Listener<LoanAccount>() {
            @Override
            public void onResponse(LoanAccount response) {
                try {
                    // Saves the reply as JSON under FILE_NAME, then marks the flag false. Both
                    // steps share one try, so if serialisation throws, the flag stays true and the
                    // next read fetches again.
                    ThreadHelper.startSaveFile(new JsonConverter().toJson(response), FILE_NAME);
                    FileCache.get(context).putBoolean(FLAG, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The caller gets the reply only after the caching step, even if that step failed.
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // Errors are only forwarded. The flag is left as it was, so a later get still goes
                // to the network.
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
        addToRequestQueue(request);
    }

    public void getCreditCardDetail(final Long accountId, final int importType, final Response.Listener<CreditCardDetail> responseListener, final WacErrorListener listener, boolean refresh) {
        final String FLAG = CardKeyFactory.accountRefreshKey(importType, accountId);
        final String FILE_NAME = ThreadHelper.GET_ACCOUNT_DETAIL_NEW_KEY(importType, accountId);

        // Uses the same flag-then-file decision as getAccountDetail. The file is parsed as
        // CreditCardDetail through a JsonTypeToken.
        boolean acquire = refresh || FileCache.get(context).getBoolean(FLAG, true);
        if (acquire) {
            fetchCreditCardDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
        }else {
            try {
                String jsonString = EncodedFileStore.readUserFile(context, FILE_NAME);
                CreditCardDetail cardSyncBean = new JsonConverter().fromJson(jsonString, new JsonTypeToken<CreditCardDetail>() {
                }.getType());
                if (cardSyncBean != null) {
                    if (responseListener != null) {
                        responseListener.onResponse(cardSyncBean);
                    }
                }else {
                    fetchCreditCardDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
                }
            } catch (Exception e) {
                fetchCreditCardDetail(importType, FLAG, FILE_NAME, accountId, responseListener, listener);
            }
        }
    }

    public void getCreditCard(final boolean isMb, final Long accountId, final Response.Listener<CreditCard> responseListener, final WacErrorListener listener, boolean refresh) {
         // Stands in import type 2 for the isMb form and 0 otherwise. Example: isMb=true with
         // account 7 uses accountRefreshKey(2, 7), the flag that modifyMultiBill sets, while
         // isMb=false uses key 0, the one modifyCard sets.
         final String FLAG = CardKeyFactory.accountRefreshKey(isMb ? 2 : 0, accountId);
        // Uses GET_ACCOUNT_DETAIL_KEY, not the NEW key used by getAccountDetail and
        // getCreditCardDetail.
        final String FILE_NAME = ThreadHelper.GET_ACCOUNT_DETAIL_KEY(isMb ? 2 : 0, accountId);

        // Fetches when refresh is true or the flag is true or unset. Otherwise the saved
        // CreditCard file is tried first.
        boolean acquire = refresh || FileCache.get(context).getBoolean(FLAG, true);
        if (acquire) {
            fetchCreditCard(isMb, FLAG, FILE_NAME, accountId, responseListener, listener);
        }else {
            try {
                String jsonString = EncodedFileStore.readUserFile(context, FILE_NAME);
                CreditCard cardSyncBean = new JsonConverter().fromJson(jsonString, new JsonTypeToken<CreditCard>() {
                }.getType());
                if (cardSyncBean != null) {
                    if (responseListener != null) {
                        responseListener.onResponse(cardSyncBean);
                    }
                }else {
                    fetchCreditCard(isMb, FLAG, FILE_NAME, accountId, responseListener, listener);
                }
            } catch (Exception e) {
                fetchCreditCard(isMb, FLAG, FILE_NAME, accountId, responseListener, listener);
            }
        }
    }

    public void fetchCreditCard(final boolean isMb, final String FLAG, final String FILE_NAME, final Long accountId, final Response.Listener<CreditCard> responseListener, final WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = "/cd/card/";
        // The path prefix selects the endpoint, /cd/mb/{id} when isMb is true and /cd/card/{id}
        // otherwise, and the GET sends no parameters.
        if (isMb) {
            url = "/cd/mb/";
        }
        ApiRequest2<CreditCard> request = new ApiRequest2(Request.Method.GET, url + accountId, params, CreditCard.class, new Response.Listener<CreditCard>() {
            @Override
            public void onResponse(CreditCard response) {
                try {
                    // Same caching order as fetchAccountDetail: the file is saved first, and the
                    // flag is cleared only if saving and serialising did not throw.
                    ThreadHelper.startSaveFile(new JsonConverter().toJson(response), FILE_NAME);
                    FileCache.get(context).putBoolean(FLAG, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
        addToRequestQueue(request);
    }

    public void fetchCreditCardDetail(final int importType,  final String FLAG, final String FILE_NAME,final Long accountId, final Response.Listener<CreditCardDetail> responseListener, final WacErrorListener listener) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("importType", importType);
                jsonObject.put("accountId", accountId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
               // Unlike fetchAccountDetail, the account id goes only in the POST body, and the
               // path /cd/card/detail stays fixed.
               ApiRequest2<CreditCardDetail> request = new ApiRequest2(Request.Method.POST, "/cd/card/detail", jsonObject, CreditCardDetail.class, new Response.Listener<CreditCardDetail>() {
                @Override
                public void onResponse(CreditCardDetail response) {
                    try {
                        // Fills the cache that getCreditCardDetail reads, under the flag and file
                        // name it passed in.
                        ThreadHelper.startSaveFile(new JsonConverter().toJson(response), FILE_NAME);
                        FileCache.get(context).putBoolean(FLAG, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (responseListener!=null){
                        responseListener.onResponse(response);
                    }

            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                if (listener != null) {
                    listener.onErrorResponse(error);
                }
            }
        });
        addToRequestQueue(request);

    }
    public void getMyCards(int useType, Response.Listener<ListCardCash> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // useType becomes the last path segment of the GET.
        ApiRequest2<ListCardCash> request = new ApiRequest2(Request.Method.GET, "/cd/card/myCards/" + useType, params, ListCardCash.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Static, and it bypasses this client's queue and tagging: the call is handed straight to
     * ApiClient.updateNickname. listener1 is cast to FileUploadErrorListener, so passing any other
     * WacErrorListener throws a ClassCastException.
     */
    public static void requestData(String requestUrl,Response.Listener<NicknameResponse> listener, WacErrorListener listener1){
        ApiClient.updateNickname(requestUrl,listener,(FileUploadErrorListener)listener1);

    }

    public void getCashFlowList(long accountId, String pageNo, Response.Listener<ListCashFlowDetailNew> responseListener, WacErrorListener listener) {

        HashMap<String, String> params = new HashMap<>();
        // pageNo is already a string and goes into the query unchanged.
        params.put("pageNum", pageNo);
        ApiRequest2<ListCashFlowDetailNew> request = new ApiRequest2(Request.Method.GET, "/cd/cashflow/list/" + accountId, params, ListCashFlowDetailNew.class, responseListener, listener);

        addToRequestQueue(request);

    }


    public void getNoCardHotServiceBanners(Response.Listener<ListNoCardConfigurable> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // The three banner methods that follow differ only in path and result class. Each sends a
        // GET with no parameters.
        ApiRequest2<ListNoCardConfigurable> request = new ApiRequest2(Request.Method.GET, "/cd/banner/noCardHotServiceBanner", params, ListNoCardConfigurable.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getHomeBannerList(Response.Listener<ListCardTopBanner> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<ListCardTopBanner> request = new ApiRequest2(Request.Method.GET, "/cd/banner/home/bannerList", params, ListCardTopBanner.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getBlackStatus(Response.Listener<BlackStatus> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        ApiRequest2<BlackStatus> request = new ApiRequest2(Request.Method.GET, "/cd/banner/black/status", params, BlackStatus.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Fire-and-forget: both listeners are empty, so a failed report is silent to the caller.
     */
    public void reportUrlError(String url, WebError error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            // The failing address, the WebError's description as text, and its error code are sent
            // together in one POST body.
            jsonObject.put("clientError", error.getDescription().toString());
            jsonObject.put("responseCode", error.getErrorCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiRequest2<JsonString> request = new ApiRequest2(Request.Method.POST, "/cd/monitor/url/error", jsonObject, JsonString.class, new Response.Listener<JsonString>() {
            @Override
            public void onResponse(JsonString response) {
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
            }
        });
        addToRequestQueue(request);

    }

    public void getBannerList(String accountName, Response.Listener<BannerList> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // accountName is passed where the other methods give a path, so the caller supplies the
        // whole request path.
        ApiRequest2<BannerList> request = new ApiRequest2(Request.Method.GET, accountName, params, BannerList.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getBannerListByPath(String path, String moduleTag, Response.Listener<BannerList> responseListener, WacErrorListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // moduleTag is passed to ApiRequest2 as an extra argument after the error listener.
        ApiRequest2<BannerList> request = new ApiRequest2(Request.Method.GET, path, params, BannerList.class, responseListener, listener,moduleTag);
        addToRequestQueue(request);
    }


    /**
     * 提交多月未出 修改数据
     * @param modifyData
     * @param responseListener
     * @param listener
     */
    public void modifyMultiBill(final ModifyData modifyData, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        // The ModifyData object is serialised with fastjson into a JSON string, not built with
        // org.json, and that string is the POST body.
        String jsonObject = com.alibaba.fastjson.JSONObject.toJSONString(modifyData);
        // The id is read before the request is built, so the listener captures a plain long.
        final long accountId = modifyData.getAccountId();
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.POST, "/cd/mb/modify", jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
                // Sets flag key (2, accountId) after the caller's listener runs. The next
                // getCreditCard with isMb=true then fetches instead of reading the saved file.
                FileCache.get(context).putBoolean(CardKeyFactory.accountRefreshKey(2, accountId), true);

            }
        }, listener);
        addToRequestQueue(request);
    }

    public void getAndroidTabs(Response.Listener<JsonBoolean> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();

        // The full address comes from AppUrlHandler.successfulRecordUrl(), the POST body is empty,
        // and the trailing flag is false.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.POST, AppUrlHandler.successfulRecordUrl(), jsonObject, JsonBoolean.class, responseListener, listener,false);
        addToRequestQueue(request);
    }

    /**
     * 提交修改明细
     * @param modifyData
     * @param responseListener
     * @param listener
     */
    public void modifyCard(final ModifyData modifyData, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        String jsonObject = com.alibaba.fastjson.JSONObject.toJSONString(modifyData);
        final long accountId = modifyData.getAccountId();
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.POST, "/cd/card/modify", jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
                // Sets flag key (0, accountId), so getCreditCard with isMb=false refetches next
                // time. The flag is set whatever the reply's value.
                FileCache.get(context).putBoolean(CardKeyFactory.accountRefreshKey(0, accountId), true);

            }
        }, listener);
        addToRequestQueue(request);
    }
    /**
     * 根据卡号搜索银行
     * @param cardNo
     * @param responseListener
     * @param listener
     */
    public void searchBank(String cardNo, Response.Listener<JsonString> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The card number is joined straight into the query string, with no Uri.encode step.
        ApiRequest2<JsonString> request = new ApiRequest2(Request.Method.GET, "/cd/bank/search?cardNo=" + cardNo, jsonObject, JsonString.class, responseListener, listener);
        addToRequestQueue(request);
    }


    /**
     * 多月未出删除信用卡
     * @param accountId
     * @param responseListener
     * @param listener
     */
    public void deleteMultiBill(Long accountId, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The account id sits between /cd/mb/ and /delete, and no refresh flag is changed
        // afterwards.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/mb/" + accountId + "/delete", jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void getMarkBillStrings(Response.Listener<TagStrAll> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();
        // A GET with an empty body. The labels come back as TagStrAll.
        ApiRequest2<TagStrAll> request = new ApiRequest2(Request.Method.GET, "/cd/banner/billStr", jsonObject, TagStrAll.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void getCreditInstallmentList(final Response.Listener<CreditInstallmentList> responseListener, final WacErrorListener listener, final String channel) {
        JSONObject jsonObject = new JSONObject();

        // channel becomes the last path segment. This method never touches InstallmentCache.
        ApiRequest2<CreditInstallmentList> request = new ApiRequest2<>(Request.Method.GET, "/cd/banner/creditInstallment/" + channel, jsonObject, CreditInstallmentList.class, responseListener, listener);
        addToRequestQueue(request);
    }
    public void getHotInstallmentBanners(Response.Listener<CreditInstallmentList> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();

        // Reuses CreditInstallmentList for a fixed banner path.
        ApiRequest2<CreditInstallmentList> request = new ApiRequest2<>(Request.Method.GET, "/cd/banner/path/bannerhot", jsonObject, CreditInstallmentList.class, responseListener, listener);
        addToRequestQueue(request);
    }
    public void getCachedInstallmentList(final Response.Listener<CreditInstallmentList> responseListener, final WacErrorListener listener, final String channel, boolean refresh) {
        // refresh=true always fetches. Otherwise the in-memory InstallmentCache entry for this
        // channel is tried first.
        if (refresh) {
            fetchInstallmentList(responseListener, listener, channel);
        } else {
            try {
                CreditInstallmentList cachedList = InstallmentCache.getInstance().getInstallment(channel);
                // A cached list is used only if it is non-null and not empty. An empty cached list
                // triggers a fetch just as a missing one does.
                boolean useLocal = cachedList != null && !CommonUtils.isCollectionEmpty(cachedList.getCreditInstallmentList());
                if (useLocal) {
                    if (responseListener != null) {
                        responseListener.onResponse(cachedList);
                    }
                } else {
                    fetchInstallmentList(responseListener, listener, channel);
                }
            } catch (Exception e) {
                // Any exception while reading the cache falls back to the network.
                fetchInstallmentList(responseListener, listener, channel);
            }
        }
    }

    private void fetchInstallmentList(final Response.Listener<CreditInstallmentList> responseListener, final WacErrorListener listener, final String channel) {
        JSONObject jsonObject = new JSONObject();

        // Uses a different path (/cd/banner/loan/repay/entrance/{channel}) from
        // getCreditInstallmentList, which makes it the source that fills the per-channel cache.
        ApiRequest2<CreditInstallmentList> request = new ApiRequest2<>(Request.Method.GET, "/cd/banner/loan/repay/entrance/" + channel, jsonObject, CreditInstallmentList.class, new Response.Listener<CreditInstallmentList>() {
            @Override
            public void onResponse(CreditInstallmentList response) {
                // The reply is stored for the channel before the caller sees it, so a later
                // non-refresh call can be answered from memory.
                InstallmentCache.getInstance().putInstallment(channel, response);
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        }, listener);
        addToRequestQueue(request);
    }
    public void getAndroidTabs2(Response.Listener<NoCardConfigurableItem> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();

        // A GET with an empty body. The reply is parsed into NoCardConfigurableItem.
        ApiRequest2<NoCardConfigurableItem> request = new ApiRequest2<>(Request.Method.GET, "/cd/banner/androidTab", jsonObject, NoCardConfigurableItem.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * The interest-free periods and totals of the user's cards.
     */
    public void queryCreditInterest(Response.Listener<Object> responseListener, WacErrorListener listener) {
        // The listener is declared for Object and passed through a raw cast, so what it receives
        // is the parsed CreditInterestBean.
        ApiRequest2<CreditInterestBean> request = new ApiRequest2<>(Request.Method.GET, "/cd/card/interest", new JSONObject(), CreditInterestBean.class, (Response.Listener) responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Whether the repayment just made won a raffle chance, and the raffle page.
     */
    public void checkRepayMoney(String uuToken, String ua, Response.Listener<WinResult> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // uuToken and ua are passed through unchanged in the POST body.
            jsonObject.put("uuToken", uuToken);
            jsonObject.put("ua", ua);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<WinResult> request = new ApiRequest2<>(Request.Method.POST, "/cd/raffle/repay/check", jsonObject, WinResult.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getEventData(Response.Listener<EventData> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // BuildConfig.appDisplayName is passed as the request address, with the trailing flag
        // true.
        ApiRequest2<EventData> request = new ApiRequest2<EventData>(Request.Method.GET, BuildConfig.appDisplayName, jsonObject, EventData.class, responseListener, listener, true);
        addToRequestQueue(request);
    }


/**
     * 微信支付
     */
    public void getWeChatPaymentUrl(Response.Listener<JsonString> responseListener, WacErrorListener listener,String channel){
        JSONObject jsonObject = new JSONObject();
        // channel is appended as the last path segment of the GET.
        ApiRequest2<JsonString> request = new ApiRequest2<>(Request.Method.GET, "/cd/payment/weChatPaymentUrl/"+channel, jsonObject, JsonString.class, responseListener, listener);
        addToRequestQueue(request);
    }

    public void getCreditNetBanks(Response.Listener<ListCreditNetBank> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();
        // A GET with an empty body. The bank list comes back as ListCreditNetBank.
        ApiRequest2<ListCreditNetBank> request = new ApiRequest2<>(Request.Method.GET, "/cd/banner/netbanklist", jsonObject, ListCreditNetBank.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void recoverCard(String email, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // Uri.encode percent-encodes the address, so characters such as '@' and '+' reach the
        // server intact in the mail parameter.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/card/recover?mail=" + Uri.encode(email), jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void getAutoShowBanks(Response.Listener<ListAutoShowBank> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // A GET with an empty body. The list comes back as ListAutoShowBank.
        ApiRequest2<ListAutoShowBank> request = new ApiRequest2(Request.Method.GET, "/cd/bank/getNeedFlushFrameBankList", jsonObject, ListAutoShowBank.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Same endpoint and null handling as getCardHome, but with a fixed filter that keeps import
     * type 6 and takes no type argument.
     */
    public void getFilteredCardHome(final Response.Listener<CardHome> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        ApiRequest2<CardHome> request = new ApiRequest2(Request.Method.GET, "/cd/card/home", jsonObject, CardHome.class, new Response.Listener<CardHome>() {
            @Override
            public void onResponse(CardHome response) {
                if (response == null) {
                    if (listener != null) {
                        listener.onErrorResponse(new VolleyError("无数据"));
                    }
                    return;
                }
                ArrayList<CardHome.CardInfoHomeBean> cards = new ArrayList<>();
                if (!CommonUtils.isCollectionEmpty(response.getCardList())) {
                    for (CardHome.CardInfoHomeBean infoHomeBean : response.getCardList()) {
                        // Drops a card if its importType is above 6, or if its repaymentStatus is
                        // 5 or above 8. Example: importType 6 with status 3 is kept here but
                        // dropped by getCardHome. importType 7 is dropped by both.
                        if ((infoHomeBean.getImportType() > 5 && infoHomeBean.getImportType() != 6) ||
                                infoHomeBean.getRepaymentStatus() == 5 ||
                                infoHomeBean.getRepaymentStatus() > 8) {
                            continue;
                        }
                        cards.add(infoHomeBean);
                    }
                    response.setCardList(cards);
                }
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
            }
        }, listener);
        addToRequestQueue(request);
    }

    public void toggleRepaid(final long accountId, final String orderNo, boolean isRepaid, final int importType, final Response.Listener<RepayResponse> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // isRepaid and importType go in the body, and the account id goes in the path.
            jsonObject.put("isRepaid", isRepaid);
            jsonObject.put("importType", importType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<RepayResponse> request = new ApiRequest2(Request.Method.POST, "/cd/manualRepay/toggle/" + accountId, jsonObject, RepayResponse.class, new Response.Listener<RepayResponse>() {
            @Override
            public void onResponse(RepayResponse response) {
                // The caller's listener runs before the success check, and it receives failed
                // replies too.
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
                // The account is marked for refresh only when the server reports success. After a
                // failed toggle, the saved detail stays in use.
                if (response.isSuccess()) {
                    FileCache.get(context).putBoolean(CardKeyFactory.accountRefreshKey(importType, accountId), true);
                }
            }
        }, listener);
        // The orderNo header is added only when orderNo is non-empty, and it must be added before
        // the request is queued.
        if (!StringUtils2.isNullOrEmpty(orderNo)) {
            request.addHeader("orderNo", orderNo);
        }
        addToRequestQueue(request);
    }

    public void saveAnnualFee(AnnualFeeBean annualFeeBean, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Copies each AnnualFeeBean field into the body by hand. The bank name is sent under
            // the key "bank".
            jsonObject.put("id", annualFeeBean.getId());
            jsonObject.put("accountId", annualFeeBean.getAccountId());
            jsonObject.put("payDate", annualFeeBean.getPayDate());
            jsonObject.put("amount", annualFeeBean.getAmount());
            jsonObject.put("freeType", annualFeeBean.getFreeType());
            jsonObject.put("freeMonths", annualFeeBean.getFreeMonths());
            jsonObject.put("freeAmount", annualFeeBean.getFreeAmount());
            jsonObject.put("freeConsumerNum", annualFeeBean.getFreeConsumerNum());
            jsonObject.put("bankId", annualFeeBean.getBankId());
            jsonObject.put("bank", annualFeeBean.getBankname());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2<JsonBoolean>(Request.Method.POST, "/cd/card/annualFee/save", jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }
    /**
     * 获取后台配置的启动页图片
     */
    public void getStartUpScreens(Response.Listener<ListStartUpScreen> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();
        // A GET with an empty body. The images come back as ListStartUpScreen.
        ApiRequest2<ListStartUpScreen> request = new ApiRequest2(Request.Method.GET, "/cd/banner/startupScreenBanner", jsonObject, ListStartUpScreen.class, responseListener, listener);
        addToRequestQueue(request);
    }


    /**
     * 手动贷款详情
     * @param accountId
     * @param responseListener
     * @param errorListener
     * @param refresh
     */
    public void getManualLoan(final Long accountId, final Response.Listener<ManualLoan> responseListener, final WacErrorListener errorListener, boolean refresh) {
        // Import type 4 is fixed for manual loans when building the flag and file keys.
        final String FLAG = CardKeyFactory.accountRefreshKey(4, accountId);
        final String FILE_NAME = ThreadHelper.GET_ACCOUNT_DETAIL_KEY(4, accountId);

        // Fetches when refresh is true or the flag is true or unset. Otherwise the saved
        // ManualLoan file is tried first.
        boolean acquire = refresh || FileCache.get(context).getBoolean(FLAG, true);

        if (acquire) {
            //发请求
            fetchManualLoan(FLAG, FILE_NAME, accountId, responseListener, errorListener);
        }else {
            try {
                String jsonString = EncodedFileStore.readUserFile(context, FILE_NAME);
                ManualLoan manualLoan = new JsonConverter().fromJson(jsonString, new JsonTypeToken<ManualLoan>() {
                }.getType());
                if (manualLoan != null) {
                    if (responseListener != null) {
                        responseListener.onResponse(manualLoan);
                    }
                }else {
                    //发请求
                    fetchManualLoan(FLAG, FILE_NAME, accountId, responseListener, errorListener);
                }
            } catch (Exception e) {
                fetchManualLoan(FLAG, FILE_NAME, accountId, responseListener, errorListener);
            }
        }
    }

    /**
     * 借款详情
     * @param accountId
     * @param orderNo
     * @param responseListener
     * @param errorListener
     * @param refresh
     */
    public void getLoanAutoDetail(final Long accountId, final String orderNo, final Response.Listener<LoanAutoDetailResponse> responseListener, final WacErrorListener errorListener, boolean refresh){

        // Import type 5 is fixed for automatic loan detail.
        final String FLAG = CardKeyFactory.accountRefreshKey(5, accountId);
        final String FILE_NAME = ThreadHelper.GET_ACCOUNT_DETAIL_KEY(5, accountId);

        boolean acquire = refresh || FileCache.get(context).getBoolean(FLAG, true);
        if (acquire) {
            fetchLoanAutoDetail(FLAG, FILE_NAME, accountId, orderNo, responseListener, errorListener);
        }else {
            try {
                String jsonString = EncodedFileStore.readUserFile(context, FILE_NAME);
                // The saved file holds only the LoanAuto part, because fetchLoanAutoDetail stores
                // response.getLoanAutoDetail().
                LoanAuto loanAuto = new JsonConverter().fromJson(jsonString, new JsonTypeToken<LoanAuto>() {
                }.getType());
                if (loanAuto != null) {
                    if (responseListener != null) {
                        // The cached LoanAuto is wrapped back into a LoanAutoDetailResponse so
                        // both paths give the listener the same type. The wrapper is built only
                        // when a listener exists.
                        LoanAutoDetailResponse loanAutoDetailResponse = new LoanAutoDetailResponse(loanAuto);
                        responseListener.onResponse(loanAutoDetailResponse);
                    }
                }else {
                    fetchLoanAutoDetail(FLAG, FILE_NAME, accountId, orderNo,responseListener, errorListener);
                }
            } catch (Exception e) {
                fetchLoanAutoDetail(FLAG, FILE_NAME, accountId, orderNo,responseListener, errorListener);
            }
        }
    }

    /**
     * 借款详情：网络请求
     * @param flag
     * @param fileName
     * @param accountId
     * @param orderNo
     * @param responseListener
     * @param errorListener
     */
    private void fetchLoanAutoDetail(final String flag, final String fileName, Long accountId, String orderNo, final Response.Listener<LoanAutoDetailResponse> responseListener, final WacErrorListener errorListener){
        JSONObject jsonObject = new JSONObject();
        try {
            // Only importType 5 goes in the body. The account id travels in the path.
            jsonObject.put("importType", 5);
        }catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest2<LoanAutoDetailResponse> request = new ApiRequest2(Request.Method.POST, "/cd/card/account/detail/"+accountId, jsonObject, LoanAutoDetailResponse.class, new Response.Listener<LoanAutoDetailResponse>() {
            @Override
            public void onResponse(LoanAutoDetailResponse response) {
                try {
                    // Saves just the inner LoanAuto, the shape getLoanAutoDetail reads back, and
                    // then clears the flag.
                    ThreadHelper.startSaveFile(new JsonConverter().toJson(response.getLoanAutoDetail()), fileName);
                    FileCache.get(context).putBoolean(flag, false);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
            }

        }, errorListener);
        // orderNo goes in as a header only when non-empty, added before the request is queued.
        if (!StringUtils2.isNullOrEmpty(orderNo)) {
            request.addHeader("orderNo", orderNo);
        }
        addToRequestQueue(request);
    }

    /**
     * 手动贷款详情：网络请求
     * @param refresh
     * @param fileName
     * @param accountId
     * @param responseListener
     * @param errorListener
     */
    private void fetchManualLoan(final String refresh, final String fileName, final Long accountId, final Response.Listener<ManualLoan> responseListener, final WacErrorListener errorListener) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Only importType 4 goes in the body, and the account id is in the path.
            jsonObject.put("importType", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest2<ManualLoan> request = new ApiRequest2(Request.Method.POST, "/cd/card/account/detail/" + accountId, jsonObject, ManualLoan.class, new Response.Listener<ManualLoan>() {
            @Override
            public void onResponse(ManualLoan response) {
                try {
                    ThreadHelper.startSaveFile(new JsonConverter().toJson(response), fileName);
                    FileCache.get(context).putBoolean(refresh, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (responseListener!=null){
                    responseListener.onResponse(response);
                }
            }
        }, errorListener);
        addToRequestQueue(request);
    }

    /**
     * 修改手动账单金额
     * @param accountId 
     * @param importType
     * @param payment
     * @param responseListener
     * @param listener
     */
    public void modifyManualBill(Long accountId, Integer importType, Float payment, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
            jsonObject.put("importType", importType);
            jsonObject.put("payment", payment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2<>(Request.Method.POST, "/cd/bill/manual/modify", jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                // A reply whose boolean is false is turned into an error listener call, so
                // responseListener sees only true replies. No account refresh flag is changed
                // either way.
                if (response.getBoolean()){
                    if (responseListener!=null){
                        responseListener.onResponse(response);
                    }
                }else {
                    if (listener != null) {
                        listener.onErrorResponse(new VolleyError("修改手动账单金额失败"));
                    }
                }
            }
        }, listener);
        addToRequestQueue(request);
    }

    /**
     * 删除账户
     */
    public void deleteAccount(long accountId, String orderNo, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener, int importType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only importType goes in the body, and the account id is in the path.
            jsonObject.put("importType", importType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2<>(Request.Method.POST, "/cd/card/account/delete/" + accountId, jsonObject, JsonBoolean.class, new Response.Listener<JsonBoolean>() {
            @Override
            public void onResponse(JsonBoolean response) {
                // Same false-to-error handling as modifyManualBill. A false reply reaches the
                // error listener instead of responseListener.
                if (response.getBoolean()){
                    if (responseListener!=null){
                        responseListener.onResponse(response);
                    }
                }else {
                    if (listener != null) {
                        listener.onErrorResponse(new VolleyError("删除失败"));
                    }
                }
            }
        }, listener);
        // orderNo goes in as a header only when non-empty.
        if (!StringUtils2.isNullOrEmpty(orderNo)) {
            request.addHeader("orderNo", orderNo);
        }
        addToRequestQueue(request);
    }
    /**
     * 获取优惠券banner
     */
    public void getCouponBanner(Response.Listener<JsonString> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // The full address is built from AppContext.getWebSocketUrl(), with the trailing flag
        // true.
        ApiRequest2<JsonString> request = new ApiRequest2<>(Request.Method.GET, AppContext.getWebSocketUrl() + "/api/banner/coupon", jsonObject, JsonString.class, responseListener, listener, true);
        addToRequestQueue(request);
    }

    /**
     * 获取需要刷新的卡列表
     */
    public void getRefreshCardList(Response.Listener<RefreshCardList> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        // A GET with an empty body. The cards to refresh come back as RefreshCardList.
        ApiRequest2<RefreshCardList> request = new ApiRequest2(Request.Method.GET, "/cd/card/refreshList", jsonObject, RefreshCardList.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * 设置自动刷新配置
     */
    public void setRefreshSetting(boolean ebankAutoRefresh, boolean emailAutoRefresh, Response.Listener<JsonBoolean> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both switches are always sent together, so changing one means passing the current
            // value of the other.
            jsonObject.put("ebankAutoRefresh", ebankAutoRefresh);
            jsonObject.put("emailAutoRefresh", emailAutoRefresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest2<JsonBoolean> request = new ApiRequest2<>(Request.Method.POST, "/cd/user/setting/refresh/set", jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }
    /**
     * 获取自动刷新配置
     */
    public void getRefreshSetting(Response.Listener<RefreshCardSetting> responseListener, WacErrorListener listener){
        JSONObject jsonObject = new JSONObject();

        // A GET with an empty body. Both switches come back in RefreshCardSetting.
        ApiRequest2<RefreshCardSetting> request = new ApiRequest2<>(Request.Method.GET, "/cd/user/setting/refresh", jsonObject, RefreshCardSetting.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void getDeletedCards(Response.Listener<DeletedCards> responseListener, WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();

        // A GET with an empty body. The reply lists the deleted cards as DeletedCards.
        ApiRequest2<DeletedCards> request = new ApiRequest2(Request.Method.GET, "/cd/card/deletedCards", jsonObject, DeletedCards.class, responseListener, listener);
        addToRequestQueue(request);
    }


    public void recoverCardById(final long cardId, final Response.Listener<JsonBoolean> responseListener, final WacErrorListener listener) {
        JSONObject jsonObject = new JSONObject();

        // The card id is the last path segment of the GET.
        ApiRequest2<JsonBoolean> request = new ApiRequest2(Request.Method.GET, "/cd/card/recoverById/" + cardId, jsonObject, JsonBoolean.class, responseListener, listener);
        addToRequestQueue(request);
    }

    /**
     * Asks the service to log into the mailbox and start reading its bills; the answer's
     * statusCode tells whether the mailbox was accepted, a captchaImg asks for a captcha.
     */
    public void validateEmail(String email, String password, String captcha, boolean autoRefresh,
                              Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.JSONObject> responseListener, WacErrorListener listener) {
        // The password is sent in the POST body along with the address, captcha and auto-refresh
        // choice.
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
            body.put("captcha", captcha);
            body.put("autoRefresh", autoRefresh);
        } catch (org.json.JSONException e) {
            // If building the body fails, the method returns without queuing and without calling
            // either listener.
            return;
        }
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/validate", body,
                com.lanrovan.creditcardmgr.vo.ListData.JSONObject.class, responseListener, listener));
    }

    /** The QQ web login's mailbox (its cookie and page) for the signed-in user; answered as validate is. */
    public void validateEmail(String email, String password, String cookie, String url,
                              Response.Listener responseListener, WacErrorListener listener) {
        // Captcha is passed as null, so emailBody leaves it out, and the body carries cookie and
        // url instead.
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/validate", emailBody(email, password, null, cookie, url),
                com.lanrovan.creditcardmgr.vo.ListData.JSONObject.class, responseListener, listener));
    }

    /** A guest's mailbox: whether an account holds it, its user token or a key to sign up with (EmailParse). */
    public void requestEmailParse(String email, String password, String captcha,
                                  Response.Listener responseListener, WacErrorListener listener) {
        // Cookie and url are null, so the body holds only email, password and captcha.
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/parse", emailBody(email, password, captcha, null, null),
                com.lanrovan.creditcardmgr.vo.EmailParse.class, responseListener, listener));
    }

    /** requestEmailParse for a mailbox logged into on its web page (cookie and page instead of a captcha). */
    public void loginByEmail(String email, String password, String cookie, String url,
                             Response.Listener responseListener, WacErrorListener listener) {
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/parse", emailBody(email, password, null, cookie, url),
                com.lanrovan.creditcardmgr.vo.EmailParse.class, responseListener, listener));
    }

    /** Signs up the mailbox's account with the key from requestEmailParse; the answer carries its userId (EmailParse). */
    public void registerByEmail(String email, String password, String cookieKey,
                                Response.Listener responseListener, WacErrorListener listener) {
        // Builds on emailBody with only email and password set, then adds cookieKey from
        // requestEmailParse.
        JSONObject body = emailBody(email, password, null, null, null);
        try {
            body.put("cookieKey", cookieKey);
        } catch (org.json.JSONException e) {
            // A failure to add cookieKey drops the request silently, and neither listener is
            // called.
            return;
        }
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/register", body,
                com.lanrovan.creditcardmgr.vo.EmailParse.class, responseListener, listener));
    }

    /**
     * Shared body builder for the mailbox calls. With org.json, putting a null value removes that
     * key, so any argument passed as null is left out of the body, not sent as JSON null.
     */
    private static JSONObject emailBody(String email, String password, String captcha, String cookie, String url) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
            body.put("captcha", captcha);
            body.put("cookie", cookie);
            body.put("url", url);
        } catch (org.json.JSONException e) {
            // keys are plain strings
        }
        return body;
    }

    /** How far the service has got reading the mailbox's bills (ParseStatus). */
    public void queryParseStatus(String email, Response.Listener responseListener, WacErrorListener listener) {
        // The address is sent as a parameter map on a POST, not as a JSON body.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/parseStatus", params,
                com.lanrovan.creditcardmgr.vo.ParseStatus.class, responseListener, listener));
    }

    /** Unbinds the mailbox from the signed-in user; the answer is a status head (ResponseStatus). */
    public void deleteEmail(String email, Response.Listener responseListener, WacErrorListener listener) {
        // The address is sent the same way as in queryParseStatus. The result is parsed into
        // ResponseStatus.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        addToRequestQueue(new ApiRequest2(Request.Method.POST, "/cd/email/unbind", params,
                com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus.class, responseListener, listener));
    }

    /** The mailbox suffixes (e.g. "@163.com") whose bills the service can read. */
    public void getEmailSuffixes(Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.ListString> responseListener, WacErrorListener listener) {
        // A GET with an empty parameter map. The list comes back as ListString.
        addToRequestQueue(new ApiRequest2(Request.Method.GET, "/cd/email/suffixes", new HashMap<String, String>(),
                com.lanrovan.creditcardmgr.vo.ListData.ListString.class, responseListener, listener));
    }

    /** The mailboxes bound to the signed-in user. */
    public void getBoundEmails(Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.ListEmail> responseListener, WacErrorListener listener) {
        // A GET with an empty parameter map. The list comes back as ListEmail.
        addToRequestQueue(new ApiRequest2(Request.Method.GET, "/cd/email/bound", new HashMap<String, String>(),
                com.lanrovan.creditcardmgr.vo.ListData.ListEmail.class, responseListener, listener));
    }

    public void addToRequestQueue(Request req) {
        // A null request is ignored, and nothing is queued or tagged.
        if (req == null) {
            return;
        }
        // An empty tag leaves the request untagged, so no cancelRequests call can reach it.
        if (!TextUtils.isEmpty(currentTag)) {
            req.setTag(currentTag);
            // The contains check keeps requestTags free of duplicates however many requests share
            // a tag.
            if (!requestTags.contains(currentTag)) {
                requestTags.add(currentTag);
            }
        }

        // Builds the queue again from the stored application context if it has been lost.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // Volley runs and delivers the request from here on. Headers added after this point may
        // not be sent.
        requestQueue.add(req);//添加到队列里
    }

    /**
     * Cancels every queued or running request carrying this tag. Volley does not deliver responses
     * for cancelled requests, and it throws IllegalArgumentException for a null tag.
     */
    public void cancelRequests(String tag) {//取消请求
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
