/*
 * A full-screen base dialog for gesture passwords that subclasses specialise through setupView,
 * onForgetPwd and onClick. The constructor inflates the layout, stretches the window to the
 * display size and looks up the prompt, forget link and gesture view. Each call to show reloads
 * the saved password from the clearable MMKV store, decodes it with ByteCipher, resets the gesture
 * view and then runs setupView, so subclasses start from fresh state on every display.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.ui.view.GesturesPwdView;

public class PwdDialog extends Dialog implements View.OnClickListener {

    protected DialogHost dialogHost;
    protected TextView promptText;
    protected GesturesPwdView gesturesPwd;
    protected String inputPwd;
    protected TextView forgetText;
    protected String savedPwd;
    protected String hint;
    protected String tip;
    protected int highlightColor;

    public PwdDialog(DialogHost dialogHost) {
        super(dialogHost.getContext(), R.style.BasePwdDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.dialogHost = dialogHost;
        setContentView(R.layout.dig_local_pwd_setting);
        WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Guards against a window without attributes; otherwise the dialog covers the whole
        // default display.
        if (params != null) {
            params.width = display.getWidth();
            params.height = display.getHeight();
        }
        initViews();
    }

    public void onClick(View view) {
    }

    public void show() {
        super.show();
        refreshPwd();
    }

    private void initViews() {
        promptText = (TextView) findViewById(R.id.tvPrompt);
        forgetText = (TextView) findViewById(R.id.tvFogete);
        findViewById(R.id.tvClose).setOnClickListener(this);
        // The forget link starts hidden; subclasses show it when they need it.
        ViewUtils.hide(forgetText);
        forgetText.setOnClickListener(this);
        gesturesPwd = (GesturesPwdView) findViewById(R.id.gesturesPwd);
        highlightColor = this.getContext().getResources().getColor(R.color.pwdNmu);
    }

    protected void setupView() {
    }

    protected void onForgetPwd() {
    }

    /**
     * A read failure or an absent stored value leaves savedPwd null, so no drawn pattern can equal
     * it.
     */
    protected final void refreshPwd() {
        String cachedPwd = "";
        try {
            cachedPwd = MmkvStoreManager.getInstance().getClearableStore()
                    .getStringOrDefault("Local_encode_pwd", "");
        } catch (RuntimeException e) {
        }
        if (!TextUtils.isEmpty(cachedPwd)) {
            savedPwd = ByteCipher.decrypt(cachedPwd);
        } else {
            savedPwd = null;
        }
        gesturesPwd.clear();
        gesturesPwd.setClickable(true);
        setupView();
    }

    /**
     * Colours the first occurrence of the number in the text. Example: text "2 tries left" with
     * number 2 gives start 0 and end 1, so only the "2" is tinted with highlightColor.
     */
    protected SpannableStringBuilder highlightNumber(String text, int number) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        String numStr = String.valueOf(number);
        int start = text.indexOf(numStr);
        int end = numStr.length() + start;
        builder.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
}
