/*
 * Holds the shared logic of a four-digit PIN pad. It loads and decrypts any saved PIN, listens to
 * ten digit keys and a back key, lights one dot per digit, and calls onInputComplete when the
 * fourth digit arrives. input and storedPassword are protected for subclasses, and clearInput
 * resets the dots and the input for another try.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.CryptoUtils2;
import com.jalvotra.uiframe.BaseView;

/**
 * Four-digit PIN pad. Subclasses decide what happens in onInputComplete once four digits are
 * entered.
 */
public abstract class LocalPwd extends BaseView implements View.OnClickListener {
    protected ImageView[] dotViews;
    protected TextView[] digitViews;
    /**
     * Decrypted saved PIN, or null when AppFlags string 5 is empty.
     */
    protected String storedPassword;
    protected String input;
    protected TextView promptView;
    protected int maxLength;
    protected int digitCount;
    protected String pendingText;

    public LocalPwd(Context context) {
        super(context);
    }

    /**
     * Dots, input and count are reset together and must stay in step, because the next digit
     * lights dotViews[digitCount].
     */
    protected void clearInput() {
        for (ImageView dot : dotViews) {
            dot.setSelected(false);
        }
        input = "";
        digitCount = 0;
    }

    protected abstract void onInputComplete();

    @Override
    public int getLayoutResId() {
        return R.layout.local_pwd;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);

        promptView = (TextView) findViewById(R.id.tvPswPrompt);
        String pwd = AppFlags.getString(5);
        if (!CommonUtils.isEmpty(pwd)) {
            // The saved value is decrypted with CryptoUtils2's key, and the bytes become a String
            // using the platform default charset.
            storedPassword = new String(CryptoUtils2.decrypt(pwd.getBytes(), CryptoUtils2.getKey()));
        }

        dotViews = new ImageView[] {
                (ImageView) findViewById(R.id.ivPsw1),
                (ImageView) findViewById(R.id.ivPsw2),
                (ImageView) findViewById(R.id.ivPsw3),
                (ImageView) findViewById(R.id.ivPsw4) };
        // Order matters: indices 0 to 8 are keys 1 to 9, index 9 is 0, and index 10 is the back
        // key, which onClick handles separately.
        digitViews = new TextView[] { (TextView) findViewById(R.id.tv1),
                (TextView) findViewById(R.id.tv2),
                (TextView) findViewById(R.id.tv3),
                (TextView) findViewById(R.id.tv4),
                (TextView) findViewById(R.id.tv5),
                (TextView) findViewById(R.id.tv6),
                (TextView) findViewById(R.id.tv7),
                (TextView) findViewById(R.id.tv8),
                (TextView) findViewById(R.id.tv9),
                (TextView) findViewById(R.id.tv0),
                (TextView) findViewById(R.id.tvBack) };

        for (TextView digit : digitViews) {
            digit.setOnClickListener(this);
        }

        input = "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv1:
        case R.id.tv2:
        case R.id.tv3:
        case R.id.tv4:
        case R.id.tv5:
        case R.id.tv6:
        case R.id.tv7:
        case R.id.tv8:
        case R.id.tv9:
        case R.id.tv0:
            // Finds the pressed key's index. For example, tv3 is index 2, so "3" is appended and
            // the dot at the current count lights.
            for (int i = 0; i < digitViews.length; i++) {
                if (!v.equals(digitViews[i])) {
                    continue;
                }
                dotViews[digitCount].setSelected(true);
                // index 9 is the "0" key
                if (i == 9) {
                    input += 0;
                } else {
                    input += (i + 1);
                }
                digitCount++;
                // onInputComplete runs right after the fourth digit, with input holding all four.
                if (digitCount == 4) {
                    onInputComplete();
                }
                break;
            }
            break;

        case R.id.tvBack:
            // Back removes the last digit: "128" with count 3 becomes "12", and dot 2 turns off.
            // With nothing entered it does nothing.
            if (digitCount != 0) {
                digitCount--;
                dotViews[digitCount].setSelected(false);
                input = input.substring(0, digitCount);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void refresh() {
    }
}
