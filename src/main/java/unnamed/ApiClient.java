/*
 * Builds and queues the HTTP calls of the account flows: registration, password reset, password,
 * SMS, token and third-party login, avatar, nickname, mobile binding and agreements. Every public
 * method hands its request to the private enqueue helper, which adds it to the shared Volley
 * queue. Most calls pack their arguments into a string map and pass it to ApiRequest3, which sends
 * a null map as a GET and any map as a JSON POST to the user host, then parses the reply into the
 * given response class. Calls taking an ApiErrorListener first give it a copy of the request
 * through setRequest, so a 5005 error can resend it after a token refresh. refreshTokenSync alone
 * blocks on a future and stores the result in AccountSession.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.model.LrPrivacyAgreementResp;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.lib.wacvolley.builder.JsonObjectRequestBuilder;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;
import com.lanrovan.lib.wacvolley.toolbox.WacRequestFuture;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class ApiClient {



    /**
     * Tag passed to Logger2 when the synchronous token refresh fails.
     */
    private static final String logTag = "aas";

    /**
     * 将Http请求加入请求队列
     *
     * @param request Http请求
     */
    private static void enqueue(Request request) {
        // Adding returns at once; the listeners fire later, when the queue processes the request.
        VolleyTools.getDefaultRequestQueue().add(request);
    }

    /**
     * 请求指定路径的接口
     *
     * @param path     接口路径
     * @param listener 成功的回调函数
     * @param error    失败的回调函数
     */
    public static void fetchAccountInfo(String path, Response.Listener<RawJsonResponse> listener,
            WacErrorListener error) {
        // Sends no parameter map and uses the caller's path as given; the reply arrives as
        // RawJsonResponse.
        enqueue(new LrJsonRequest(path, null, listener, error, RawJsonResponse.class));
    }

    /**
     * 发送验证码接口 /resetPwdByMob_api/sendVerCode 或 /register_api/getVerCodeCube
     *
     * @param isForgetPassword 标示此次发送验证码的业务场景（注册还是忘记密码）
     * @param tips 操作口令
     * @param mob 手机号
     * @param imgVerCode 图形验证码
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void sendVerCode(boolean isForgetPassword, String tips, String mob, String imgVerCode,
            Response.Listener<LrBaseResponse> listener, WacErrorListener error) {

        // Only mob is always sent; tips and imgVerCode are added only when TextUtils.isEmpty is
        // false, so null and "" both leave the key out.
        Map<String, String> params = new HashMap<>();
        params.put("mob", mob);
        if (!TextUtils.isEmpty(tips)) {
            params.put("tips", tips);
        }
        if (!TextUtils.isEmpty(imgVerCode)) {
            params.put("imgVerCode", imgVerCode);
        }
        String path;
        // Both scenes send the same parameters and the flag only picks the endpoint: true goes to
        // the password-reset path, false to the registration path.
        if (isForgetPassword) {
            path = "/resetPwdByMob_api/sendVerCode";
        } else {
            path = "/register_api/getVerCodeCube";
        }

        // A non-null map makes ApiRequest3 send a JSON POST.
        enqueue(new ApiRequest3<>(path, params, listener, error, LrBaseResponse.class));
    }

    /**
     * 验证验证码(由于同样的需求接口不一样)
     *
     * @param isForgetPassword 标示此次发送验证码的业务场景（注册还是忘记密码）
     * @param mob 手机号
     * @param verCode 验证码
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void verifyVerCode(boolean isForgetPassword, String mob, String verCode,
            Response.Listener<TipsResponse> listener, WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mob", mob);
        params.put("verCode", verCode);
        String path;
        if (isForgetPassword) {
            path = "/resetPwdByMob_api/verifyCode";
        } else {
            path = "/register_api/verifyCode";
        }
        // ApiRequest3 delivers a TipsResponse only when the server's code is 0; any other code
        // reaches the error listener as an LrBusinessError.
        enqueue(new ApiRequest3<>(path, params, listener, error, TipsResponse.class));
    }

    /**
     * 注册的最后一步
     *
     * @param tips 操作口令
     * @param pwd 设置的密码
     * @param mob 手机号
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void submitRegisterResult(String tips, String pwd, String mob,
            Response.Listener<AccountsResponse> listener, WacErrorListener error) {
        // All three values are put in the map unconditionally, unlike the optional keys in
        // sendVerCode.
        Map<String, String> params = new HashMap<>();
        params.put("tips", tips);
        params.put("password", pwd);
        params.put("mob", mob);
        enqueue(new ApiRequest3<>("/register_api/result", params, listener, error, AccountsResponse.class));
    }

    /**
     * 重置密码
     *
     * @param tips 操作口令
     * @param pwd 设置的密码
     * @param mob 手机号
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void resetPassword(String tips, String pwd, String mob, Response.Listener<LrBaseResponse> listener,
            WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("tips", tips);
        params.put("password", pwd);
        params.put("mob", mob);
        enqueue(new ApiRequest3<>("/resetPwdByMob_api/uptPwd", params, listener, error, LrBaseResponse.class));
    }

    /**
     * 登录接口
     *
     * @param userName 用户名，手机号
     * @param pwd 密码
     * @param tips 口令，存在时一并提交图片验证码
     * @param valCode 图片验证码，与口令对应
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void loginByPassword(String userName, String pwd, String tips, String valCode,
            Response.Listener<AccountsResponse> listener, WacErrorListener error) {
        // username and password are always sent; valCode is sent only together with a non-empty
        // tips.
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        params.put("password", pwd);
        if (!TextUtils.isEmpty(tips)) {
            params.put("tips", tips);
            // With tips present, valCode is always included and a null becomes an empty string;
            // for example tips="t" and valCode=null send valCode="". Without tips, neither key is
            // sent, even if valCode is set.
            if (valCode == null) {
                valCode = "";
            }
            params.put("valCode", valCode);
        }
        enqueue(new ApiRequest3<>("/login_api/all", params, listener, error, AccountsResponse.class));
    }

    /**
     * Refresh Token。需要在子线程中执行
     */
    public static LrLoginResponse refreshTokenSync() {
        // Blocks the calling thread on future.get() until a reply or error arrives; the same
        // future serves as both success and error listener.
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", AccountSession.getInstance().getRefreshToken());
        WacRequestFuture<TokenResponse> future = WacRequestFuture.newFuture();
        enqueue(new ApiRequest3<>("/refresh_token", params, future, future, TokenResponse.class));
        // The returned object keeps its default fields on success; only the failure branch sets
        // code -1 and the service-error message.
        LrLoginResponse test = new LrLoginResponse();
        try {
            TokenResponse tokenResponse = future.get();
            // On success the received tokens are stored through AccountSession.saveLoginResult.
            AccountSession.getInstance().saveLoginResult(tokenResponse);
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error(logTag, e.getMessage(), e);
            test.code = -1;
            test.msg = AppResources.getStringResource(R.string.lr_service_error);
            // A failed refresh is logged, and dispatchStop is then called on LifecycleDispatcher2.
            LifecycleDispatcher2.getInstance().dispatchStop();
        }
        return test;
    }

    /**
     * 刷新token
     */
    public static void refreshTokenAsync(Response.Listener<TokenResponse> listener, WacErrorListener error) {
        // Sends the same request as refreshTokenSync, but the result goes only to the caller's
        // listener and nothing is saved here.
        Map<String, String> params = new HashMap<>();
        params.put("refreshToken", AccountSession.getInstance().getRefreshToken());
        enqueue(new ApiRequest3<>("/refresh_token", params, listener, error, TokenResponse.class));
    }

    /**
     * 获取登录注册协议
     */
    public static void getRegisterAgreement(Response.Listener<AgreementInfoResp> listener, WacErrorListener error) {
        // Null params make this a GET with no body.
        enqueue(new ApiRequest3<>("/register/agreement", null, listener, error, AgreementInfoResp.class));
    }

    /**
     * 使用token保持会话
     *
     * @param tips 操作口令
     * @param uid 作为token提交
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void loginByToken(String tips, String uid, Response.Listener<AccountsResponse> listener,
            WacErrorListener error) {
        Map<String, String> params = new HashMap<>();

        params.put("tips", tips);
        // The uid argument is sent under the key token.
        params.put("token", uid);
        enqueue(new ApiRequest3<>("/login_api/uid", params, listener, error, AccountsResponse.class));
    }

    /**
     * 发送重置邮件
     *
     * @param email 用户输入的邮箱地址
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void sendResetMail(String email, Response.Listener<LrBaseResponse> listener,
            WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mail", email);
        enqueue(new ApiRequest3<>("/resetPwdByMail_api/sendMail", params, listener, error, LrBaseResponse.class));
    }

    /**
     * 上传头像
     *
     * @param file 头像文件
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void uploadAvatar(File file, Response.Listener<JSONObject> listener, FileUploadErrorListener error) {
        // The error listener receives the request before it is queued, so it holds it even if the
        // failure arrives quickly.
        FileUploadRequest request = new FileUploadRequest("/avatar/upload", file, listener, error);
        error.setRequest(request);
        enqueue(request);
    }

    /**
     * 获取头像
     *
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void getAvatarPath(Response.Listener<AvatarResponse> listener, ApiErrorListener error) {
        ApiRequest3<AvatarResponse> request =
                new ApiRequest3<>("/avatar/path", null, listener, error, AvatarResponse.class);
        // The listener stores a copy of this request, made before queuing, which ApiErrorListener
        // resends with fresh token headers if the server answers 5005.
        error.setRequest(request);
        enqueue(request);
    }

    /**
     * 加载并缓存Bitmap
     */
    public static void loadAndCacheBitmap(String avatarUrl) {
        // The callback is read once when this method runs, so a listener set on AccountSession
        // afterwards is not told about this load.
        final BitmapCallback callback = AccountSession.getInstance().getListener();

        // Max width and height of 0 ask ImageRequest for the image at full size; RGB_565 stores it
        // without alpha at two bytes per pixel.
        enqueue(new ImageRequest(avatarUrl, new Response.Listener<Bitmap>() {

            @Override
            public void onResponse(final Bitmap response) {
                handleBitmap(response);
            }

            // Saves the bitmap to the avatar file, records the URL and points ImageCache at the
            // file before notifying the callback, so the callback sees the cache already updated.
            public void handleBitmap(Bitmap bitmap) {
                ImageCache2.saveBitmap(bitmap, ImageCache2.getAvatarFile());
                ImageCache2.saveAvatarUrl(avatarUrl);
                ImageCache.getInstance().updateAvatarPath(ImageCache2.getAvatarFile().getAbsolutePath());
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }

        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // With a null callback, a failed load is dropped with no report.
                if (callback != null) {
                    callback.onLoadFailed(volleyError);
                }
            }
        }));
    }

    /**
     * 以字符串形式获取图片验证码
     */
    public static void fetchSignedUrl(String msTradeno, Response.Listener<String> listener,
            Response.ErrorListener error) {
        String baseUrl = UrlConfig.getKaptchaUrl();
        // Math.floor(Math.random() * 100) gives a double from 0.0 to 99.0 that is appended as
        // text, for example base + "37.0" + "&token=" + msTradeno, so repeated calls usually
        // request different URLs.
        double randomNum = Math.floor(Math.random() * 100);
        // Base64ImageRequest hands the image to the listener as a String rather than a Bitmap.
        Base64ImageRequest request = new Base64ImageRequest(baseUrl + randomNum + "&token=" + msTradeno, listener,
                error);
        enqueue(request);
    }

    /**
     * 获得图片
     */
    public static void loadBitmapWithToken(String token, Response.Listener<Bitmap> listener,
            Response.ErrorListener error) {
        String baseUrl = UrlConfig.getKaptchaUrl();
        double randomNum = Math.floor(Math.random() * 100);
        ImageRequest imageRequest;
        // Unlike fetchSignedUrl, this decodes to an ARGB_8888 Bitmap with CENTER_INSIDE scaling
        // and no size limit.
        imageRequest =
                new ImageRequest(baseUrl + randomNum + "&token=" + token, listener, 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                        Bitmap.Config.ARGB_8888, error);
        enqueue(imageRequest);
    }

    /**
     * 调用list_info_h5接口
     *
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void getListInfo(Response.Listener<UserInfoResponse> listener, ApiErrorListener error) {
        ApiRequest3<UserInfoResponse> request =
                new ApiRequest3<>("/list_info_h5", null, listener, error, UserInfoResponse.class);
        // The copy stored here allows a resend after a 5005 token refresh.
        error.setRequest(request);
        enqueue(request);
    }

    /**
     * 第三方登录
     *
     * @param sourceAccount 第三方账号
     * @param sourceToken 第三方token
     * @param sourceRefreshToken 第三方refreshToken
     * @param sourceSystem 第三方类型
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void loginThirdParty(String sourceAccount, String sourceToken, String sourceRefreshToken,
            int sourceSystem,
            Response.Listener<AccountsResponse> listener, WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("sourceAccount", sourceAccount);
        // The map holds only strings, so sourceSystem is sent as its decimal text; for example 2
        // becomes "2".
        params.put("sourceSystem", String.valueOf(sourceSystem));
        params.put("sourceToken", sourceToken);
        params.put("sourceRefreshToken", sourceRefreshToken);
        enqueue(new ApiRequest3<>("/login_api/thirdParty", params, listener, error, AccountsResponse.class));
    }

    /**
     * 更新用户昵称
     *
     * @param nickname 用户名
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void updateNickname(String nickname, Response.Listener<NicknameResponse> listener,
            ApiErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        ApiRequest3<NicknameResponse> request = new ApiRequest3<>("/list_info_h5/saveOrUpdateNickname", params, listener,
                error, NicknameResponse.class);
        // Must run before enqueue so the retry copy exists if the server answers 5005.
        error.setRequest(request);
        enqueue(request);
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNumber 手机号
     * @param imgVerCode 图形验证码
     * @param tips 操作口令
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void sendSmsCode(String phoneNumber, String imgVerCode, String tips,
            Response.Listener<TipsResponse> listener, WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mob", phoneNumber);
        params.put("imgVerCode", imgVerCode);
        params.put("tips", tips);
        final ApiRequest3<TipsResponse> request =
                new ApiRequest3<>("/login_api/sms/send", params, listener, error, TipsResponse.class);
        // With this flag, an error reply takes its tips from the data object when one is present,
        // instead of from the top-level tips.
        request.setShowTipsFromData(true);
        enqueue(request);
    }

    /**
     * 手机验证码方式登录,注册接口
     *
     * @param mobile 手机号
     * @param verCode 验证码
     * @param needSelect 为true时提交needSelect参数
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void loginBySms(String mobile, String verCode, boolean needSelect,
            Response.Listener<DataTipsResponse> listener, WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mob", mobile);
        params.put("verCode", verCode);
        // needSelect is only ever sent as "true"; false leaves the key out rather than sending
        // "false".
        if (needSelect) {
            params.put("needSelect", "true");
        }
        enqueue(new ApiRequest3<>("/login_api/sms/login", params, listener, error, DataTipsResponse.class));
    }

    /**
     * 校验短信登录账号
     *
     * @param mobile 作为idNo提交
     * @param tips 操作口令
     * @param listener 成功的回调函数
     * @param error 失败的回调函数
     */
    public static void checkSmsAccount(String mobile, String tips, Response.Listener<DataTipsResponse> listener,
            WacErrorListener error) {
        Map<String, String> params = new HashMap<>();
        // The mobile number is sent under the key idNo.
        params.put("idNo", mobile);
        params.put("tips", tips);
        enqueue(new ApiRequest3<>("/login_api/sms/account/check", params, listener, error,
                DataTipsResponse.class));
    }

    /**
     * 绑定手机号时发送验证码
     */
    public static void sendBindMobCode(String mobile, Response.Listener<LrBaseResponse> listener,
            ApiErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mob", mobile);
        final ApiRequest3<LrBaseResponse> request =
                new ApiRequest3<>("/bind_mob/sendVerCode", params, listener, error, LrBaseResponse.class);
        // Stores a retry copy for the 5005 token-refresh path.
        error.setRequest(request);
        enqueue(request);
    }

    /**
     * 使绑定手机号生效
     */
    public static void bindMobile(String mobile, String verCode, Response.Listener<LrBaseResponse> listener,
            ApiErrorListener error) {
        Map<String, String> params = new HashMap<>();
        params.put("mob", mobile);
        params.put("verCode", verCode);
        final ApiRequest3<LrBaseResponse> request =
                new ApiRequest3<>("/bind_mob/bind", params, listener, error, LrBaseResponse.class);
        // Stores a retry copy for the 5005 token-refresh path.
        error.setRequest(request);
        enqueue(request);
    }

    //获取隐私agreement列表
    public static void getPrivacyAgreement(Response.Listener<LrPrivacyAgreementResp> listener, WacErrorListener error){
        // Unlike the other calls, this one targets UrlConfig.commonHost instead of the user host
        // and posts an empty JSON object through JsonObjectRequestBuilder, not ApiRequest3.
        enqueue(new JsonObjectRequestBuilder()
                .setHttpPath(UrlConfig.commonHost  + "/client/dispatch/api/h5-agreement-pkg")
                .setJsonObjectParams(new JSONObject())
                .setResultClass(LrPrivacyAgreementResp.class)
                .setResponseListener(listener)
                .setErrorListener(error)
                .build());
    }

}
