/*
 * Inflates the verification reminder layout into this LinearLayout and wires its close button. A
 * tap on close hides only the inner reminder layout found by id, so this container itself stays
 * visible.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;

public class RemindVerifyCodeView extends LinearLayout {
    private LayoutInflater inflater;
    private View remindLayout;
    private View closeButton;

    public RemindVerifyCodeView(Context context) {
        this(context, null);
    }

    public RemindVerifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemindVerifyCodeView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater =
                (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating must come before initViews, because both findViewById lookups there search the
        // children that this call adds.
        inflater.inflate(R.layout.item_verification_remind, this);
        initViews();
    }

    private void initViews() {
        remindLayout = findViewById(R.id.verification_remind_ly);
        closeButton = findViewById(R.id.close_remind);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                remindLayout.setVisibility(View.GONE);
            }
        });
    }
}
