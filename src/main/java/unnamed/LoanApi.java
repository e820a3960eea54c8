/*
 * Singleton client that sends loan-group and manual-account requests through one Volley queue,
 * with caches in front of two reads. loadLoanGroups serves group lists held in SelectedLoanHolder,
 * and loadAccountDetail serves account details stored by key. Each falls back to a network fetch
 * whose success handler refreshes that cache before the caller is notified. getInstance should be
 * called before each use because it also records the caller's class name, and addRequest tags each
 * queued request with it. A successful edit sets the account's refresh flag, so the next detail
 * load goes to the network.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lanrovan.android.sdkloanlogin.vo.SllAccountIdData;
import com.lanrovan.android.sdkloanlogin.vo.SllJsonBoolean;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoan;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoanDetail;
import com.lanrovan.android.sdkloanlogin.vo.listdata.SllListLoanGroup;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoanApi {
    private static LoanApi instance;
    private RequestQueue requestQueue;
    private Context context;
    /**
     * Static list of distinct tags used so far; the constructor creates it, and addRequest only
     * appends to it.
     */
    private static ArrayList<String> requestTags;
    /**
     * Simple class name of the context most recently passed to getInstance; it is shared, so a
     * request is tagged with whichever caller obtained the instance last.
     */
    private static String currentTag;
    /**
     * Receives the application context from getInstance, so the queue and file caches are not tied
     * to one screen.
     */
    private LoanApi(Context context){
        requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        requestTags = new ArrayList<>();
    }

    /**
     * Creates the instance lazily on the first call, which needs a non-null context. Later calls
     * ignore the context except to update currentTag.
     */
    public static LoanApi getInstance(Context context){
        if(instance == null){
            instance = new LoanApi(context.getApplicationContext());
        }

        // A null context leaves currentTag empty, so addRequest queues such requests untagged.
        if(context != null){
            currentTag = context.getClass().getSimpleName();
        }else{
            currentTag = "";
        }

        return instance;
    }

    /**
     * Without forceRefresh, an empty type reads the first cached group list and any other type
     * reads the second. A non-empty cached list is delivered synchronously; otherwise the matching
     * fetch runs.
     */
    public void loadLoanGroups(String type, final Response.Listener<SllListLoanGroup> listener,
                               final WacErrorListener errorListener,boolean forceRefresh) {


        if(forceRefresh){
            fetchLoanGroups(type, listener, errorListener);
        }else{
            if (StringUtils3.isEmpty(type)) {
                // The flag stops an exception thrown by the listener itself from causing a second
                // delivery through a fetch; only failures before delivery fall back to the
                // network.
                boolean delivered = false;
                try {
                    SllListLoanGroup cachedGroups = SelectedLoanHolder.getInstance().getFirstLoanGroup();
                    if (cachedGroups != null &&
                            cachedGroups.getList() != null &&
                            !cachedGroups.getList().isEmpty()) {
                        delivered = true;
                        if (listener != null) {
                            listener.onResponse(cachedGroups);
                        }
                    } else {
                        fetchLoanGroups(type, listener, errorListener);
                    }
                } catch (Exception e) {
                    if (!delivered) fetchLoanGroups(type, listener, errorListener);
                }
            } else {
                boolean delivered = false;
                try {
                    // Every non-empty type shares this one slot, so a cached list from one type is
                    // served for another.
                    SllListLoanGroup cachedGroups = SelectedLoanHolder.getInstance().getSecondLoanGroup();
                    if (cachedGroups != null
                            && cachedGroups.getList() != null
                            && !cachedGroups.getList().isEmpty()) {
                        delivered = true;
                        if (listener != null) {
                            listener.onResponse(cachedGroups);
                        }
                    } else {
                        fetchLoanGroups(type, listener, errorListener);
                    }
                } catch (Exception e) {
                    if (!delivered) fetchLoanGroups(type, listener, errorListener);
                }
            }
        }
    }

    /**
     * Both branches GET the same path, the second with the type as a query parameter. On success
     * the result is stored in the matching SelectedLoanHolder slot before the listener runs, so a
     * later non-forced load of the same kind is served from memory. Errors go straight to
     * errorListener and leave the stored list as it was.
     */
    public void fetchLoanGroups(String type, final Response.Listener<SllListLoanGroup> listener, WacErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<>();
        if(StringUtils3.isEmpty(type)){
            addRequest(new JsonModelRequest(
                    Request.Method.GET,
                    getBaseUrl() + "/cd/institution/loan/list",
                    params,
                    SllListLoanGroup.class,
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            handleGroups((SllListLoanGroup) response);
                        }

                        public void handleGroups(SllListLoanGroup data) {
                            SelectedLoanHolder.getInstance().setFirstLoanGroup(data);
                            if (listener != null) {
                                listener.onResponse(data);
                            }
                        }
                    },
                    errorListener
            ));
        }else{
            addRequest(new JsonModelRequest(
                    Request.Method.GET,
                    getBaseUrl() + "/cd/institution/loan/list" + "?type=" + type,
                    params,
                    SllListLoanGroup.class,
                    new Response.Listener() {

                        @Override
                        public void onResponse(Object response) {
                            handleGroups((SllListLoanGroup) response);
                        }

                        public void handleGroups(SllListLoanGroup data) {
                            SelectedLoanHolder.getInstance().setSecondLoanGroup(data);
                            if (listener != null) {
                                listener.onResponse(data);
                            }
                        }
                    },
                    errorListener
            ));
        }
    }

    /**
     * The account must be non-null because it is unboxed to build both keys. The refresh flag
     * defaults to true, so an account that was never fetched always goes to the network.
     */
    public void loadAccountDetail(Long account, final Response.Listener<SllManualLoan> listener,
                                  final WacErrorListener errorListener,boolean forceRefresh) {

        boolean needRefresh = false;
        String refreshKey = AccountCacheKeys.getAccountIdRefreshKey(NumericConstants.FOUR, account);
        String loanKey = AccountCacheKeys.getAccountDetailKey(NumericConstants.FOUR, account);

        // When forceRefresh is true, the || short-circuits and the stored flag is not read.
        needRefresh = forceRefresh || FileCache2.getInstance(context).getBoolean(refreshKey,true);

        if (!needRefresh) {
            boolean delivered = false;
            try {
                // The cached JSON is decrypted and parsed with Gson; a null result, or any
                // exception while reading or parsing, falls back to fetchAccountDetail.
                String cache = EncryptedFileStore.readEncrypted(context, loanKey);
                SllManualLoan loan = (SllManualLoan)new Gson().fromJson(cache, new TypeToken<SllManualLoan>() {}.getType());
                if (loan != null) {
                    delivered = true;
                    if (listener != null) {
                        listener.onResponse(loan);
                    }
                } else {
                    fetchAccountDetail(refreshKey, loanKey, account, listener, errorListener);
                }
            } catch (Exception e) {
                if (!delivered) fetchAccountDetail(refreshKey, loanKey, account, listener, errorListener);
            }
        } else {
            fetchAccountDetail(refreshKey, loanKey, account, listener, errorListener);
        }
    }

    /**
     * POSTs the import type in the body and the account id in the path. On success it hands the
     * loan's Gson JSON to AsyncFileWriter under loanKey and clears the refresh flag, so the next
     * non-forced load reads it back. The listener is notified even if either caching step throws.
     */
    private void fetchAccountDetail(final String refreshKey, final String loanKey, Long account,
                                    final Response.Listener<SllManualLoan> listener, WacErrorListener errorListener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("importType", NumericConstants.FOUR);
        }catch (Exception e){
            e.printStackTrace();
        }
        addRequest(new JsonModelRequest(
                        Request.Method.POST,
                        getBaseUrl() + "/cd/card/account/detail/" + account,
                        jsonObject,
                        SllManualLoan.class,
                        new Response.Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleLoan((SllManualLoan) response);
                            }

                            public void handleLoan(SllManualLoan loan) {
                                try {
                                    AsyncFileWriter.writeAsync(new Gson().toJson(loan), loanKey);
                                    FileCache2.getInstance(context).putBoolean(refreshKey,false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (listener != null) {
                                    listener.onResponse(loan);
                                }
                            }
                        },
                        errorListener
                ));
    }

    /**
     * Stamps the import type on the detail when one is given, then POSTs the detail serialized
     * with fastjson. The caller's listener receives the parsed result directly, and no cache entry
     * or refresh flag is touched.
     */
    public void addAccount(SllManualLoanDetail detail, final Response.Listener<SllJsonBoolean> listener,
                           WacErrorListener errorListener, int type) {
        if (detail != null) {
            detail.setImportType(type);
        }

        String requestBody = com.alibaba.fastjson.JSONObject.toJSONString(detail);
        JsonModelRequest<SllJsonBoolean> request = new JsonModelRequest(
                Request.Method.POST,
                getBaseUrl() + "/cd/card/account/add",
                requestBody,
                SllJsonBoolean.class,
                listener,
                errorListener
        );

        addRequest(request);
    }

    /**
     * A response with an account id sets that account's refresh flag to true before the listener
     * runs, so the next loadAccountDetail refetches it. A null response or missing id is reported
     * to errorListener as a VolleyError instead.
     */
    public void editAccount(SllManualLoanDetail detail, final Response.Listener<SllAccountIdData> listener,
                            WacErrorListener errorListener) {
        String requestBody = com.alibaba.fastjson.JSONObject.toJSONString(detail);
        addRequest(new JsonModelRequest(
                        Request.Method.POST,
                        getBaseUrl() + "/cd/card//account/editor",
                        requestBody,
                        SllAccountIdData.class,
                        new Response.Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleAccountId((SllAccountIdData) response);
                            }

                            public void handleAccountId(SllAccountIdData data) {
                                if (data != null && data.getAccountId() != null) {
                                    String loanKey = AccountCacheKeys.getAccountIdRefreshKey(NumericConstants.FOUR, data.getAccountId());
                                    FileCache2.getInstance(context).putBoolean(loanKey, true);
                                    if (listener != null) {
                                        listener.onResponse(data);
                                    }
                                } else {
                                    if(errorListener != null){
                                        errorListener.onErrorResponse(new VolleyError("修改失败"));
                                    }
                                }
                            }
                        },
                        errorListener
                ));
    }

    /**
     * Sends the type in the body and the account id in the path; a false result is turned into a
     * VolleyError for errorListener rather than passed to the listener.
     */
    public void deleteAccount(long accountId, String orderNo, final Response.Listener<SllJsonBoolean> listener,
                              WacErrorListener errorListener,int type) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("importType", type);
        }catch (Exception e){
            e.printStackTrace();
        }

        JsonModelRequest<SllJsonBoolean> request = new JsonModelRequest(
                Request.Method.POST,
                getBaseUrl() + "/cd/card/account/delete/" + accountId,
                jsonObject,
                SllJsonBoolean.class,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((SllJsonBoolean) response);
                    }

                    public void handleResult(SllJsonBoolean result) {
                        if (result.getBoolean()) {
                            if (listener != null) {
                                listener.onResponse(result);
                            }
                        }else{
                            if(errorListener != null){
                                errorListener.onErrorResponse(new VolleyError("删除失败"));
                            }
                        }
                    }
                },
                errorListener
        );

        // The order number is sent as a header only when it is non-empty.
        if (!StringUtils3.isEmpty(orderNo)) {
            request.addHeader("orderNo", orderNo);
        }
        addRequest(request);
    }

    /**
     * Ignores null, tags the request with currentTag when that is non-empty, and records each tag
     * once in requestTags. The queue is recreated if it is null before the request is added.
     */
    public void addRequest(Request request){
        if(request == null){
            return;
        }

        if(!TextUtils.isEmpty(currentTag)){
            request.setTag(currentTag);
            if(!requestTags.contains(currentTag)){
                requestTags.add(currentTag);
            }
        }

        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(context);
        }

        requestQueue.add(request);
    }

    /**
     * Every endpoint is prefixed with the URL from LoanRouter, read again on each call.
     */
    private String getBaseUrl(){
        return LoanRouter.getBaseUrl();
    }
}
