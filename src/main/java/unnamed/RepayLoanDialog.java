/*
 * Bottom sheet that marks a bill as repaid or unpaid through RepayPresenter, acting as the view
 * half of that pair. The constructor passes the bill id, amount, source, creation time and payment
 * state to the presenter, then binds views, builds the list and requests installments without
 * forcing a refresh. The presenter calls back into onRefresh, showInstallments, onError and the
 * repay callbacks. The reload text serves as both loading indicator and retry button, and the
 * manual row submits the repay. Either repay outcome first closes the sheet, then reports success
 * to the listener or shows an error dialog.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.RepayResponse;
import com.lanrovan.creditcardmgr.vo.TagStr;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.ArrayList;

public class RepayLoanDialog extends BaseDialog implements View.OnClickListener, RepayView {
    public interface SuccessListener {
        void onSuccess();
    }
    private TextView reloadView;
    private View closeButton;
    private View manualLayout;
    private ImageView manualIcon;
    private TextView manualText;
    private ListView listView;
    AnimationDrawable loadingAnim;
    private AnimationDrawable refreshAnim;
    private LoanRepayAdapter adapter;
    private BaseConfirmDialog errorDialog;
    private SuccessListener successListener;
    private Activity activity;
    private RepayPresenter presenter;

    public RepayLoanDialog(Activity context, long billId, String amount, int billSource, String createTime, BillStatusHelper.PaymentState status) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dig_repay_loan);
        // Guarded so a missing or failing window only skips the full-width bottom placement
        // instead of aborting construction.
        try {
            if (getWindow() != null) {
                WindowManager.LayoutParams params = this.getWindow().getAttributes();
                params.width = context.getResources().getDisplayMetrics().widthPixels;
                params.gravity = Gravity.BOTTOM;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity = context;
        // The presenter must be configured before setupList, which reads its payment state, and
        // before loadInitial starts the request.
        presenter = new RepayPresenter(this);
        presenter.setRemark(createTime);
        presenter.setRepayStatus(status);
        presenter.setCardType(billSource);
        presenter.setCardId(billId);
        presenter.setAmount(amount);
        bindViews();
        setClickListeners();
        setupList();
        loadInitial();
    }

    private void bindViews() {
        this.closeButton = findViewById(com.jalvotra.creditcard.R.id.close_dialog_img);
        this.listView = (ListView) findViewById(com.sdkebanklogin.R.id.listview);
        this.reloadView = (TextView) findViewById(R.id.tvReload);
        this.manualLayout = findViewById(com.jalvotra.creditcard.R.id.layout_manaul_rapay);
        this.manualIcon = (ImageView) findViewById(com.jalvotra.creditcard.R.id.iv_manual_repay);
        this.manualText = (TextView) findViewById(com.jalvotra.creditcard.R.id.tv_manual_repay);
    }

    private void setClickListeners() {
        this.closeButton.setOnClickListener(this);
        this.reloadView.setOnClickListener(this);
        findViewById(com.jalvotra.creditcard.R.id.ll_manual_item).setOnClickListener(this);
    }

    private void setupList() {
        // The manual row appears only when the presenter has a payment state set, and only then
        // gets its icon and text.
        this.manualLayout.setVisibility(presenter.isStatusSet() ? View.VISIBLE : View.GONE);
        adapter = new LoanRepayAdapter(activity, presenter.getRepayStatus());
        adapter.setListener(this);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(adapter);
        if (this.manualLayout.getVisibility() == View.VISIBLE) {
            manualIcon.setImageResource(presenter.getStatusIcon());
            manualText.setText(presenter.getStatusText());
        }
    }

    private void loadInitial() {
        loadData(false);
    }

    private void loadData(boolean force) {
        presenter.loadInstallments(force);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.jalvotra.creditcard.R.id.close_dialog_img) {
            onFinish();
        } else if (id == com.jalvotra.creditcard.R.id.ll_manual_item) {
            openManualRepay();
        } else if (id == R.id.tvReload) {
            // A tap on the reload text forces a fresh load; the text is clickable only while an
            // error is shown.
            loadData(true);
        }
    }

    @Override
    public void showInstallments(CreditInstallmentList result) {
        // A null result is shown as a no-data error with the retry prompt.
        if (result == null) {
            showError("无数据");
            return;
        }
        ArrayList<TagStr> tags = result.getCreditInstallmentList();
        showList(tags);
    }

    @Override
    public void onError(WacError result) {
        if (result == null) {
            showError("未知错误");
        } else {
            showError(result.getErrMsg());
        }
    }

    @Override
    public void onRepaySuccess(RepayResponse response) {
        // The sheet closes before the outcome is reported, so any error dialog appears on its own.
        onFinish();
        if (response.isSuccess()) {
            if (successListener != null) {
                successListener.onSuccess();
            }
            AppGlobals.showToast("设置成功");
        } else {
            showErrorDialog(response.getMessage());
        }
    }

    @Override
    public void onRepayError(WacError result) {
        onFinish();
        showErrorDialog(result == null ? "" : result.getMessage());
    }

    @Override
    public void showLoading() {
        LoadingDialogHelper.showLoading(activity);
    }

    @Override
    public void hideLoading() {
        LoadingDialogHelper.dismissLoading(activity);
    }

    private void showErrorDialog(String message) {
        if (StringUtils2.isNullOrEmpty(message)) {
            message = "未知";
        }
        // Created once, with a title chosen from the payment state at that moment; later failures
        // only replace the message and show the same dialog again. Its cancel button closes it.
        if (errorDialog == null) {
            errorDialog = new BaseConfirmDialog(activity,
                    presenter.getRepayStatus() == BillStatusHelper.PaymentState.SET_PAID ? "无法标记为已还" : "无法标记为未还", message, true);
            errorDialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                    errorDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                }
            });
        } else {
            errorDialog.setContentText(message);
        }
        errorDialog.show();
    }

    @Override
    public void onRefresh() {
        listView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setText(com.jalvotra.creditcard.R.string.cd_is_refreshing_bill_list);
        reloadView.setTextColor(activity.getResources().getColor(com.jalvotra.creditcard.R.color.card_detail_red));
        reloadView.setClickable(false);
        // Index 1 is the top compound drawable (left, top, right, bottom). An AnimationDrawable
        // there is remembered; otherwise the remembered one is put back in place of the error image.
        Drawable top = reloadView.getCompoundDrawables()[1];
        if (top instanceof AnimationDrawable) {
            refreshAnim = (AnimationDrawable) top;
        } else {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(null, refreshAnim, null, null);
        }
        // Keeps an animation that is already running across refreshes; after showList clears it,
        // the next refresh takes refreshAnim again.
        if (loadingAnim == null) {
            loadingAnim = refreshAnim;
        }
        loadingAnim.start();
    }

    public void showList(ArrayList<TagStr> items) {
        listView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        reloadView.setClickable(false);
        // Relies on onRefresh having set loadingAnim; the animation is stopped and cleared so the
        // next refresh starts from refreshAnim.
        loadingAnim.stop();
        loadingAnim = null;

        if (adapter != null) {
            adapter.setTags(items);
        }
    }

    public void showError(String errMsg) {
        listView.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setClickable(true);
        // A null message becomes empty, so the text then shows only the new line and the reload
        // prompt.
        if (StringUtils2.isNullOrEmpty(errMsg)) {
            errMsg = "";
        }
        reloadView.setText(errMsg.concat("\n 点击重新加载"));
        reloadView.setTextColor(activity.getResources().getColor(com.jalvotra.creditcard.R.color.black_deep));
        // Replaces the top image with the failure picture; onRefresh later detects this and puts
        // the remembered animation back.
        reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.fail_sad, 0, 0);
    }

    @Override
    public void showMessage(String message) {
        // A non-empty message is passed to UrlRouter2 as a URL to open; an empty one only shows a
        // toast asking the user to refresh and retry.
        if (StringUtils2.isNullOrEmpty(message)) {
            AppGlobals.showToast("请下拉刷新后再重试点击！");
        } else {
            UrlRouter2.openUrl(activity, message);
        }
    }

    public void openManualRepay() {
        presenter.submitRepay();
    }

    @Override
    public void onFinish() {
        dismiss();
    }

    @Override
    public void show() {
        // Sets the enter/exit animation only when a window exists, and lets touches outside the
        // sheet cancel it.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(com.jalvotra.creditcard.R.style.repayment_dialog_anim);
        }
        setCanceledOnTouchOutside(true);
        super.show();
    }

    public void setSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }
}
