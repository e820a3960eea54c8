/*
 * Shows a bottom sheet for entering a bill amount and passes the amount to the request proxy's
 * requestCode. The constructor inflates the content and links the keyboard observer, the close
 * button and the radio group to the inner popup and the proxy. show2 builds the inner popup once,
 * rewires the amount field and shows the popup with the activity window dimmed. Hiding the
 * keyboard dismisses and drops the inner popup, so the next show2 builds a new one. Each request
 * carries the entered amount, the retry count chosen by the radio group and the listener from
 * setResponseListener.
 */
package unnamed;

import android.app.Activity;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.sdkhuabeilogin.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

/**
 * 抽屉效果的popup，特点是 从底部弹出，且仅占据部分高度
 */
public class ManualLoanInputPopup extends PopupWindow {
    private View contentView;
    private Activity activity;

    private Response.Listener<JsonText> responseListener;
    private VerifyCodeRequesterProxy presenter;

    /**
     * The window that show2 displays; it is null before the first show2 and after the keyboard is
     * hidden.
     */
    private PopupWindow popupWindow;

    private DecimalInputWatcher amountWatcher;

    /**
     * Math.pow gives 1.0E7, so the upper limit is 10,000,000, checked before the amount is
     * multiplied by 100.
     */
    private final int maxAmount = (int) Math.pow(10, 7);

    public ManualLoanInputPopup(final Activity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.shb_popup_manual_huabei, null);
        KeyboardHeightObserver.attach(activity, new KeyboardHeightObserver.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Clearing the field after dismissal makes the next show2 create a fresh popup.
                if (ManualLoanInputPopup.this.popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.shb_close);

        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.shb_repayday_rg);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button dismisses the popup but keeps it, so show2 reuses it.
                if (ManualLoanInputPopup.this.popupWindow != null) {
                    popupWindow.dismiss();

                }
            }
        });


        presenter = new VerifyCodeRequesterProxy(new VerifyCodeRequester());

        // The checked button sets the retry count that getRetryCount later reads back when an
        // amount is submitted; any other id leaves the count unchanged.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.shb_repayday_9_rb) {
                    presenter.setRetryCount(9);
                } else if (i == R.id.shb_repayday_10_rb) {
                    presenter.setRetryCount(10);
                }
            }
        });
    }

    public void show2() {
        // Built only while the field is null; the settings below stay on the reused instance.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Any dismissal of the inner popup restores full window opacity, undoing the 0.7 dim
            // applied at the end of show2.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
        }

        final EditText editAmount = (EditText) contentView.findViewById(R.id.shb_input_amount_et);

        // show2 can run many times on the same EditText, so the previous watcher is removed first;
        // otherwise every call would stack another watcher.
        if (amountWatcher != null) {
            editAmount.removeTextChangedListener(amountWatcher);
            amountWatcher = null;
        }
        amountWatcher = new DecimalInputWatcher(editAmount);
        editAmount.addTextChangedListener(amountWatcher);

        editAmount.setLongClickable(false); // 长按失效 不能粘帖
        // Returning false from onCreateActionMode keeps the selection menu from opening, and
        // together with the disabled long click this blocks pasting into the field.
        editAmount.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        editAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard as the popup opens; the keyboard observer closes the popup
        // again once the keyboard hides.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        editAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Empty or non-numeric text lands in the NumberFormatException toast. Accepted
                // values are above 0 and at most 10^7, and they are sent in hundredths rounded to
                // a whole number of fen: 12.5 becomes 1250 and 1.06 becomes 106.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    try {
                        double lmount = Double.parseDouble(textView.getText().toString());
                        if (lmount <= 0 || lmount > maxAmount) {
                            Toast.makeText(activity, "请输入0.01～1000万的账单金额", Toast.LENGTH_SHORT).show();
                        } else {
                            // Request errors show the server's message. A success goes to the
                            // listener from setResponseListener, which is null if that was never
                            // called.
                            presenter.requestCode(Math.round(lmount * 100), presenter.getRetryCount(), responseListener, new WacErrorListener() {
                                @Override
                                public void onErrorResponse(WacError wacError) {
                                    Toast.makeText(activity, wacError.getErrMsg(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(activity, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor's default Done handling still run after the
                // amount is checked.
                return false;
            }
        });

        /** 设置弹出popupWindow时，背景半透明 */
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.7f);
    }

    /**
     * 设置窗口的背景透明度
     */
    public void setWindowAlpha(float f) {
        // Changes the alpha of the whole activity window by rewriting its layout attributes: 0.7
        // dims it behind the popup and 1.0 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = f;
        activity.getWindow().setAttributes(lp);
    }

    public void setResponseListener(Response.Listener<JsonText> responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * Applies to dismissal of this object itself, not of the inner popup that the close button and
     * the keyboard observer dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Toast.makeText(activity, "dismiss", Toast.LENGTH_LONG).show();
    }
}
