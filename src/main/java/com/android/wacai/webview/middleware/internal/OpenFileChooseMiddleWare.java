/*
 * Answers a WebView file-chooser request by listing four sources (record video, take photo, pick
 * gallery video, pick gallery picture), asking for storage and camera permissions once one is
 * tapped, then starting that source's intent and passing the resulting Uri to the page's
 * ValueCallback. Control flows from the dialog to the permission result, then to the activity
 * result, with the isSelect flag shared between the click and dismiss listeners. Every way out of
 * that path answers the callback: dismissal without a pick, denied permission, failed storage
 * check, non-OK result or error all send null.
 */
package com.android.wacai.webview.middleware.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.android.wacai.webview.R;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.ObservableHelper;
import unnamed.SimpleSubscriber;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.middleware.internal.selector.CameraImageSelector;
import com.android.wacai.webview.middleware.internal.selector.GalleryPicSelector;
import com.android.wacai.webview.middleware.internal.selector.GalleryVideoSelector;
import com.android.wacai.webview.middleware.internal.selector.IRepoSelector;
import com.android.wacai.webview.middleware.internal.selector.VideoSelector;
import com.android.wacai.webview.utils.WvSysUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResult;
import unnamed.ActivityResultObservable;
import unnamed.Action;
import unnamed.BottomListDialog;
import unnamed.HostSdkManager;
import unnamed.PermissionRequester;

/**
 * 处理文件选择相关请求的中间件
 *
 */

public class OpenFileChooseMiddleWare extends LifeCycleMiddleWareEx {
    @Override
    public void onOpenFileChooser(WacWebViewContext ctx, ValueCallback uploadMsg, Stop stop, Next next) {
        // The chain runs off the main thread; the chooser is a dialog, so it is shown on the main thread.
        ObservableHelper.runOnUiThread(() -> showChooser(ctx, uploadMsg));
        // Handling ends here through stop, and next is not called, so the request is not passed
        // further along.
        stop.stop();
    }

    private void showChooser(WacWebViewContext ctx, ValueCallback uploadMsg) {
        BottomListDialog dialog = new BottomListDialog(ctx.getWebView().getContext());
        Context context = HostSdkManager.getInstance().getContext();
        List<String> selectList = new ArrayList<>();
        selectList.add(context.getString(R.string.webv_item_video));
        selectList.add(context.getString(R.string.webv_item_camera));
        selectList.add(context.getString(R.string.webv_item_gallery_video));
        selectList.add(context.getString(R.string.webv_item_gallery_pic));
        dialog.setItems(selectList);

        // A one-element array lets the lambdas write the flag. A tap sets it so the later
        // dismissal does not also send null, because the chosen path answers the callback itself.
        // Closing the dialog without a tap leaves it false, and the request gets null.
        final boolean[] isSelect = { false };
        dialog.setItemClickListener((parent, view, position, id) -> {
            isSelect[0] = true;
            new PermissionRequester(ctx.getHost().getAndroidContext())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                    .subscribe((granted) -> {
                        // The granted value arrives untyped and is cast. Positions follow the
                        // order the items were added: 0 is video, 1 is camera photo, 2 is gallery
                        // video, and anything else (here 3) is gallery picture. Positions 0 and 1
                        // share the camera-failed message.
                        if ((boolean) granted) {
                            if (position == 0) {
                                startSelect(ctx, uploadMsg, new VideoSelector(),
                                        (e) -> Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show()
                                );
                            } else if (position == 1) {
                                startSelect(ctx, uploadMsg, new CameraImageSelector(),
                                        e -> Toast.makeText(context, R.string.webv_open_camera_failed, Toast.LENGTH_SHORT).show()
                                );
                            } else if (position == 2) {
                                startSelect(ctx, uploadMsg, new GalleryVideoSelector(),
                                        e -> Toast.makeText(context, R.string.webv_open_gallery_video_failed, Toast.LENGTH_SHORT).show()
                                );
                            } else {
                                startSelect(ctx, uploadMsg, new GalleryPicSelector(),
                                        e -> Toast.makeText(context, R.string.webv_open_gallery_failed, Toast.LENGTH_SHORT).show()
                                );
                            }
                        } else {
                            // Denied permissions still answer the request with null, so the page
                            // is not left waiting for a file.
                            Toast.makeText(context, R.string.webv_request_permission, Toast.LENGTH_SHORT).show();
                            uploadMsg.onReceiveValue(null);
                        }
                    });
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (!isSelect[0]) {
                uploadMsg.onReceiveValue(null);
            }
        });
        dialog.show();
    }

    private void startSelect(WacWebViewContext ctx, ValueCallback<Uri> uploadMsg, IRepoSelector selector, Action<Throwable> errorCallback) {
        // When the storage check fails, the request is answered with null and no intent is
        // started.
        if (!WvSysUtils.checkSDCardWithWarning(HostSdkManager.getInstance().getContext())) {
            uploadMsg.onReceiveValue(null);
            return;
        }
        // The selector builds the intent and later turns the returned data into a Uri, so the four
        // sources differ only in the IRepoSelector passed in.
        ActivityResultObservable.of(ctx.getHost().getAndroidContext())
                .start(selector.createIntent())
                .subscribe(new SimpleSubscriber<ActivityResult<Activity>>() {
                    @Override
                    public void onNext(ActivityResult<Activity> activityResult) {
                        // Any result code other than RESULT_OK, such as RESULT_CANCELED when the
                        // user backs out, answers with null rather than reading the data.
                        if(activityResult.getResultCode() != Activity.RESULT_OK){
                            uploadMsg.onReceiveValue(null);
                            return;
                        }
                       Uri uri = selector.onResult(activityResult.getData());
                        uploadMsg.onReceiveValue(uri);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The callback is answered first, then the source-specific toast runs
                        // through errorCallback.
                        uploadMsg.onReceiveValue(null);
                        errorCallback.call(e);
                    }
                });
    }
}
