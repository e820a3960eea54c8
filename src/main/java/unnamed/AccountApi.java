package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.lanrovan.android.ccmloginregister.remote.CcmJsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号登录页面Presenter
 */
@SuppressWarnings({"unused"})
public class AccountApi extends EventTracker {

    // Captured once in the constructor. It is used for the history query and by bindMobileNumber
    // and requestBindSmsVercode, which have no Activity parameter.
    private Activity activity;

    private RequestClient requestClient;

    // Starts as an empty list and is replaced only when the history route answers. Until then, and
    // after an error, getHistoryAccounts returns that empty list.
    private ArrayList<String> historyAccounts;

    private String verificationCode;

    // Sent under the key "tips" by loginWithPassword and requestSmsVercode. putOpt skips null
    // values, so the key is left out until setTips stores a non-null string.
    private String tips;

    private boolean agreementAccepted = false;

    private int loginMode = 1;

    // requestClient must be assigned before loadHistoryAccounts runs, because that method
    // navigates through it.
    public AccountApi(Activity context) {
        this.activity = context;
        requestClient = UrlRouter.fromActivity(activity);
        loadHistoryAccounts();
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public ArrayList<String> getHistoryAccounts() {
        return historyAccounts;
    }

    /**
     * 获取历史登录数据
     */
    private void loadHistoryAccounts() {
        // The list is created before the request starts, so the getter never returns null while
        // the answer is pending or when the route fails.
        historyAccounts = new ArrayList<>();
        requestClient.navigate("nt://sdk-user/getHistoryAccounts", activity, new RouterCallback() {
            @Override
            public void onDone(String s) {
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(s);
                    // optString returns any non-null value as text, so both a string holding a
                    // JSON array and a real array work. For example, {"accounts":["a","b"]} gives
                    // the text ["a","b"], which Gson then reads into a two-element list.
                    String accounts = jsonObject.optString("accounts");
                    historyAccounts = gson.fromJson(accounts, new TypeToken<ArrayList<String>>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(NeutronError neutronError) {

            }
        });
    }

    // Unlike the other requests, this one goes through the IdCardVerifier singleton and Volley
    // listeners instead of the router.
    public void requestUserCheck(Response.Listener<CcmJsonBoolean> successListener, WacErrorListener errorListener) {
        IdCardVerifier.getInstance().fetchVerifyStatus(successListener, errorListener);
    }

    /**
     * 密码登录
     * @param username 用户输入的帐号
     * @param password 用户输入的密码
     * @param imgVercode 图形验证码
     * @param callback 登录后回调
     * @param activity 回调在那个界面
     */
    public void loginWithPassword(String username, String password, boolean isSmallScreen, String imgVercode, RouterCallback callback, Activity activity) {
        // The route query is built with QueryStringCodec, like the other calls.
        JSONObject jsonObject = new JSONObject();
        // If building the query throws, navigate is never reached and the callback is never handed
        // on. The exception is only printed.
        try {
            // Any argument that is null is dropped from the query by putOpt. For example, a null
            // imgVercode sends no imgVercode key at all.
            jsonObject.putOpt("username", username);
            jsonObject.putOpt("password", password);
            jsonObject.putOpt("tips", getTips());
            jsonObject.putOpt("imgVercode", imgVercode);
            String query = QueryStringCodec.buildQuery(jsonObject);
            requestClient.navigate("nt://sdk-user/loginWithUsernameAndPassword?" + query, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录
     * @param mobile 用户输入要登录的手机号
     * @param smsVercode 用户输入的验证码
     * @param needSelect 是否需要选择账户
     * @param callback 回调方法
     * @param activity 回调在那个界面
     */
    public void loginWithSms(String mobile, String smsVercode, boolean activeR360, boolean needSelect, RouterCallback callback, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The route expects the phone number under the key "mobNum", not "mobile".
            jsonObject.putOpt("mobNum", mobile);
            jsonObject.putOpt("smsVercode", smsVercode);
            jsonObject.putOpt("activeR360", false);
            jsonObject.putOpt("needSelect", needSelect);
            String query = QueryStringCodec.buildQuery(jsonObject);
            requestClient.navigate("nt://sdk-user/loginWithSMSVercode?" + query, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择用户登录
     * @param username 用户输入的手机号
     * @param usersJson 用户帐号列表JSON
     * @param callback 回调接口
     * @param activity 回调在那个界面
     */
    public void chooseUser(String username, String usersJson, RouterCallback callback, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("username", username);
            // usersJson is parsed with Gson's JsonParser before it goes into the query. Malformed
            // text throws here, is caught below, and then nothing is sent.
            jsonObject.putOpt("users", new JsonParser().parse(usersJson));
            String query = QueryStringCodec.buildQuery(jsonObject);
            requestClient.navigate("nt://sdk-user/chooseUser?" + query, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务协议列表接口
     * @param callback 获取回调接口
     * @param activity 回调在那个界面
     */
    public void fetchAgreements(RouterCallback callback, Activity activity) {
        // Navigates to the same route as fetchAgreementList.
        requestClient.navigate("nt://sdk-user/getAgreements", activity, callback);
    }

    /**
     * 请求登录验证码
     * @param mobile 用户输入的手机号
     * @param imgVercode 用户输入的图片验证码
     * @param callback 回调接口
     * @param activity 回调在那个界面
     */
    public void requestSmsVercode(String mobile, String imgVercode, RouterCallback callback, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("mobNum", mobile);
            jsonObject.putOpt("imgVercode", imgVercode);
            jsonObject.putOpt("tips", getTips());
            String query = QueryStringCodec.buildQuery(jsonObject);
            requestClient.navigate("nt://sdk-user/getLoginSMSVercode?" + query, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方登录
     * @param type           第三方类型
     * @param callback 回调接口
     * @param activity 回调在那个界面
     */
    public void loginWithThirdParty(boolean isWXInstalled, LoginType2 type, RouterCallback callback, Activity activity) {
        // The third-party code from type.getCode() is added directly to the URL, without going
        // through QueryStringCodec.
        requestClient.navigate("nt://sdk-user/loginWithThirdMethod?thirdMethod=" + type.getCode(), activity, callback);
    }

    /**
     * 获取协议列表
     * @param callback 回调接口
     * @param activity 回调在那个界面
     */
    public void fetchAgreementList(RouterCallback callback, Activity activity) {
        requestClient.navigate("nt://sdk-user/getAgreements", activity, callback);
    }

    /**
     * 忘记密码
     * @param activity 回调在那个界面
     */
    public void forgetPassword(Activity activity) {
        // No callback is given, so the caller gets no result from this route.
        requestClient.navigate("nt://sdk-user/forgetPassword", activity, (RouterCallback) null);
    }

    /**
     * 绑定手机号码
     * @param mobile 用户输入的手机号
     * @param vercode 用户输入的验证码
     * @param callback 回调接口
     */
    public void bindMobileNumber(String mobile, String vercode, boolean activeR360, RouterCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("mobNum", mobile);
            jsonObject.putOpt("vercode", vercode);
            String query = QueryStringCodec.buildQuery(jsonObject);
            // Uses the Activity stored by the constructor, not one supplied by the caller.
            requestClient.navigate("nt://sdk-user/bindMobileNumberWithVercode?" + query, activity, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求绑定手机号的验证码
     * @param mobile 用户输入的手机号
     * @param callback 回调接口方法
     */
    public void requestBindSmsVercode(String mobile, RouterCallback callback) {
        // The number is joined directly into the URL instead of being encoded by QueryStringCodec
        // like the other calls.
        requestClient.navigate("nt://sdk-user/getSMSVercodeForBindMobileNumber?mobNum=" + mobile, activity, callback);
    }

}
