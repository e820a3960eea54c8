/*
 * Runs a non-cancelable captcha prompt for a bank login entry, switching between an input panel
 * (text-message or image variant), a loading panel and a "not received" help panel by toggling
 * their visibility. Callers set the analytics fields and a VerifyListener, call showVerify or
 * showVerifyCode to render a challenge, and call showLoading while it is submitted. Confirm and
 * cancel are forwarded to the listener and logged with the bank id, login type and entry type.
 * reset clears the remembered challenge and listener so the next showVerify re-renders.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdkebanklogin.R;

import java.util.HashMap;

/**
 * 功能说明: 验证码对话框
 */
public class VerifyCodeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView captchaText;
    private TextView titleText;
    private EditText verifyInput;
    private View cancelButton;
    private View confirmButton;
    private VerifyListener listener;
    private View loadingView;
    private TextView loadingText;
    private View verifyLayout;
    private View imageVerifyLayout;
    private ImageView verifyImage;
    private View noReceiveButton;
    private View noReceiveLayout;
    private View noReceiveKnownButton;
    private ToastHelper toaster;
    private LoginActuator entry;
    private LoginVerification verifyType;
    private ExecutorStatus verifyInfo;

    private EntryAddType enterType;
    private long bankId;
    private long loginType;

    /**
     * Must be set before show(), and before a confirm or cancel reaches a listener, since those
     * paths call enterType.getCode() without a null check.
     */
    public void setEnterType(EntryAddType enterType) {
        this.enterType = enterType;
    }

    /**
     * bankId and loginType are logged as-is in every event and are 0 if never set.
     */
    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public void setLoginType(long loginType) {
        this.loginType = loginType;
    }


    public VerifyCodeDialog(Context context) {
        // An id of -1 skips the entry lookup, so showVerifyCode does nothing on a dialog built
        // this way.
        this(context, -1);
    }

    public VerifyCodeDialog(Context context, long mEntryId) {
        super(context, R.style.BAABaseDialog);
        this.context = context;
        toaster = new ToastHelper(context);

        // Only positive ids are looked up; otherwise entry stays null.
        if (mEntryId > 0) {
            entry = ProviderRegistry.getInstance().take(BankBindLoader.class).findEntry(mEntryId);
        }
        Logger.error("BAABindLoader", "month.BAANbkLoginVerifyDialog  entryActuator=" + (entry == null ? "null" : entry.toString()));

        setContentView(R.layout.baa_dig_nbk_login_verify);
        // Back press does not close the dialog; closing goes through the cancel button when no
        // listener is set, or through the caller.
        setCancelable(false);
        bindViews();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tvAccountTitle);
        captchaText = (TextView) findViewById(R.id.tvCaptcha);
        cancelButton = findViewById(R.id.cancelBtn);
        confirmButton = findViewById(R.id.confirmBtn);
        verifyInput = (EditText) findViewById(R.id.etVerify);
        imageVerifyLayout = findViewById(R.id.llImgVerify);
        verifyImage = (ImageView) findViewById(R.id.ivVerifyCode);
        verifyLayout = findViewById(R.id.verifyView);
        loadingView = findViewById(R.id.verifyLoadingView);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        noReceiveButton = findViewById(R.id.noreceive_verify_tv);
        noReceiveLayout = findViewById(R.id.noreceive_verify_ly);
        noReceiveButton.setOnClickListener(this);
        noReceiveKnownButton = noReceiveLayout.findViewById(R.id.noreceive_verify_konwn_tv);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        noReceiveKnownButton.setOnClickListener(this);
    }

    /**
     * 设置监听
     *
     * @param listener {@link VerifyListener}
     */
    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    /**
     * 显示验证
     *
     * @param bankName 银行账户名称
     */
    public void showVerifyCode(final String bankName) {
        // Without an entry there is no challenge to show, so nothing changes.
        if (null == entry) {
            return;
        }

        // The entry's bank name fills the first slot of the prompt text and the argument fills the
        // second.
        showVerify(entry.getLastLoginVerification(), entry.getBankName(), bankName, entry.getLastExecutorStatus());
    }

    public void showVerify(LoginVerification verifyType, String broker, String captchaType, ExecutorStatus verifyInfo) {
        titleText.setText("需要验证");
        // Compared by reference: passing the identical type and status objects again keeps the
        // typed input and panels unchanged, though the title is still reset.
        if (this.verifyType == verifyType && this.verifyInfo == verifyInfo) {
            return;
        }

        if (null != verifyInput) {
            // A new challenge clears the code typed for the previous one.
            verifyInput.setText("");
        }

        this.verifyType = verifyType;
        this.verifyInfo = verifyInfo;
        // A null type is remembered but leaves the panels untouched.
        if (null == this.verifyType) {
            return;
        }
        // Text-message challenges hide the image row, image challenges show it and load the
        // bitmap, and any other type keeps the previous prompt text and hint.
        if (this.verifyType instanceof LoginCaptchaText) {
            LoginCaptchaText verification = (LoginCaptchaText) this.verifyType;

            ViewUtil.hide(imageVerifyLayout);

            captchaText.setText(context.getString(R.string.baa_verify_mobile_info, broker, captchaType));
            verifyInput.setHint("请输入手机验证码");
        } else if (this.verifyType instanceof LoginCaptchaImage) {
            LoginCaptchaImage verification = (LoginCaptchaImage) this.verifyType;

            ViewUtil.show(imageVerifyLayout);

            captchaText.setText(context.getString(R.string.baa_verify_img_info, broker, captchaType));
            verifyInput.setHint("请输入图形验证码");
            verifyImage.setImageBitmap(verification.getCaptchaBitmap());
        }

        // Whatever the type, the input panel becomes the visible one.
        ViewUtil.show(verifyLayout);
        ViewUtil.hide(loadingView);
        ViewUtil.hide(noReceiveLayout);
    }

    /**
     * 加载显示
     *
     * @param message 显示消息
     */
    public void showLoading(String message) {
        // Leaves only the loading panel visible; typed text is not cleared.
        ViewUtil.hide(verifyLayout);
        ViewUtil.hide(noReceiveLayout);
        ViewUtil.show(loadingView);
        if (null != loadingText) {
            loadingText.setText(message);
        }
    }

    /**
     * 重置方法
     */
    public void reset() {
        // Clearing the challenge defeats the same-object check in showVerify, and clearing the
        // listener makes cancel dismiss the dialog directly.
        verifyType = null;
        verifyInfo = null;
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirmBtn) {
            String code = verifyInput.getText().toString();
            // An empty code is rejected with a toast, and the listener is not called.
            if (StringUtils3.isEmpty(code)) {
                toaster.showToast("请输入验证码");
                return;
            }

            hideKeyboard();
            // The event is logged only when a listener receives the code; the dialog stays open
            // and closing is left to the listener.
            if (null != listener) {
                listener.onConfirm(code);
                HashMap<String, String> loggerMap = new HashMap<>();
                loggerMap.put("bank_id", "" + bankId);
                loggerMap.put("login_type", loginType + "");
                loggerMap.put("enter_the_type", enterType.getCode() + "");
                Analytics2.logEventWithParams("login_input_verification_code_determine", loggerMap);
            }
        } else if (v.getId() == R.id.cancelBtn) {
            if (null != listener) {
                listener.onCancel();
                HashMap<String, String> loggerMap = new HashMap<>();
                loggerMap.put("bank_id", "" + bankId);
                loggerMap.put("login_type", loginType + "");
                loggerMap.put("enter_the_type", enterType.getCode() + "");
                Analytics2.logEventWithParams("login_input_verification_code_cancel", loggerMap);
            } else {
                // With no listener, the cancel button clears state and closes the dialog itself.
                reset();
                dismiss();
            }

        } else if (v.getId() == R.id.noreceive_verify_tv) {
            // The help panel replaces the input panel; its acknowledge button swaps them back.
            ViewUtil.hide(verifyLayout);
            ViewUtil.show(noReceiveLayout);
            ViewUtil.hide(loadingView);
        } else if (v.getId() == R.id.noreceive_verify_konwn_tv) {
            ViewUtil.show(verifyLayout);
            ViewUtil.hide(noReceiveLayout);
            ViewUtil.hide(loadingView);
        }
    }

    @Override
    public void show() {
        super.show();
        // The display event is logged after the window is shown, on every call to show().
        HashMap<String, String> map = new HashMap<>();
        map.put("bank_id", "" + bankId);
        map.put("login_type", "" + loginType);
        map.put("enter_the_type", "" + enterType.getCode());
        Analytics2.logEventWithParams("login_input_verification_code", map);
    }

    @Override
    public void dismiss() {
        // Hidden before the window goes away, while the focused view still has a window token.
        hideKeyboard();
        super.dismiss();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Acts only when a view in this dialog has focus and the input method is active.
        if (null != view && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 提交验证码
     */
    public interface VerifyListener {
        /**
         * 确认事件
         *
         * @param code 验证码
         */
        void onConfirm(final String code);

        /**
         * 取消事件
         */
        void onCancel();
    }
}
