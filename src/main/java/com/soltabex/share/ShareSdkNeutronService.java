/*
 * Exposes share, auth, repay and mini-program actions as router targets identified by their
 * @Target ids. Each one decodes a query-string params into a JSONObject with QueryStringCodec and
 * drives ShareController or RePayController. Results reach the RouterCallback as JSON strings. A
 * parse failure is reported as a NeutronError with code 1000. share, auth and openMiniProgram
 * return without any callback when the activity or params is null.
 */
package com.soltabex.share;

import android.app.Activity;
import android.support.annotation.Keep;
import android.util.Log;

import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.neutron.annotation.Target;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IPayListener;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;
import com.soltabex.share.util.NeutronUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonParseException;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import rx.Subscriber;
import com.google.gson.Gson;

@Keep
@Public
public class ShareSdkNeutronService  {

    /**
     * 分享
     *
     * @param activity 当前 Activity
     * @param params   参数
     * @param callBack 回调
     */
    @Target("sdk-share_unify-share_1484905617827_1")
    public void share(final Activity activity, String params, final RouterCallback callBack) {

        if (activity == null || params == null) {
            return;
        }
        Gson jsonParser = new Gson();

        JSONObject paramJsonObj = null;
        try {
            paramJsonObj = QueryStringCodec.parseQuery(params);
        } catch (JsonParseException exception) {
            exception.printStackTrace();
            if (callBack != null) {
                callBack.onError(new NeutronError(1000, exception.getMessage()));
            }
            return;
        }
        // Round-trips through JSON text so that Gson can map the decoded keys onto ShareJsonData
        // fields.
        ShareJsonData shareJsonData = jsonParser.fromJson(paramJsonObj.toString(), ShareJsonData.class);
        ShareData shareData = new ShareData();
        shareData.setDescription(shareJsonData.getDescription());
        shareData.setTitle(shareJsonData.getTitle());
        shareData.setImagePath(shareJsonData.getImage());
        shareData.setUrl(shareJsonData.getUrl());
        MiniExtraData miniExtraData = shareJsonData.getMiniExtraData();
        // Mini-program data is attached only when MiniExtraData.isLegal accepts it.
        if(MiniExtraData.isLegal(miniExtraData)){
            shareData.setMiniExtraData(miniExtraData);
        }
        ArrayList<Integer> channelList = shareJsonData.getChannelList();
        final ArrayList<AuthType> authInfoOptions = new ArrayList<>();
        if (channelList != null && channelList.size() > 0) {
            for (Integer integer : channelList) {
                // Each channel code is converted back to an AuthType with ShareJsonData.int2Type.
                authInfoOptions.add(ShareJsonData.int2Type(integer));
            }
        } else {
            // Without a channel list, five default types are offered. Any of them that is not
            // registered is dropped later in doShareAuthType.
            authInfoOptions.add(AuthType.TYPE_WEIXIN);
            authInfoOptions.add(AuthType.TYPE_WEIXIN_CIRCLE);
            authInfoOptions.add(AuthType.TYPE_SINA_WEIBO);
            authInfoOptions.add(AuthType.TYPE_QQ);
            authInfoOptions.add(AuthType.TYPE_QQ_ZONE);
        }

        ShareController.doShareAuthType(activity, shareData, authInfoOptions,new ShareListener() {

            @Override
            public void onError(String message) {
                if (callBack != null) {
                    NeutronError exception = new NeutronError(1000, message);
                    callBack.onError(exception);
                }
            }

            @Override
            public void onSuccess(AuthResult result) {
                if (callBack != null) {
                    // Success replies are the result wrapped with status "success", the value
                    // jump2BBSCustomShare checks for.
                    NeutronShareResult shareResult = new NeutronShareResult(result);
                    shareResult.setStatus("success");
                    callBack.onDone(shareResult.toJson());
                }
            }

            @Override
            public void onCancel() {
                if (callBack != null) {
                    // A cancel carries an empty AuthResult with status "cancel".
                    NeutronShareResult shareResult = new NeutronShareResult(new AuthResult());
                    shareResult.setStatus("cancel");
                    callBack.onDone(shareResult.toJson());
                }
            }

        });
    }

    /**
     * 关于 WXEntryActivity 的授权操作补充
     *
     * @param activity 当前 Activity
     * @param params   参数
     * @param callback 回调
     */
    @Target("sdk-share_login_1478071513310_1")
    public void auth(Activity activity, String params, RouterCallback callback) {

        if (activity == null || params == null) {
            return;
        }
        IAuthInfo authInfo;
        try {
            JSONObject paramJsonObj = QueryStringCodec.parseQuery(params);
            // Null when the "KEY_AUTH_INFO" key is absent or is not an object.
            JSONObject authJson = paramJsonObj.optJSONObject("KEY_AUTH_INFO");
            authInfo = NeutronUtils.getAuthInfoFromJson(authJson);
        } catch (JsonParseException exception) {
            exception.printStackTrace();
            if (callback != null) {
                callback.onError(new NeutronError(1000, exception.getMessage()));
            }
            return;
        }
        ShareController.getAuthObservable(activity, authInfo);
    }

    @Target("sdk-share_repay_1497429115508_1")
    public void repay(Activity activity, String params,
                         final RouterCallback callBack) {
        // The inner catch covers parse errors. This outer catch only prints a JSONException, and
        // the callback receives nothing.
        try {
            RepaymentInfo repaymentInfo;
            try {
                repaymentInfo = new RepaymentInfo(QueryStringCodec.parseQuery(params));
            } catch (JsonParseException exception) {
                exception.printStackTrace();
                if (callBack != null) {
                    callBack.onError(new NeutronError(1000, exception.getMessage()));
                }
                return;
            }
            RePayController.repay(repaymentInfo, new IPayListener() {
                @Override
                public void onPayStart() {
                    // Start and finish each call onDone, so the callback can receive two replies:
                    // state 0 when payment starts, then state 1 with the final result.
                    Result result = new Result(false, null);
                    result.state = 0;
                    callBack.onDone(result.toJson());
                }

                @Override
                public void onPayFinish(Result result) {
                    result.state = 1;
                    callBack.onDone(result.toJson());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Target("sdk-share_jump-wechat-miniprogram_1527652344085_1")
    public void openMiniProgram(final Activity activity, String params, final RouterCallback callBack){
        if (activity == null || params == null) {
            return;
        }
        String paramJson;
        try {
            paramJson = QueryStringCodec.parseQuery(params).toString();
        } catch (JsonParseException exception) {
            exception.printStackTrace();
            if (callBack != null) {
                callBack.onError(new NeutronError(1000, exception.getMessage()));
            }
            return;
        }
        // Gson maps the decoded parameters directly onto MiniExtraData fields.
        MiniExtraData miniExtraData = new Gson().fromJson(paramJson, MiniExtraData.class);
        // Subscribing starts the mini-program activity. Each emitted result is forwarded as JSON,
        // and errors become code 1000.
        ShareController.openMiniProgram(activity, miniExtraData).subscribe(new Subscriber<NeutronShareResult>() {
            @Override
            public void onCompleted() {
                Log.d(ShareSdkNeutronService.class.getSimpleName(),"onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Log.d(ShareSdkNeutronService.class.getSimpleName(),"onError");
                callBack.onError(new NeutronError(1000, e.getMessage()));
            }

            @Override
            public void onNext(NeutronShareResult result) {
                Log.d(ShareSdkNeutronService.class.getSimpleName(),result.toJson());
                callBack.onDone(result.toJson());
            }
        });
    }

}
