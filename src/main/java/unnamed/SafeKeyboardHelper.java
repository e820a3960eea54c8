/*
 * Switches one EditText between the system soft keyboard and an in-app KeyboardView held in a
 * container, according to an input mode. The container's visibility is the single record of
 * whether the in-app keyboard is showing, and the show, hide and visibility methods all work from
 * it. The host must forward the field's touch and focus events to onTouch and onFocusChange. Each
 * key pressed on the in-app keyboard is written straight into the field at the cursor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sdkebanklogin.R;

import java.lang.reflect.Method;

/**
 * 安全键盘辅助类
 */

public class SafeKeyboardHelper {

    private Activity activity;
    private EditText editText;
    private ViewGroup keyboardContainer;
    /**
     * Loaded with the baa_symbols layout in the constructor; the container's hide button closes it
     * through hideKeyboard.
     */
    private final KeyboardView keyboardView;

    private Keyboard keyboard;

    // 0：普通输入，1：数字输入，2：安全键盘
    private int inputMode = 2;
    private int maxLength;

    /**
     * The container must hold views with the ids kbIdentity and hide_keyboard_btn, otherwise the
     * constructor fails on a null view.
     */
    public SafeKeyboardHelper(Activity activity, ViewGroup keyboardContainer, EditText editText) {
        this.keyboardContainer = keyboardContainer;
        this.keyboardView = (KeyboardView) keyboardContainer.findViewById(R.id.kbIdentity);
        keyboardContainer.findViewById(R.id.hide_keyboard_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        this.editText = editText;
        this.activity = activity;
        keyboard = new Keyboard(this.activity, R.xml.baa_symbols);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyListener);
    }


    //输入模式
    public void setInputMode(int mode) {
        inputMode = mode;
        // Modes 1 and 0 differ only in the input type they set; the switch to the system keyboard
        // happens only when the field has focus and the in-app keyboard is showing.
        if (mode == 1) {
            editText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            if (editText.isFocused() && isKeyboardVisible()) {
                //显示系统软键盘并隐藏安全键盘
                showSoftInput2();
                hideKeyboard();
            }
        }
        else if (mode == 0) {
            editText.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            if (editText.isFocused() && isKeyboardVisible()) {
                //显示系统软键盘并隐藏安全键盘
                showSoftInput2();
                hideKeyboard();
            }
        }
        // 使用键盘，禁用系统软键盘
        else if(mode == 2) {
            // On API 10 and below, TYPE_NULL keeps the system keyboard away. Newer versions keep a
            // text input type and instead turn off showing the soft input on focus through
            // reflection, where a failure is only logged.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // Also tells the window to keep the system keyboard hidden when it gains focus.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                try {
                    Class<EditText> cls = EditText.class;
                    Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                    setShowSoftInputOnFocus.setAccessible(true);
                    setShowSoftInputOnFocus.invoke(editText, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // If the field already has focus, the system keyboard is dismissed and the in-app one
            // is shown at once; otherwise that waits for a touch.
            if (editText.isFocused()) {
                hideSoftInput();
                showKeyboard();
            }
        }
    }


    //设置最大长度
    public void setMaxLength(int max) {
        if (editText != null) {
            // Replaces any filters already on the field with this single length filter.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(max)});
        }
        maxLength = max;
    }

    /**
     * 动态显示键盘
     */
    public void showKeyboard() {
        if(isKeyboardVisible()) {
            return;
        }
        int visibility = keyboardContainer.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            keyboardContainer.setVisibility(View.VISIBLE);
            // 显示动画
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.baa_keyboard_in_anim);
            keyboardContainer.startAnimation(animation);
        }
    }

    /**
     * 动态隐藏键盘
     */
    public void hideKeyboard() {
        if(!isKeyboardVisible()) {
            return;
        }
        if (keyboardContainer.getVisibility() == View.VISIBLE) {
            // 隐藏动画
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.baa_keyboard_out_anim);
            keyboardContainer.startAnimation(animation);
            // INVISIBLE rather than GONE keeps the container's space in the layout, and the exit
            // animation is started before the visibility change.
            keyboardContainer.setVisibility(View.INVISIBLE);
        }
    }



    //显示系统软键盘(不影响自定义键盘)
    public void showSoftInput2() {
        // Works on whichever view has focus in the activity, not necessarily this helper's
        // EditText, and does nothing when no view has focus.
        View current =  activity.getCurrentFocus();
        if (current == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(current, InputMethodManager.SHOW_FORCED);
    }

    // 隐藏系统软键盘
    public void hideSoftInput() {
        View hideView = activity.getCurrentFocus();
        if (hideView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hideView.getWindowToken(), 0);
    }

    // 键盘是否可见
    public boolean isKeyboardVisible() {
        return  keyboardContainer.getVisibility() == View.VISIBLE;
    }

    public void onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts, so one tap causes one switch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (inputMode == 2) {
                if (!isKeyboardVisible()) {
                    showKeyboard();
                }
            }
            else if (inputMode != 2) {
                showSoftInput2();
                hideKeyboard();
            }
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (inputMode != 2) {//不是安全键盘模式，改变焦点不做处理
            return;
        }
        // Gaining focus dismisses the system keyboard but does not open the in-app one here; a
        // touch does that.
        if (hasFocus) {
            //获得焦点时隐藏系统软键盘
            hideSoftInput();
        } else {
            //失去焦点时隐藏安全键盘
            if (isKeyboardVisible())
                hideKeyboard();
        }
    }

    /**
     * 键盘按键监听，将按键内容写入输入框
     */
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();

            // The delete key removes one character before selectionStart and does nothing at position 0. A selected range is not removed as a
            // whole.
            if (primaryCode == Keyboard.KEYCODE_DELETE) {//删除按键
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else {// 插入文本到EditText中
                // The key's primaryCode is taken as a character code, so the keyboard XML must
                // give each key the code of the character it types. The text goes in at the
                // selection start, leaving any selected text in place.
                editable.insert(start, String.valueOf((char) primaryCode));
            }

        }
    };

}
