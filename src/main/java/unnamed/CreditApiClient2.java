/*
 * Client for the bank-import login service: each public method issues a GET or POST through the
 * inherited BaseRemoteClient calls and returns an rx Observable of the typed result. Bank-login
 * endpoints are built by buildUrl on the crawler base, while the banner and agreement endpoints
 * are built on baseUrl(), which WebUrls resolves. Every POST result passes through
 * BAABankBaseResultHelper.filterData inside flatMap, so subscribers get the filtered stream rather
 * than the raw response. setCrawlerBaseUrl changes the crawler base for every later call, unless
 * debug mode overrides it.
 */
package unnamed;

import rx.Observable;
import rx.functions.Func1;
import android.text.TextUtils;

import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAABankListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAEntryListRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAImportProgressRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginByEntryRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginStatusRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAALoginSubmitCaptchaRequest;
import com.lanrovan.sdk.ebanklogin.protocol.request.bank.BAAPublicKeyRequest;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABankBaseResultHelper;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAABanner;
import com.lanrovan.sdk.ebanklogin.protocol.result.BAAGetIsAgreeAlaResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAEntryListResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAImportProgressResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAALoginStatusResult;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAAPublicKeyResult;

import java.util.HashMap;
import java.util.Map;

public class CreditApiClient2 extends BaseRemoteClient {


    /**
     * Fallback base for the banner and privacy endpoints; it is never used directly but passed to
     * WebUrls.webSite on each call.
     */
    private String baseUrl;

    /**
     * Base for all bank-login endpoints unless WebUrls.debugMode is on; set in the constructor and
     * replaceable by setCrawlerBaseUrl.
     */
    private String crawlerBaseUrl;

    /**
     * JSON serializer that the constructor installs as this client's serializer.
     */
    private Serializer headerInterceptor = new JsonSerializer();

    /**
     * Resolved through baseUrl(), so it follows the web site setting current at call time.
     */
    protected String getPrivacySwitchUrl() {
        return baseUrl() + "/cd/pact/privacy/switch";
    }

    /**
     * 测试环境: the web site the environment setting chose, read on each call, as it is chosen after
     * the app's start has made this client; else the base URL picked at construction.
     */
    private String baseUrl() {
        return WebUrls.webSite(baseUrl);
    }


    public CreditApiClient2() {

        // Runs first so the serializer is in place before any request method can be used.
        this.setSerializer(headerInterceptor);

        // 线上环境 (the test environment is read on each call: baseUrl(), buildUrl)
        baseUrl = "https://service.example";
        crawlerBaseUrl = "https://service.example/crawler/ebank/1.1";
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map is built per call, with only the JSON content type, so no header state is
        // shared between requests.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }



    /**
     * 外部设置module url
     */
    public void setCrawlerBaseUrl(String crawlerBaseUrl) {
        // Null or empty values are ignored, keeping the current crawler base.
        if (!TextUtils.isEmpty(crawlerBaseUrl)) {
            this.crawlerBaseUrl = crawlerBaseUrl;
        }
    }

    protected String buildUrl(String relativeUrl) {
        // Debug mode takes precedence over any value given to setCrawlerBaseUrl; the debug host
        // gets the same path suffix as the default base.
        String crawler = WebUrls.debugMode ? WebUrls.debugHost + "/crawler/ebank/1.1" : crawlerBaseUrl;
        // A null or empty relative path yields the bare base; for example, "/login" gives the
        // chosen crawler base followed by "/login".
        return crawler + (StringUtils3.isEmpty(relativeUrl) ? "" : relativeUrl);
    }

    /**
     * 获取加密公钥
     */
    public Observable<BAAPublicKeyResult> fetchPublicKey(BAAPublicKeyRequest req) {
        // Goes through the local overload, so the two trailing arguments are fixed at 5000 and 0.
        Observable<BAAPublicKeyResult> observable = postRequest(req, buildUrl("/getPubKey"), BAAPublicKeyResult.class);
        // flatMap replaces the raw response with the Observable that filterData returns, so its
        // emissions or error reach the subscriber; the raw Func1 type is why call casts its
        // argument.
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAAPublicKeyResult) o);
            }

            public Observable<BAAPublicKeyResult> filterResult(BAAPublicKeyResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }


    /**
     * 登录
     */
    public Observable<BAALoginStatusResult> login(BAALoginRequest req) {
        // Same POST-and-filter sequence as fetchPublicKey, yielding a login-status result.
        Observable<BAALoginStatusResult> observable = postRequest(req, buildUrl("/login"), BAALoginStatusResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAALoginStatusResult) o);
            }

            public Observable<BAALoginStatusResult> filterResult(BAALoginStatusResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });
    }

    /**
     * 根据entry 登陆
     */
    public Observable<BAALoginStatusResult> loginByEntry(BAALoginByEntryRequest req) {
        // Returns the same login-status type as login, so one handler can serve both login paths.
        Observable<BAALoginStatusResult> observable = postRequest(req, buildUrl("/loginByEntry"), BAALoginStatusResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAALoginStatusResult) o);
            }

            public Observable<BAALoginStatusResult> filterResult(BAALoginStatusResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });
    }


    /**
     * 获取银行的登陆状态
     */
    public Observable<BAALoginStatusResult> getLoginStatus(BAALoginStatusRequest req) {
        // Also yields a login-status result, filtered the same way.
        Observable<BAALoginStatusResult> observable = postRequest(req, buildUrl("/loginStatus"), BAALoginStatusResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAALoginStatusResult) o);
            }

            public Observable<BAALoginStatusResult> filterResult(BAALoginStatusResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }


    /**
     * 提交验证码
     */
    public Observable<BAALoginStatusResult> submitCaptcha(BAALoginSubmitCaptchaRequest req) {
        // The captcha submission's answer also arrives as a login-status result.
        Observable<BAALoginStatusResult> observable = postRequest(req, buildUrl("/commitCaptcha"), BAALoginStatusResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAALoginStatusResult) o);
            }

            public Observable<BAALoginStatusResult> filterResult(BAALoginStatusResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }


    /**
     * 获取导入进度
     */
    public Observable<BAAImportProgressResult> getImportProgress(BAAImportProgressRequest req) {
        // Import progress has its own result type but goes through the same filterData step.
        Observable<BAAImportProgressResult> observable = postRequest(req, buildUrl("/importProgress"), BAAImportProgressResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAAImportProgressResult) o);
            }

            public Observable<BAAImportProgressResult> filterResult(BAAImportProgressResult result) {

                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }


    /**
     * 获取支持的银行列表
     */
    public Observable<BAABankListResult> fetchBankList(BAABankListRequest req) {
        // Same POST-and-filter sequence, against the bank list endpoint.
        Observable<BAABankListResult> observable = postRequest(req, buildUrl("/bankList"), BAABankListResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAABankListResult) o);
            }

            public Observable<BAABankListResult> filterResult(BAABankListResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }


    /**
     * 获取用户银行卡列表
     */
    public Observable<BAAEntryListResult> fetchEntryList(BAAEntryListRequest req) {
        // Same POST-and-filter sequence, against the entry list endpoint.
        Observable<BAAEntryListResult> observable = postRequest(req, buildUrl("/entryList"), BAAEntryListResult.class);
        return observable.flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return filterResult((BAAEntryListResult) o);
            }

            public Observable<BAAEntryListResult> filterResult(BAAEntryListResult result) {
                return BAABankBaseResultHelper.filterData(result);
            }
        });

    }





    /**
     * 加载网银banner信息
     */
    public Observable<BAABanner> fetchBanner() {
        // A GET on baseUrl() with no filterData step, so the response is emitted as getRequest
        // returns it.
        return getRequest(baseUrl() + "/cd/banner/path/netsilverAgreement", BAABanner.class);
    }


    /**
     * Fixes the two trailing arguments of the inherited POST overload at 5000 and 0 for every post
     * this client makes.
     */
    protected <RESPONSE> Observable<RESPONSE> postRequest(Object req, String url, Class<RESPONSE> clazz) {
        return postRequest(req, url, clazz,5000,0);
    }

    /**
     * The same fixed 5000 and 0 trailing arguments, applied to GET requests.
     */
    protected <RESPONSE> Observable<RESPONSE> getRequest(String url, Class<RESPONSE> clazz) {
        return getRequest(url, clazz,5000,0);
    }

    /**
     * 获取用户是否同意协议的状态
     */
    public Observable<BAAGetIsAgreeAlaResult> fetchAgreementStatus() {
        // Like fetchBanner, this is a GET on baseUrl() with no filterData step.
        return getRequest(getPrivacySwitchUrl(), BAAGetIsAgreeAlaResult.class);
    }

}
