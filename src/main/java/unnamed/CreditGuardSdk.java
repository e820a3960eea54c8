package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.lanrovan.android.creditguardsdk.activity.CgImportResultActivity;
import com.lanrovan.creditguard.protocol.request.CreditGuardAutoInsertRequest;
import com.lanrovan.creditguard.protocol.request.CreditGuardManualInsertRequest;
import com.lanrovan.creditguard.protocol.result.CGNbkBankListResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardLicaiResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardListIsSetMinrepayResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardListSetMinrepayResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardListToBeAddedResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardToBeAddedResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardTradeDetailResult;
import com.lanrovan.creditguard.protocol.result.DepositBankListResult;
import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacRequest;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the credit guard module: the app context, messages, the requests to the credit guard
 * service (under the card service host, path /cg/) and the host that signs in and imports bills.
 */
public final class CreditGuardSdk {
    private static final Api API = new Api();
    private static final Host HOST = new Host();

    private CreditGuardSdk() {
    }

    public static Context getContext() {
        return AppGlobals.getContext();
    }

    /**
     * The signed-in user's id, empty before the host has a session.
     */
    public static String getUserId() {
        HostInfo info = HostSdkManager.getInstance().getHostInfo();
        return info == null || info.getUserId() == null ? "" : info.getUserId();
    }

    public static void showToast(int resId) {
        showMessage(getContext().getString(resId));
    }

    public static void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static UserInfo getUserInfo() {
        return new UserInfo();
    }

    /** Added to the web pages' user agent: app version, platform and channel. */
    public static String getUserAgentSuffix() {
        UserInfo info = getUserInfo();
        return " lanrovan/" + info.getAppVersion() + " platform/" + info.getPlatform() + " mc/" + info.getMc();
    }

    public static Api getRequestManager() {
        return API;
    }

    public static Host getLoginManager() {
        return HOST;
    }

    /**
     * The credit guard service calls; each one is queued at once and returned so it can be cancelled.
     */
    public static final class Api {

        public void syncData(final ConfirmCallback callback) {
            post("sync", null, JSONObject.class, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onConfirm(response.optBoolean("sync"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    callback.onCancel();
                }
            });
        }

        public Request requestLicai(ResultListener<CreditGuardLicaiResult> listener) {
            return post("licai", null, CreditGuardLicaiResult.class, listener, listener);
        }

        public Request requestDetail(ResultListener<CreditGuardDetailResult> listener) {
            return post("detail", null, CreditGuardDetailResult.class, listener, listener);
        }

        public Request requestToBeAdded(ResultListener<CreditGuardListToBeAddedResult> listener) {
            return post("toBeAdded", null, CreditGuardListToBeAddedResult.class, listener, listener);
        }

        public Request queryRecharge(String pid, ResultListener<JSONObject> listener) {
            return post("recharge", java.util.Collections.singletonMap("pid", pid), JSONObject.class, listener, listener);
        }

        public Request requestTradeDetail(ResultListener<CreditGuardTradeDetailResult> listener) {
            return post("tradeDetail", null, CreditGuardTradeDetailResult.class, listener, listener);
        }

        public Request fetchMinRepay(Response.Listener listener, Response.ErrorListener error) {
            return post("minRepay", null, CreditGuardListIsSetMinrepayResult.class, listener, error);
        }

        public Request setMinRepay(boolean minRepay, Response.Listener listener, Response.ErrorListener error) {
            return post("setMinRepay", java.util.Collections.singletonMap("isSet", minRepay),
                    CreditGuardListSetMinrepayResult.class, listener, error);
        }

        public Request autoInsert(CreditGuardAutoInsertRequest request, String reportId,
                                  ResultListener<CreditGuardDetailResult> listener) {
            Map<String, Object> body = new HashMap<>();
            body.put("request", request);
            body.put("reportId", reportId);
            return post("autoInsert", body, CreditGuardDetailResult.class, listener, listener);
        }

        public Request requestNbkBankList(ResultListener<CGNbkBankListResult> listener) {
            return post("nbkBanks", null, CGNbkBankListResult.class, listener, listener);
        }

        public Request requestDepositBankList(ResultListener<DepositBankListResult> listener) {
            return post("depositBanks", null, DepositBankListResult.class, listener, listener);
        }

        public Request updateCard(String bamCode, long account, ResultListener<CreditGuardToBeAddedResult> listener) {
            Map<String, Object> body = new HashMap<>();
            body.put("bamCode", bamCode);
            body.put("account", account);
            return post("updateCard", body, CreditGuardToBeAddedResult.class, listener, listener);
        }

        public Request deleteCard(long billId, ResultListener<CreditGuardToBeAddedResult> listener) {
            return post("deleteCard", java.util.Collections.singletonMap("billId", billId), CreditGuardToBeAddedResult.class, listener, listener);
        }

        public Request addToBeAdded(CreditGuardListToBeAdded card, String cardNo,
                                    Response.Listener<CreditGuardToBeAddedResult> listener, Response.ErrorListener error) {
            Map<String, Object> body = new HashMap<>();
            body.put("card", card);
            body.put("cardNo", cardNo);
            return post("addToBeAdded", body, CreditGuardToBeAddedResult.class, listener, error);
        }

        public Request manualInsert(CreditGuardManualInsertRequest request, String reportId,
                                    ResultListener<CreditGuardDetailResult> listener) {
            Map<String, Object> body = new HashMap<>();
            body.put("request", request);
            body.put("reportId", reportId);
            return post("manualInsert", body, CreditGuardDetailResult.class, listener, listener);
        }

        private <T> Request<T> post(String path, Object body, Class<T> type,
                                    Response.Listener<T> listener, Response.ErrorListener error) {
            JSONObject params;
            try {
                params = new JSONObject(body == null ? "{}" : new Gson().toJson(body));
            } catch (org.json.JSONException e) {
                params = new JSONObject();
            }
            String token = HOST.getToken();
            Request<T> request = new JsonObjectRequestBuilder<T>()
                    .setUrl(WebUrls.appSecret + "/cg/" + path)
                    .setJsonObjectParams(params)
                    .setResultClass(type)
                    .setResponseListener(listener)
                    .setErrorListener(error)
                    .addHeader(WacRequest.HEADER_TOKEN, token == null ? "" : token)
                    .build();
            VolleyTools.init(getContext());
            return VolleyTools.getDefaultRequestQueue().add(request);
        }
    }

    /**
     * The app side of the module: the session token, sign-in and the bill import of an online-bank
     * entry, whose outcome is shown by CgImportResultActivity.
     */
    public static final class Host {
        private WeakReference<Activity> attached = new WeakReference<>(null);

        public String getToken() {
            HostInfo info = HostSdkManager.getInstance().getHostInfo();
            return info == null ? null : info.getToken();
        }

        public void startLogin(Activity activity, int requestCode) {
            UrlRouter.with(activity).open("nt://sdk-user/login", activity, new WaxDoneCallback());
        }

        public void attach(Activity activity) {
            attached = new WeakReference<>(activity);
        }

        public void startImport(long entryId, final String fromKey, final int from) {
            final Activity activity = attached.get();
            if (activity == null) {
                return;
            }
            UrlRouter.with(activity).open("nt://sdk-ebank-login/loginByEntryId?entryId=" + entryId, activity,
                    new RouterCallback() {
                        @Override
                        public void onDone(String code) {
                            showResult(activity, fromKey, from, true);
                        }

                        @Override
                        public void onError(NeutronError error) {
                            showResult(activity, fromKey, from, false);
                        }
                    });
        }

        private void showResult(Activity activity, String fromKey, int from, boolean result) {
            Intent intent = new Intent(activity, CgImportResultActivity.class);
            intent.putExtra(fromKey, from);
            intent.putExtra("extra_result", result);
            activity.startActivity(intent);
        }

        public void openFeedback(Activity activity) {
            UrlRouter.with(activity).open("nt://app-creditcard/gotoCustomCenter", activity, new WaxDoneCallback());
        }

        /**
         * The entry's bills changed what the cached lists show, so they are read again.
         */
        public void onEntryImported(long entryId) {
            CacheManager.clearAll();
        }
    }
}
