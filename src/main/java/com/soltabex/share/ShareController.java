/*
 * Static entry point for share, auth and mini-program flows. init stores the per-channel auth
 * infos in AuthInfoRegister's shared map, so it must run before any lookup by AuthType, including
 * the chooser's fallback to all registered channels. Each flow is a cold rx Observable: on
 * subscribe it stores the subscriber in the SubscribesManager singleton slot and then starts the
 * screen or SDK call that produces the result. The public doX methods subscribe with
 * SubscribeToCallback, which turns rx events into ShareListener calls. The slot holds one
 * subscriber per type, so starting a new flow replaces any subscriber still pending.
 */
package com.soltabex.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.soltabex.share.activity.ChooseShareActivity;
import com.soltabex.share.activity.WBAuthActivity;
import com.soltabex.share.auth.QQ;
import com.soltabex.share.model.NeutronShareResult;
import com.soltabex.share.pay.IRePayInfo;
import com.soltabex.share.pay.RePayController;
import com.soltabex.share.util.AuthInfoRegister;
import com.soltabex.share.util.Helper;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import unnamed.HostSdkManager;
import unnamed.NeutronError;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;
import unnamed.UrlRouter;
import rx.Observable;
import rx.Subscriber;
import com.google.gson.Gson;

/**
 * 分享模块入口类
 * <p>
 * 初始化分享各渠道控制操作的入口,需要传入各渠道的相关参数
 */

@Public
public class ShareController {

    /**
     * bbs2 的分享源
     */
    private static final String BBS2_SHARE_SOURCE = "nt://sdk-bbs2/share";
    /**
     * Process-wide listener, written and read only through the static accessors at the end of this
     * class.
     */
    private static GetMsgFromWexinListener getMsgFromWexinListener;

    /**
     * init
     *
     * @param application context
     * @param iRePayInfo  repay 信息
     * @param authInfos   微信、sina、qq 相关key
     */
    @Init
    public static void init(Context application, IRePayInfo iRePayInfo, Map<AuthType, IAuthInfo> authInfos) {
        RePayController.init(application, iRePayInfo);
        // Entries for an AuthType that is already registered are overwritten by the new map's
        // values.
        AuthInfoRegister.getInstance().authInfoHashMap.putAll(authInfos);
    }

    /**
     * 分享操作
     *
     * @param activity 当前 Activity
     * @param data     分享实体
     * @param authInfo 授权的渠道信息
     * @param listener 分享监听器
     */
    public static void doShare(final Activity activity, final ShareData data, final IAuthInfo authInfo, ShareListener listener) {
        // A null observable means an argument was missing. A toast has already been shown and the
        // listener is never called.
        Observable<AuthResult> observable = getShareObservable(activity, data, authInfo);
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }

    /**
     * 小程序操作
     *
     * @param miniExtraData 分享实体
     * @return 分享结果
     */
    public static Observable<NeutronShareResult> openMiniProgram(final Activity activity, final MiniExtraData miniExtraData) {
        // Nothing happens until subscription. The subscriber is stored in the mini-program slot
        // before the activity starts, so the entry activity can find it when the result arrives.
        return Observable.create(new Observable.OnSubscribe<NeutronShareResult>() {
            @Override
            public void call(Subscriber subscriber) {
                SubscribesManager.getInstance().addMiniSubscribe(subscriber);
                doOpenMini(activity,miniExtraData);
            }
        });
    }

    private static void doOpenMini(Activity context, MiniExtraData miniExtraData) {
        Intent intent = new Intent();
        // The target class name is built from the host package. For example, package "a.b" gives
        // "a.b.wxapi.WXEntryActivity", so the host app must declare that activity. Operation type
        // 4 marks a mini-program request, while doAuth uses 1.
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
        intent.putExtra("MINI_EXTRA_DATA", miniExtraData);
        // Null if init registered no TYPE_WEIXIN entry.
        intent.putExtra("auth_data", AuthInfoRegister.getInstance().authInfoHashMap.get(AuthType.TYPE_WEIXIN));
        intent.putExtra("operation_type", 4);
        context.startActivity(intent);
    }

    /**
     * 具体到渠道操作
     *
     * @param activity 当前 Activity
     * @param data     分享实体
     * @param authType 渠道的类型
     * @param listener 分享监听器
     */
    public static void doShareAuthType(final Activity activity, final ShareData data, AuthType authType,ShareListener listener) {
        // An AuthType that was never registered gives a null auth info. getShareObservable then
        // shows a toast and returns null, so the listener is not called.
        Observable<AuthResult> observable = getShareObservable(activity, data, AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }

    /**
     * 授权操作
     *
     * @param activity 当前 Activity
     * @param authInfo 授权的渠道信息
     * @param listener 分享监听器
     */
    public static void doAuth(Activity activity, IAuthInfo authInfo, ShareListener listener) {
        Observable<AuthResult> observable = getAuthObservable(activity, authInfo);
        if (observable != null) {
            observable.subscribe(new SubscribeToCallback(listener));
        }
    }

    /**
     * 分享操作
     *
     * @param activity        当前 Activity
     * @param data            分享实体
     * @param authInfoOptions 授权的渠道信息集合
     * @param listener        分享监听器
     */
    public static void doShare(final Activity activity, final ShareData data, final ArrayList<IAuthInfo> authInfoOptions, final ShareListener listener) {
        Observable<AuthResult> observable = null;
        // Exactly one option shares directly. A null list, an empty list or several options go
        // through the chooser, and a null or empty list is expanded to every registered channel.
        if (authInfoOptions != null && authInfoOptions.size() == 1) {
            observable = getShareObservable(activity, data, authInfoOptions.get(0));
            if (observable != null) {
                observable.subscribe(new SubscribeToCallback(listener));
            }
        } else {
            observable = jumpToShareChooser(activity, data, authInfoOptions);
            if (observable != null) {
                observable.subscribe(new SubscribeToCallback(listener));
            }
        }
    }

    /**
     * 带有具体到渠道的分享操作
     *
     * @param activity    当前 Activity
     * @param data        分享实体
     * @param authTypes   渠道的配置集合
     * @param listener    分享监听器
     */
    public static void doShareAuthType(final Activity activity, final ShareData data, ArrayList<AuthType> authTypes, final ShareListener listener){
        ArrayList<IAuthInfo> authInfos = new ArrayList<>();
        // Types without a registered auth info are skipped silently. If none are registered, the
        // empty list makes the chooser offer all registered channels. authTypes must be non-null.
        for(AuthType authType : authTypes){
            if(AuthInfoRegister.getInstance().authInfoHashMap.containsKey(authType)){
                authInfos.add(AuthInfoRegister.getInstance().authInfoHashMap.get(authType));
            }
        }
        doShare(activity, data ,authInfos ,listener);
    }

    /**
     * 分享到 BBS 的Dialog 界面
     *
     * @param activity 当前 Activity
     * @param header   BBS 的头
     * @param data     分享实体
     * @param options  授权的渠道信息集合
     * @param listener 分享监听器
     */
    private static void jump2BBSCustomShare(final Activity activity, String header, final ShareData data, final ArrayList<IAuthInfo> options, final ShareListener listener) {
        // The body is non-empty only for the BBS2 source. For any other header it is "", and the
        // URI is the header unchanged.
        String body = getBBSCustomDialogContent(header, data, options);
        String uri = header;

        if (!TextUtils.isEmpty(body)) {
            try {
                // The dialog fields are appended as a query string. If encoding fails, the
                // exception is printed and the route goes to the bare header.
                uri += '?' + QueryStringCodec.buildQuery(new JSONObject(body));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UrlRouter.getInstance(activity).route(uri, activity, new RouterCallback() {

            @Override
            public void onDone(String results) {
                // A null result counts as a cancel.
                if (results == null) {
                    listener.onCancel();
                    return;
                }
                NeutronShareResult shareResult = new Gson().fromJson(results, NeutronShareResult.class);
                // Maps the status "cancel" to onCancel and "success" to onSuccess. Any other value
                // goes to onError, with a fixed message when the status is empty.
                if (TextUtils.equals(shareResult.getStatus(), "cancel")) {
                    listener.onCancel();
                } else if (TextUtils.equals(shareResult.getStatus(), "success")) {
                    listener.onSuccess(shareResult);
                } else {
                    listener.onError(TextUtils.isEmpty(shareResult.getStatus()) ? "NeutronShareResult.status must not be null" : shareResult.getStatus());
                }
            }

            @Override
            public void onError(NeutronError exception) {

                // If routing fails, the flow falls back to the built-in chooser with the same
                // options and listener.
                Observable<AuthResult> observable = jumpToShareChooser(activity, data, options);
                if (observable != null) {
                    observable.subscribe(new SubscribeToCallback(listener));
                }
            }
        });
    }

    private static String getBBSCustomDialogContent(String shareSource, ShareData data, ArrayList<IAuthInfo> options) {
        if (TextUtils.equals(shareSource, BBS2_SHARE_SOURCE)) {
            ShareJsonData shareData = new ShareJsonData();
            if (options != null && !options.isEmpty()) {
                shareData.setChannelList(new ArrayList<Integer>());
                for (IAuthInfo info : options) {
                    // Channel types are sent as the integer codes from ShareJsonData.type2Int, in
                    // the order the options were given.
                    shareData.getChannelList().add(ShareJsonData.type2Int(info.getType()));
                }
            }
            shareData.setUrl(data.getUrl());
            shareData.setDescription(data.getDescription());
            shareData.setImage(data.getImagePath());
            shareData.setTitle(data.getTitle());
            MiniExtraData miniExtraData = data.getMiniExtraData();
            if(miniExtraData != null){
                shareData.setMiniExtraData(miniExtraData);
            }
            // The dialog receives the share fields and optional mini-program data as Gson JSON.
            return new Gson().toJson(shareData);
        }
        return "";
    }

    /**
     * 获取分享 Observable
     *
     * @param activity Activity
     * @param data     分享实体
     * @param authInfo 渠道信息
     * @return 分享 Observable
     */
    public static Observable<AuthResult> getShareObservable(final Activity activity, final ShareData data, final IAuthInfo authInfo) {
        if (activity == null || data == null || authInfo == null) {
            Toast.makeText(HostSdkManager.getInstance().getContext(), HostSdkManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                // The subscriber is registered before the share screen opens, so whatever delivers
                // the result later can take it from the slot.
                SubscribesManager.getInstance().addSubscribe(subscriber);
                ChooseShareActivity.doShare(activity, authInfo, data);
            }
        });
    }

    /**
     * 跳转到选择的分享界面
     *
     * @param activity 当前 Activity
     * @param data     分享实体
     * @param options  授权的渠道信息集合，为空时使用全部已注册的渠道
     * @return 分享 Observable
     */
    public static Observable<AuthResult> jumpToShareChooser(final Activity activity, final ShareData data, final ArrayList<IAuthInfo> options) {
        if (activity == null || data == null) {
            Toast.makeText(HostSdkManager.getInstance().getContext(), HostSdkManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }
        // If the caller passes an empty list, that same list object is filled with the registered
        // auth infos.
        final ArrayList<IAuthInfo> datas = options != null ? options : new ArrayList<IAuthInfo>();
        if (datas.size() <= 0) {
            for (Map.Entry<AuthType, IAuthInfo> entry : AuthInfoRegister.getInstance().authInfoHashMap.entrySet()) {
                datas.add(entry.getValue());
            }
        }
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                SubscribesManager.getInstance().addSubscribe(subscriber);
                ChooseShareActivity.openShareDialog(activity, datas, data);
            }
        });
    }

    /**
     * 获取授权 Observable
     *
     * @param activity 当前 Activity
     * @param authInfo 渠道信息
     * @return 授权 Observable
     */
    public static Observable<AuthResult> getAuthObservable(final Activity activity, final IAuthInfo authInfo) {
        if (activity == null || authInfo == null) {
            Toast.makeText(HostSdkManager.getInstance().getContext(), HostSdkManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return null;
        }
        // Cold observable: the auth screen opens only on subscription, after the subscriber is
        // stored in the auth slot.
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                SubscribesManager.getInstance().addSubscribe(subscriber);
                doAuth(activity, authInfo);
            }
        });
    }

    /**
     * 打开短信到 短信的编辑器
     *
     * @param activity 当前 Activity
     * @param data     分享实体
     */
    public static void openShareToSMS(Activity activity, ShareData data) {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // Does nothing when no installed app handles smsto. The body is title, description and URL
        // joined with no separator.
        if (Helper.hasIntent(activity, intent)) {
            intent.putExtra("sms_body", data.getTitle() + data.getDescription() + data.getUrl());
            activity.startActivity(intent);
        }
    }

    private static void doAuth(Activity activity, IAuthInfo authInfo) {
        if (activity == null || authInfo == null) {
            Toast.makeText(HostSdkManager.getInstance().getContext(), HostSdkManager.getInstance().getContext().getString(R.string.cs_error_parameter_message), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        // TYPE_WEIXIN starts the host's WXEntryActivity with operation type 1. TYPE_SINA_WEIBO
        // starts WBAuthActivity. Any other type starts nothing and leaves the stored subscriber in
        // its slot.
        switch (authInfo.getType()) {
            case TYPE_WEIXIN:
                intent = new Intent();
                intent.setComponent(new ComponentName(activity.getPackageName(), activity.getPackageName() + ".wxapi.WXEntryActivity"));
                intent.putExtra("auth_data", authInfo);
                intent.putExtra("operation_type", 1);
                activity.startActivity(intent);
                break;
            case TYPE_SINA_WEIBO:
                intent = new Intent(activity, WBAuthActivity.class);
                intent.putExtra("auth_data", authInfo);
                activity.startActivity(intent);
                break;
            case TYPE_QQ:
                QQ qq = new QQ(activity, authInfo);
                // removeSubscribe takes out the subscriber that getAuthObservable stored just
                // before this call. The QQ result then goes straight to it, and the slot is
                // cleared.
                qq.doAuth().subscribe(SubscribesManager.getInstance().removeSubscribe());
                break;
            default:
                break;
        }
    }

    public static void setGetMsgFromWexinListener(GetMsgFromWexinListener getMsgFromWexinListener) {
        ShareController.getMsgFromWexinListener = getMsgFromWexinListener;
    }

    public static GetMsgFromWexinListener getGetMsgFromWexinListener(){
        return getMsgFromWexinListener;
    }

}
