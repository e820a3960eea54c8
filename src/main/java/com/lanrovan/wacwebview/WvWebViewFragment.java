/*
 * Hosts a web page in a fragment and turns page URLs and JavaScript bridge calls into native
 * actions: dialing, closing, login, photo upload, contact picking, sharing and opening child web
 * screens. shouldOverrideUrl is the central dispatcher. It runs on the first load and on the
 * reload after login, and every native branch returns true so the WebView does not load that URL
 * itself. Results come back through onActivityResult with request codes 3 (gallery), 4 (camera), 5
 * (contact) and 10000 (bridge callback), and are pushed into the page as javascript: URLs. The
 * pending photo file and upload parameters live in fields and are saved to the instance-state
 * bundle, so they survive the fragment being recreated while a picker is open.
 */
package com.lanrovan.wacwebview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.volley.Response;
import com.lanrovan.wacwebview.jsbridge.handler.BaseJsCallHandler;
import com.soltabex.share.AuthType;
import com.soltabex.share.ShareData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BitmapWriter;
import unnamed.CommonUtils2;
import unnamed.ContactInfo;
import unnamed.ContactUploader;
import unnamed.DataCallback;
import unnamed.DialogHelper;
import unnamed.FileUtils2;
import unnamed.HostInfo;
import unnamed.HostSdkManager;
import unnamed.ImageCache;
import unnamed.IntentUtil;
import unnamed.LegacyLinkOpener;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.RouterHelper;
import unnamed.SearchParams;
import com.android.wacai.webview.utils.WvEncryptUtils;
import unnamed.ShareHelper;
import rx.Subscriber;
import unnamed.TextEncoder;
import unnamed.UploadManager;
import unnamed.UriChecker;
import unnamed.UrlRouter3;
import unnamed.VolleyManager;

public class WvWebViewFragment extends WvBaseWebFragment {
    private final static String TAG = WvWebViewFragment.class.getSimpleName();

    /**
     * Target file for a camera capture or gallery copy. It is the source path for the upload and
     * is deleted when the picker is cancelled.
     */
    private File tempPhotoFile;
    /**
     * Parsed from the take-photo URL. It supplies the picker mode, the tip text, the size limit in
     * KB and the token passed to refreshImage.
     */
    private UploadManager.UploadParams takePicParameter;
    /**
     * Created lazily on the first upload and then reused, so its single callback reads the current
     * field values rather than captured ones.
     */
    private UploadManager photoUploader;
    private ContactUploader contactPicker;
    private UriChecker urlMatcher;
    /**
     * Set by the transformBackToClose bridge call; after that, a back press finishes the host
     * activity.
     */
    private boolean closeOnBack;
    /**
     * Set before opening login; onResume consumes it once and reloads the page.
     */
    protected boolean reloadOnResume = false;
    /**
     * Prevents the reload on the initial onResume, because onCreateView has already loaded
     * startUrl.
     */
    private boolean firstResume = true;
    private DataCallback navigationListener;

    public static WvWebViewFragment newInstance(String url){

        // Defaults to showing the loading indicator.
        return newInstanceWithLoading(url, true);
    }

    public static WvWebViewFragment newInstanceWithLoading(String url, boolean isShowLoading){
        WvWebViewFragment fragment = new WvWebViewFragment();
        Bundle bundle = new Bundle();
        // "from_url" is the same key startNewWebView puts in the Intent for child web screens.
        bundle.putString("from_url", url);
        bundle.putBoolean("is_show_loading", isShowLoading);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws for activities that do not implement DataCallback. The exception is
            // swallowed, so navigationListener stays null and customClientNavButton skips the
            // notification.
            navigationListener = (DataCallback) activity;
        } catch (Exception ignored) {

        }
        // Created here, before onCreateView, because the first shouldOverrideUrl call in
        // onCreateView already needs it.
        urlMatcher = new UriChecker();
    }

    @Override
    public boolean handleBack() {
        // Finishing the activity does not short-circuit; the return value is still whatever the
        // base class reports.
        if (closeOnBack && isActivityAlive()) {
            getActivity().finish();
        }
        return super.handleBack();
    }

    @Override
    protected BaseJsCallHandler createJsCallHandler(WebView webView) {
        // The core handler is always built. The two subclass hooks default to null and are merged
        // only when they return a handler or a non-empty list.
        BaseJsCallHandler coreHandler = createCoreJsHandler(webView);
        BaseJsCallHandler extraHandler = createExtraJsHandler(webView);
        List<BaseJsCallHandler> extraHandlers = createExtraJsHandlers(webView);

        if (extraHandler != null) {
            coreHandler.addHandler(extraHandler);
        }

        if (extraHandlers != null && extraHandlers.size() != 0) {
            coreHandler.addHandlers(extraHandlers);
        }
        return coreHandler;
    }

    private BaseJsCallHandler createCoreJsHandler(WebView webView) {
        return new BaseJsCallHandler(webView) {
            public void openNewWebView(final JSONObject jsonObject, SearchParams.ResponseCallback response) {
                String url = jsonObject.optString("url");
                if (isActivityAlive()) {
                    // The response callback is never used; the URL opens in a new activity only
                    // while the activity is alive.
                    startNewWebView(url);
                }
            }

            public void closeWebView(final JSONObject jsonObject, SearchParams.ResponseCallback response) {
                String message = jsonObject.optString("message");
                if (isActivityAlive()) {
                    // The message goes under "data_js_call" in this activity's own Intent, which
                    // is then returned as the result; the 10000 branch of onActivityResult reads
                    // the same key.
                    getActivity().getIntent().putExtra("data_js_call", message);
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                    getActivity().finish();
                }
            }

            public void transformBackToClose(final JSONObject jsonObject, SearchParams.ResponseCallback response) {
                String message = jsonObject.optString("message");
                // Unlike closeWebView, this only sets the result now; the activity finishes later
                // on back, carrying this result.
                closeOnBack = true;
                if (isActivityAlive()) {
                    getActivity().getIntent().putExtra("data_js_call", message);
                    getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                }
            }

            public void customClientNavButton(final JSONObject jsonObject, SearchParams.ResponseCallback response) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                List<ContactInfo> contactDataList = new ArrayList<ContactInfo>();
                // Each object in "data" becomes a ContactInfo. A missing or empty array still
                // delivers an empty list to the listener.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        contactDataList.add(new ContactInfo(jsonArray.optJSONObject(i)));
                    }
                }
                if (navigationListener != null) {
                    navigationListener.onResult(contactDataList, jsBridge);
                }
            }

            public void share(final JSONObject data, final SearchParams.ResponseCallback response) {
                final ShareData shareData = ShareHelper.buildShareData(data, getActivity());
                // On success the reply echoes "sharestyle" under shareType, while error replies
                // echo the raw "shareType" value, default -1.
                final int webShareType = data.optInt("sharestyle", 0);
                final AuthType shareType = ShareHelper.toAuthType(data.optInt("shareType", -1));
                // Success means onNext fired before onCompleted; completing without any item is
                // reported as a cancel.
                Subscriber observer = new Subscriber<Object>() {
                    private boolean succeed;

                    @Override
                    public void onCompleted() {
                        if (succeed) {
                            // 分享成功
                            sendSuccess();
                        } else {
                            sendError("分享被取消");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to an empty error string when the throwable is null or has no
                        // message.
                        String msg = "";
                        if (e != null) {
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                msg = e.getMessage();
                            }
                        }
                        sendError(msg);
                    }

                    @Override
                    public void onNext(Object ret) {
                        succeed = true;
                    }

                    private void sendSuccess() {
                        JSONObject json = new JSONObject();
                        try {
                            // With sharestyle 2 the page receives
                            // {"shareType":2,"code":0,"error":""}.
                            json.putOpt("shareType", webShareType);
                            json.putOpt("code", 0);
                            json.putOpt("error", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        response.respond(json.toString());
                    }

                    private void sendError(String msg) {
                        JSONObject json = new JSONObject();
                        try {
                            json.putOpt("shareType", data.optInt("shareType", -1));
                            json.putOpt("code", 1);
                            json.putOpt("error", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        response.respond(json.toString());
                    }
                };

                // The auth info list for the chosen share type is fetched through the router and
                // handed to the share call.
                ArrayList allAuthInfos = (ArrayList) RouterHelper.routeObject(getActivity(), "get://AuthInfoList", shareType).value;

                ShareHelper.share(getActivity(), shareType, shareData, allAuthInfos)
                        .subscribe(observer);
            }
        };
    }

    protected BaseJsCallHandler createExtraJsHandler(WebView webView) {
        return null;
    }

    protected List<BaseJsCallHandler> createExtraJsHandlers(WebView webView) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        /*
        * 如果第一次加载的url就需要拦截，则执行拦截逻辑，不继续加载该url
        * */
        if (!shouldOverrideUrl(webView, startUrl)) {
            webView.loadUrl(startUrl, getHeaders());
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before acting, so one login return causes at most one reload.
        if (!firstResume && reloadOnResume) {
            reloadOnResume = false;
            if(HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                // Falls back to startUrl when no page has been recorded yet.
                currentUrl = TextUtils.isEmpty(currentUrl) ? startUrl : currentUrl;

                if (!shouldOverrideUrl(webView, currentUrl)) {
                    webView.loadUrl(currentUrl, getHeaders());
                }
            }else{
                //如果当前的webView的url为空，则关闭这个webFragment
                if(TextUtils.isEmpty(currentUrl)){
                    finishActivity();
                    return;
                }
            }
        }

        if (contactPicker != null) {
            // Resumed on every resume, including the first.
            contactPicker.resume();
        }
        firstResume = false;
    }

    @Override
    protected boolean shouldOverrideUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL is never intercepted.
            return false;
        }

        Uri uri = Uri.parse(url);

        // The checks run in this order and the first match wins. For example, a URL that needs
        // login while logged out opens login even if it is also a take-photo URL. When logged in,
        // it falls through to the token branch at the end.
        if (urlMatcher.isTelLink(url)) {
            IntentUtil.dialPhone(getActivity(), url);
            // When no page has loaded yet, the intercepted URL was the start URL and nothing would
            // be shown, so the screen is finished.
            closeIfUrlEmpty();
            return true;
        }

        // 关闭webview的处理
        if (urlMatcher.isCloseScheme(uri)) {
            finishActivity();
            return true;
        }

        //登录的处理
        if (urlMatcher.needLogin(uri) && !HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
            // Opens login and marks the page for reload on return.
            isShowLoading();
            return true;
        }

        //拍照上传
        if (urlMatcher.isTakePhoto(uri)) {
            showPhotoChooser(uri);
            closeIfUrlEmpty();
            return true;
        }

        if (urlMatcher.isGetContacts(uri)) {
            openContactSelector(uri);
            closeIfUrlEmpty();
            return true;
        }

        if (urlMatcher.isGetSelectContact(uri)) {
            openContactSelectorForResult(uri);
            closeIfUrlEmpty();
            return true;
        }

        try {
            // Any exception from the external handler turns into loadUpdatePage, and the URL is
            // still treated as handled.
            if (handleExternalIntent(getActivity(), uri)) {
                closeIfUrlEmpty();
                return true;
            }
        } catch (Exception e) {
            loadUpdatePage();
            return true;
        }

        if (urlMatcher.isPopup(uri)) {
            startNewWebView(url);
            closeIfUrlEmpty();
            return true;
        }

        // 处理带有token等参数的url
        if (urlMatcher.hasZInfo(uri) || urlMatcher.needLogin(uri)) {
            // Loaded with signed headers asynchronously, so it returns true to stop the plain
            // load.
            loadUrlWithToken(url);
            return true;
        }
        return false;
    }

    protected boolean handleExternalIntent(Activity context, Uri uri) {
        // A null URI is never handled externally.
        if(uri == null) {
            return false;
        }

        // URLs the router knows are opened whatever their scheme. Other URLs are opened only if
        // they are not http; a non-negative openLink result counts as handled.
        if (UrlRouter3.canHandle(uri.toString())) {
            return LegacyLinkOpener.openLink(context, uri.toString(), null) >= 0;
        }
        return !CommonUtils2.isHttpUri(uri) && LegacyLinkOpener.openLink(context, uri.toString(), null) >= 0;
    }

    private void closeIfUrlEmpty() {
        if(TextUtils.isEmpty(currentUrl)){
            finishActivity();
        }
    }

    private void loadUrlWithToken(final String url) {
        final HostInfo hostInfo = HostSdkManager.getInstance().getHostInfo();
        // When logged out, the URL loads with the base headers only, with no token or signature.
        if (!hostInfo.isLoggedIn()) {
            webView.loadUrl(url, getHeaders());
            return;
        }
        showLoading();
        VolleyManager.getInstance().fetchServerTime(new Response.Listener<Long>() {
            @Override
            public void onResponse(Long timestamp) {
                try {
                    // The server time may arrive after the screen has gone, so the response is
                    // dropped then, and any failure is silently ignored.
                    if (!isActivityAlive()) {
                        return;
                    }

                    hideLoading();
                    // The signature is SHA-1 of the device id followed by timestamp/30000 using
                    // long division. For example, 1700000000000 gives 56666666, so every timestamp
                    // inside the same 30000-unit window yields the same signature.
                    String signature = WvEncryptUtils.SHA1(hostInfo.getDeviceId() + (timestamp / 30000));
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    // Copies the base headers first so the two access headers are added to them
                    // rather than replacing them.
                    extraHeaders.putAll(getHeaders());
                    extraHeaders.put("X-Access-Token", hostInfo.getChannel());
                    extraHeaders.put("X-Access-Sign", signature);
                    webView.loadUrl(url, extraHeaders);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    // 打开登录，返回后重新加载
    protected void isShowLoading() {
        reloadOnResume = true;
        CommonUtils2.openLogin(getActivity());
    }

    protected void startNewWebView(String url) {
        Intent intent = new Intent(getActivity(), WvWebViewActivity.class);
        // The child screen gets the URL with the popup parameter added, a close-button flag
        // derived from the URL, and this screen's loading style.
        intent.putExtra("from_url", urlMatcher.addPopupParam(url));
        intent.putExtra("show_close", urlMatcher.isNavClose(Uri.parse(url)));
        intent.putExtra("WvWebViewLoadStyle", loadingStyle);
        startActivity(intent);
    }

    ///////////////////////////////////////////
    /// 拍照上传相关
    ///////////////////////////////////////////

    private void showPhotoChooser(Uri uri) {
        takePicParameter = new UploadManager.UploadParams(uri);
        // Mode 1 opens the gallery and mode 2 the camera. Any other mode shows the tip and a
        // chooser where item 0 is the camera and any other item the gallery.
        if (takePicParameter.getMode() == 1) {
            openGallery();
        } else if (takePicParameter.getMode() == 2) {
            openCamera();
        } else {
            CommonUtils2.showToast(takePicParameter.getTips());
            DialogHelper.showListDialog(getActivity(), null, getResources().getStringArray(R.array.wv_TakePicType), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    private void openCamera() {
        // The file is named from the current milliseconds. The gallery path creates it too,
        // because the picked image is later copied into it.
        tempPhotoFile = FileUtils2.createFile(System.currentTimeMillis() + ".jpg");
        // Request code 4 is the camera and 3 the gallery; onActivityResult branches on these.
        IntentUtil.captureImage(this, tempPhotoFile, 4);
    }

    private void openGallery() {
        tempPhotoFile = FileUtils2.createFile(System.currentTimeMillis() + ".jpg");
        IntentUtil.pickImage(this, 3);
    }

    private void uploadPicture() {

        // Without a network the upload is skipped and the captured file is kept as is.
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonUtils2.showToastRes(R.string.wv_txtNoNetworkPrompt);
            return;
        }

        // The callback is attached only once, when the uploader is first created.
        if (photoUploader == null) {
            photoUploader = new UploadManager();
            photoUploader.setCallback(new UploadManager.UploadCallback() {
                @Override
                public void onStart() {
                    showLoading(R.string.wv_txtUpdatePicture);

                    // Before the upload starts, the file is processed and rewritten in place under
                    // the size limit; a size of 200 gives 204800.
                    BitmapWriter.process(tempPhotoFile.getAbsolutePath());
                    BitmapWriter.write(ImageCache.getInstance().getBitmap(tempPhotoFile.getAbsolutePath(), true),
                            tempPhotoFile.getAbsolutePath(), takePicParameter.getSize() * 1024);
                }

                @Override
                public void onSuccess(byte[] thumbnail) {
                    hideLoading();

                    // Android api 19 才开始使用evaluateJavascript刷新图片
                    webView.loadUrl("javascript:refreshImage(" + JSONObject.quote(takePicParameter.getToken()) + ");");
                    // The thumbnail bytes are decoded with the platform default charset and placed
                    // between double quotes in the bbsrefreshImage call.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    try {
                        stream.write(thumbnail);

                        String js;
                        // Both branches build the same script; KitKat and later evaluate it, while
                        // older versions load it as a URL.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            js = "javascript:bbsrefreshImage(\"" + stream.toString() + "\");";
                            webView.evaluateJavascript(js, new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object o) {
                                }
                            });
                        } else {
                            js = "javascript:bbsrefreshImage(\"" + stream.toString() + "\");";
                            webView.loadUrl(js);
                        }
                        CommonUtils2.showToastRes(R.string.wv_txtUpdatePictureSuccess);
                    } catch (IOException e) {
                        Logger.error(TAG, e.getMessage(), e);
                        CommonUtils2.showToastRes(R.string.wv_txtUpdatePictureError);
                    } finally {
                        // Runs even if the write fails, so the loading indicator is always hidden
                        // after success handling.
                        hideLoading();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Logger.error("ServiceWindow", "failed to upload image," + ex.getLocalizedMessage(), ex);
                    CommonUtils2.showToastRes(R.string.wv_txtUpdatePictureError);
                    hideLoading();

                }
            });
        }

        // Uploads the prepared file with the parameters parsed from the take-photo URL.
        photoUploader.upload(takePicParameter, tempPhotoFile.getAbsolutePath());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // For any non-OK result, only per-request cleanup runs and the method returns before the
        // success handling.
        if (resultCode != Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照 / 相册
                case 4:
                case 3:
                    // A cancelled camera or gallery pick removes the empty temp file.
                    if (tempPhotoFile != null && tempPhotoFile.exists()) {
                        tempPhotoFile.delete();
                    }
                    break;
                // 选择联系人
                case 5:
                    if (contactPicker != null) {
                        contactPicker.setContactPicked(false);
                    }
                    break;
            }

            return;
        }

        switch (requestCode) {
            case 4:
                uploadPicture();
                break;
            case 3:
                // The chosen content URI is copied into tempPhotoFile, and the upload runs only if
                // the copy succeeds.
                Uri uri = intent.getData();
                if (FileUtils2.copyToFile(HostSdkManager.getInstance().getContext(), uri, tempPhotoFile)) {
                    uploadPicture();
                }
                break;
            case 5:
                if (contactPicker != null) {
                    // The phone callback is set before the result is parsed, so the selected
                    // number is forwarded to the page.
                    contactPicker.setPhoneCallback(new ContactUploader.PhoneCallback() {
                        @Override
                        public void onPhoneSelected(String phone) {
                            sendSelectedContact(phone);
                        }
                    });
                    contactPicker.handleContactResult(intent);
                    contactPicker.setContactPicked(false);
                }
                break;
            // Code 10000 carries the name of a JS callback under "data_js_call", which is then
            // invoked on the bridge.
            case 10000:
                if(intent != null && jsBridge != null){
                    String callBackName = intent.getStringExtra("data_js_call");
                    if(callBackName != null){
                        jsBridge.invokeCallback(callBackName);
                    }
                }
                break;
        }
    }

    public void notifyJsCallback(int resultCode){
        if(webView == null){
            return;
        }

        // Sends status 1 for RESULT_OK and 0 otherwise; the try/catch keeps a page without
        // wacClient_callback from throwing.
        webView.loadUrl("javascript:try{wacClient_callback({status:"+ (resultCode == Activity.RESULT_OK ? "1" : "0")+"});}catch (error) {}");
    }

    ///////////////////////////////////////////
    /// 通讯录相关
    ///////////////////////////////////////////
    private void openContactSelector(Uri uri) {
        if (contactPicker == null) {
            contactPicker = new ContactUploader(getActivity());
        }
        // The same picker is reused, and each request replaces its config with the parameters
        // parsed from the URL.
        contactPicker.setConfig(urlMatcher.parseContactParams(uri));
        contactPicker.start();
    }

    private void openContactSelectorForResult(Uri uri) {
        if (contactPicker == null) {
            contactPicker = new ContactUploader(getActivity());
        }
        contactPicker.setConfig(urlMatcher.parseContactParams(uri));
        // Unlike start() above, this picks one contact and returns through request code 5.
        contactPicker.pickContact(this, 5);
    }

    private void sendSelectedContact(String contact) {
        // The contact is passed through TextEncoder before being placed in single quotes;
        // page-side errors are shown as alerts.
        String js = "javascript:try{window.getSelectContact('"+ TextEncoder.encode(contact) + "');}catch(e){alert(e.message);alert(e.stack);}";
        loadUrl(js);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Only null fields are filled, so values still in memory take precedence over the
            // bundle.
            if (tempPhotoFile == null) {
                tempPhotoFile = (File) savedInstanceState.getSerializable("mTmpWaitForUploadPhotoFile");
            }
            if (takePicParameter == null) {
                takePicParameter = (UploadManager.UploadParams) savedInstanceState.getSerializable("mTakePicParameter");

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written even when null, which restores them as null.
        outState.putSerializable("mTmpWaitForUploadPhotoFile", tempPhotoFile);
        outState.putSerializable("mTakePicParameter", takePicParameter);
    }

}
