package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrovan.finance.position.models.UserPositions;
import com.lanrovan.finance.positiontrades.models.TradesListInfo;
import com.lanrovan.finance.product.models.WcbTypeTab;
import com.lanrovan.finance.useraccount.models.UserAccountModel;
import com.lanrovan.idl.service.ResultError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The finance service on the finance site (AppManager.getBaseUrl): product tabs, the user's
 * positions and trades. Calls run off the main thread and answer on it, in the envelope
 * {"code":0,"error":"","data":...}; the user's token goes along as a query parameter. Positions
 * and the first trades page are kept per user, so a page can show them before the service answers.
 */
public final class FinanceService {
    private static final FinanceService INSTANCE = new FinanceService();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private FinanceService() {
    }

    public static FinanceService getInstance() {
        return INSTANCE;
    }

    public void requestTypeTab(int tabId, ResponseHandle<WcbTypeTab> handle) {
        get("/finance/product/typeTab?tabId=" + tabId, WcbTypeTab.class, handle, null);
    }

    public void requestPositions(ResponseHandle<UserPositions> handle) {
        get("/finance/position/list?", UserPositions.class, handle, "positionList");
    }

    /**
     * Shows the kept positions first; while they are younger than the callback's cache duration
     * (seconds) they count as loaded, else the service is asked again.
     */
    public void requestCachedPositions(final CachedResponseCallback<UserPositions> callback) {
        UserPositions cached = cached("positionList", UserPositions.class);
        if (cached != null) {
            callback.showCachedPositions(cached);
            long age = System.currentTimeMillis() - CacheTimeStore.getUpdateTime("positionList");
            if (age < callback.getCacheDuration() * 1000L) {
                callback.handleLoaded(cached, true);
                return;
            }
        }
        get("/finance/position/list?", UserPositions.class, new ResponseHandle<UserPositions>() {
            @Override
            public void onSuccess(UserPositions data) {
                if (!callback.getCall().isCancel()) {
                    callback.handleRefreshed(data);
                }
            }

            @Override
            public void onError(ResultError error, Throwable exception) {
                if (!callback.getCall().isCancel()) {
                    callback.onError(error, exception);
                }
            }
        }, "positionList");
    }

    /** A page of the user's trades (from 1); the kept first page is handed over first. */
    public void queryTrades(int page, CacheResponseCallback callback) {
        if (page == 1) {
            TradesListInfo cached = cached("tradeList", TradesListInfo.class);
            if (cached != null) {
                callback.onCache(cached);
            }
        }
        get("/finance/trade/list?page=" + page, TradesListInfo.class, callback, page == 1 ? "tradeList" : null);
    }

    /** Sends an SMS check code to the phone; true once it is sent. */
    public void sendVerifyCode(String phone, ResponseHandle<Boolean> handle) {
        get("/finance/user/sendCode?phone=" + android.net.Uri.encode(phone), Boolean.class, handle, null);
    }

    /** Binds the phone to the user's finance account with the code sent to it; true once bound. */
    public void bindPhone(String phone, String code, String clientInfo, ResponseHandle<Boolean> handle) {
        get("/finance/user/bindPhone?phone=" + android.net.Uri.encode(phone) + "&checkCode=" + android.net.Uri.encode(code)
                + AppUtils.buildParam("clientInfo", clientInfo), Boolean.class, handle, null);
    }

    /** Submits the user's identity facts for the real-name check; true when they pass. */
    /** The user's account with the finance service: identity facts and whether the real-name check is bound. */
    public void getUserAccount(ResponseHandle<UserAccountModel> handle) {
        get("/finance/user/account?", UserAccountModel.class, handle, null);
    }

    public void updateUserAccount(UserAccountModel model, String clientInfo, ResponseHandle<Boolean> handle) {
        get("/finance/user/update?realName=" + android.net.Uri.encode(model.realName) + "&idNo=" + android.net.Uri.encode(model.idNo)
                + "&mobile=" + android.net.Uri.encode(model.mobile) + "&mobileVerify=" + model.mobileVerify
                + "&email=" + android.net.Uri.encode(model.email) + "&emailVerify=" + model.emailVerify + "&verify=" + model.verify
                + AppUtils.buildParam("checkCode", model.checkCode) + AppUtils.buildParam("clientInfo", clientInfo), Boolean.class, handle, null);
    }

    /** Asks the service on the calling thread: the answer's data, or an exception with the service's message. */
    public <T> T load(String path, Class<T> type) throws Exception {
        JsonObject reply = JsonParser.parseString(fetch(AppManager.getBaseUrl() + path + "&token="
                + android.net.Uri.encode(ValueUtils.orEmpty(AccountSession.getInstance().getToken())))).getAsJsonObject();
        if (reply.get("code").getAsInt() != 0) {
            throw new Exception(reply.get("error").getAsString());
        }
        return gson.fromJson(reply.get("data"), type);
    }

    private <T> void get(final String path, final Class<? extends T> type, final ResponseHandle<T> handle, final String cacheKey) {
        final String url = AppManager.getBaseUrl() + path + "&token=" + android.net.Uri.encode(ValueUtils.orEmpty(AccountSession.getInstance().getToken()));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ResultError error = null;
                Throwable failure = null;
                T data = null;
                try {
                    JsonObject reply = JsonParser.parseString(fetch(url)).getAsJsonObject();
                    int code = reply.get("code").getAsInt();
                    JsonElement body = reply.get("data");
                    if (code != 0) {
                        error = new ResultError(code, reply.get("error").getAsString());
                    } else {
                        data = gson.fromJson(body, type);
                        if (cacheKey != null) {
                            keep(cacheKey, body.toString());
                        }
                    }
                } catch (Exception e) {
                    failure = e;
                    error = new ResultError(-1, null);
                }
                final T result = data;
                final ResultError resultError = error;
                final Throwable exception = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handle.getCall().isCancel()) {
                            return;
                        }
                        if (resultError == null) {
                            handle.onSuccess(result);
                        } else {
                            handle.onError(resultError, exception);
                        }
                    }
                });
            }
        });
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } finally {
            connection.disconnect();
        }
    }

    private static SharedPreferences store() {
        return AppManager.getContext().getSharedPreferences("fin_sdk_cache", Context.MODE_PRIVATE);
    }

    private static String userKey(String key) {
        return AppManager.getAccount().getUserId() + "_" + key;
    }

    private void keep(String key, String json) {
        store().edit().putString(userKey(key), json).apply();
        CacheTimeStore.setUpdateTime(key, System.currentTimeMillis());
    }

    private <T> T cached(String key, Class<T> type) {
        String json = store().getString(userKey(key), null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
