/*
 * Lets the user import a Huabei bill in three ways: launch Alipay and then take the newest
 * screenshot on return, pick an image from the gallery, or type the bill in a popup. A picked
 * image is shown in a SubmitPictureDialog, and submitting it passes the file path to a
 * BillStatusPoller. The HuabeiStatusCallback methods below drive that dialog and open
 * ShbParseResultActivity with the loaded status, or with null on cancel. When the result screen
 * returns code 258, this activity finishes too. A successful manual entry finishes at once and
 * notifies the callback held by ParseCallbackHolder.
 */
package com.lanrovan.android.sdkhuabeiimport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.sdkhuabeilogin.R;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;

import unnamed.AlipayLoadingDialog;
import unnamed.AlipayUtil;
import unnamed.BillStatusPoller;
import unnamed.HuabeiStatusCallback;
import unnamed.ImagePicker;
import unnamed.JsonText;
import unnamed.ManualLoanInputPopup;
import unnamed.ParseCallbackHolder;
import unnamed.PhotoCallback;
import unnamed.ShbApiClient;
import unnamed.SubmitPictureDialog;

public class ShbImportActivity extends ShbBaseActivity implements HuabeiStatusCallback, View.OnClickListener{
    /**
     * Math.pow gives the double 1.0E7, which is cast to the int 10000000.
     */
    private final int amountScale = (int) Math.pow(10, 7);
    private TextView alipayButton, pickPhotoButton, manualInputButton;
    private ImageView backButton;
    private BillStatusPoller importPresenter;

    /**
     * This flag is set only when Alipay is actually launched. onResume reads it and then clears
     * it, so the screenshot is picked once per trip to Alipay.
     */
    private boolean pendingAlipay = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shb_activity_hbimport);
        initViews();
        bindClickListeners();

        // Built after the views exist, with this activity passed in as its first argument.
        importPresenter = new BillStatusPoller(this, new ShbApiClient());
    }

    private void initViews() {
        alipayButton = (TextView) findViewById(R.id.shb_goalipay);
        pickPhotoButton = (TextView) findViewById(R.id.shb_go_pick_photo);
        manualInputButton = (TextView) findViewById(R.id.shb_munual_inputbill);
        backButton = (ImageView)findViewById(R.id.shb_back);
        TextView tvTop = (TextView) findViewById(R.id.shb_top_tv);
        // Html.fromHtml renders the two font-tagged words in blue; the rest of the text keeps the
        // view's own color.
        tvTop.setText(Html.fromHtml("<font color='#007AFF'>截取</font>花呗账单，<font color='#007AFF'>回到</font>示例应用"));

    }

    private void bindClickListeners() {
        manualInputButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        pickPhotoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.shb_goalipay) {
            startAlipayImport();

        } else if (id == R.id.shb_back) {
            finish();

        } else if (id == R.id.shb_go_pick_photo) {
            pickPhoto();

        } else if (id == R.id.shb_munual_inputbill) {
            startManualInput();

        } else if (id == R.id.shb_back) {
            finish();
        }
    }

    // 读取到图片后 显示
    ManualLoanInputPopup presenter;
    SubmitPictureDialog imageDialog;
    /**
     * The dialog is created on first use and then reused. Its listener is replaced on every call,
     * so Submit always sends the path of the photo currently shown, not an earlier one.
     */
    private void showImageDialog(final String photoPath, Bitmap photo) {
        if (imageDialog == null) {
            imageDialog = new SubmitPictureDialog(ShbImportActivity.this);
        }
        imageDialog.setListener(new SubmitPictureDialog.SubmitListener() {
            @Override
            public void onSubmit() {
                importPresenter.sendVerifyCode(photoPath);
            }

            @Override
            public void onChangePhoto() {
                // Reopens the gallery; a newly picked photo comes back through showImageDialog
                // into the same dialog.
                pickPhoto();
            }

            @Override
            public void onDismiss2() {
               // Closing the dialog stops polling, so no further callbacks update a dialog that is
               // gone.
               importPresenter.stopPolling();
            }
        });
        imageDialog.showPhoto(photo);
        imageDialog.show();
    }

    AlipayLoadingDialog alipayDialog;
    /**
     * If Alipay is not installed, only a toast is shown and pendingAlipay stays false.
     */
    private void startAlipayImport() {
        if (AlipayUtil.isAlipayInstalled(this)) {
            if (alipayDialog == null) {
                alipayDialog = new AlipayLoadingDialog(this);
            }
            alipayDialog.show();
            // The flag is set before launching so that the onResume which runs on return knows to
            // fetch the screenshot.
            pendingAlipay = true;
            AlipayUtil.launchAlipay(this);

        } else {
            Toast.makeText(this, "您尚未安装支付宝，请安装支付宝后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The popup and its listener are created once. Any response the listener receives is treated
     * as a successful import.
     */
    public void startManualInput() {
        if (presenter == null) {
            presenter = new ManualLoanInputPopup(this);
            presenter.setResponseListener(new Response.Listener<JsonText>() {
                @Override
                public void onResponse(JsonText response) {
                    onImportSuccess();
                }
            });
        }
        presenter.show2();
    }

    public void pickPhoto() {
        // Passes the same 2048 argument as the screenshot path in onResume. A failure or cancel
        // only shows a toast.
        new ImagePicker().pickImageFromGallery(this, 2048, new PhotoCallback() {
            @Override
            public void onPhotoReady(String pickedPhotoPath, Bitmap photo) {
                showImageDialog(pickedPhotoPath, photo);
            }

            @Override
            public void onCancel() {
                Toast.makeText(ShbImportActivity.this, "读取图片出错啦！！", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alipayDialog != null) {
            alipayDialog.dismiss();
        }
        if (pendingAlipay) {
            new ImagePicker().pickLatestScreenshot(ShbImportActivity.this, 2048, new PhotoCallback() {
                @Override
                public void onPhotoReady(String pickedPhotoPath, Bitmap photo) {
                    showImageDialog(pickedPhotoPath, photo);
                }

                @Override
                public void onCancel() {
                    Toast.makeText(ShbImportActivity.this, "读取图片出错啦！！", Toast.LENGTH_LONG).show();
                }
            });
        }
        pendingAlipay = false;
    }

    /**
     * The request code sent to ShbParseResultActivity, and the result code that activity sets in
     * finishWithSuccess.
     */
    private static final int REQUEST_SHOW_RESULT = 257;
    private static final int RESULT_FINISH = 258;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the result page closes the photo dialog whatever the outcome, so a retry
        // starts with a fresh pick.
        if (requestCode == REQUEST_SHOW_RESULT && imageDialog != null && imageDialog.isShowing()) {
            imageDialog.dismiss();
        }

        // This is checked separately from the request code. Any child returning 258 ends this
        // screen.
        if (resultCode == RESULT_FINISH) {
            finish();
        }
    }

    @Override
    public void onError(String errorStr) {
        Toast.makeText(this, errorStr, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCrawlStart() {
        // Both crawl callbacks touch the dialog only while it is showing, so a late callback after
        // dismissal does nothing.
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.showSubmitLayout();
        }
    }

    @Override
    public void onCrawlFinish() {
        if (imageDialog != null && imageDialog.isShowing()) {
            imageDialog.startLoading();
        }
    }

    @Override
    public void onStatusLoaded(ShbBilltatus status) {
        openResultPage(status);
    }

    @Override
    public void onCancel() {
        openResultPage(null);
    }

    public void onImportSuccess() {
        Toast.makeText(ShbImportActivity.this, "添加成功", Toast.LENGTH_LONG).show();
        // finish() does not return early, so the callback below still runs after the activity is
        // marked finishing.
        finish();
        if (ParseCallbackHolder.getInstance().getCallback() != null) {
            ParseCallbackHolder.getInstance().getCallback().onImportFinished();
        }
    }

    /**
     * The extra is added only for a non-null status. ShbParseResultActivity treats a missing
     * "shb_result" as failure.
     */
    public void openResultPage(ShbBilltatus status) {
        Intent intent = new Intent(this, ShbParseResultActivity.class);
        if (status != null) {
            intent.putExtra("shb_result", status);
        }
        startActivityForResult(intent, REQUEST_SHOW_RESULT);
    }
}
