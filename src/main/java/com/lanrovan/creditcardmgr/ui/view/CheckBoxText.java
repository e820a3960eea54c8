/*
 * A RelativeLayout that inflates a checkbox with two text views and shows exactly one of them:
 * not_return_text while checked, has_return_text while unchecked. The initial state comes from the
 * first CheckBoxText attribute and defaults to checked. User toggles go to an optional
 * CheckedChangeListener before the texts are updated.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lanrovan.creditcardmgr.R;

public class CheckBoxText extends RelativeLayout{

    private CheckBox checkBox;
    private View notReturnText;
    private View hasReturnText;

    public CheckBoxText(Context context) {
        this(context, null);
    }

    public CheckBoxText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.checkbox_text_layout, this);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        notReturnText = findViewById(R.id.not_return_text);
        hasReturnText = findViewById(R.id.has_return_text);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxText);
        boolean defCheck = ta.getBoolean(0, true);
        ta.recycle();

        // Runs before the checkbox listener is attached, so the initial state reaches no listener.
        updateChecked(defCheck);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(changeListener != null){
                    changeListener.onCheckedChanged2(isChecked);
                }
                // The setChecked inside passes the value the box already has, so CompoundButton
                // does not fire this listener again.
                updateChecked(isChecked);
            }
        });
    }

    private void updateChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
        notReturnText.setVisibility(isChecked ? VISIBLE : GONE);
        hasReturnText.setVisibility(!isChecked ? VISIBLE : GONE);
    }

    public void setChecked(boolean isChecked){
        // When the state actually changes, checkBox.setChecked fires the checkbox listener above,
        // so a CheckedChangeListener also hears changes made from code.
        updateChecked(isChecked);
    }

    public interface CheckedChangeListener{
        void onCheckedChanged2(boolean isChecked);
    }

    private CheckedChangeListener changeListener;

    public void setOnCheckedChangeListener(CheckedChangeListener listener){
        this.changeListener = listener;
    }
}
