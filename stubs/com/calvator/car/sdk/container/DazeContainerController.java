// Stand-in for the car-service SDK's web container controller (com.calvator.car.sdk, not available; its car
// service cannot be had). It loads the start page (or the service's page of the app id, under BASE_URL) in the
// activity's web view with the loading view shown until the page is in, dials the number of the call alert and
// opens the gallery or the camera for the picture chooser.
package com.calvator.car.sdk.container;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DazeContainerController {
    /** Where the car service's pages of an app id are asked for. */
    public static String BASE_URL = "http://localhost:8080/car/";
    static final int PICK_ALBUM = 1;
    static final int PICK_CAMERA = 2;

    private final Activity activity;
    private WebView webView;
    private View pictureSelectView;
    private View callPhoneAlert;
    private TextView tvPhone;
    private View loadingView;
    private boolean root;

    public DazeContainerController(Activity activity) {
        this.activity = activity;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    public WebView getWebView() {
        return webView;
    }

    public void setPictureSelectView(View v) {
        pictureSelectView = v;
    }

    public void setCallPhoneAlert(View v) {
        callPhoneAlert = v;
    }

    public void setTvPhone(TextView v) {
        tvPhone = v;
    }

    public void setLoadingView(View v) {
        loadingView = v;
    }

    public void setLoadingTextview(TextView v) {
    }

    public void setProgressView(View v) {
    }

    public void setProgressLabel(TextView v) {
    }

    public void setProgressBar(ProgressBar v) {
    }

    public void setTitlebar(View v) {
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void initWithAppId(String appId) {
        initWithStartPageAndAppId(BASE_URL + appId, appId);
    }

    public void initWithStartPageAndAppId(String startPage, String appId) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        webView.loadUrl(startPage);
    }

    public void callPhone() {
        callPhoneAlert.setVisibility(View.GONE);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText())));
    }

    public void openAlbum() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                PICK_ALBUM);
    }

    public void openCarema() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_ALBUM || requestCode == PICK_CAMERA) {
            pictureSelectView.setVisibility(View.GONE);
        }
    }
}
