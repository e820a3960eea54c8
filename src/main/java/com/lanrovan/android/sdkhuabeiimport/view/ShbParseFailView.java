/*
 * Fixed result panel for a failed bill-image recognition: the layout is inflated into this
 * LinearLayout, and its title, subtitle and icon are set once in the constructor, with no later
 * updates.
 */
package com.lanrovan.android.sdkhuabeiimport.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdkhuabeilogin.R;

public class ShbParseFailView extends LinearLayout {

    public ShbParseFailView(Context context) {
        this(context, null);
    }

    public ShbParseFailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so creation from XML and from code inflate the same
     * layout; the two texts are hard-coded rather than read from string resources.
     */
    public ShbParseFailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View v = LayoutInflater.from(context).inflate(R.layout.shb_view_import_failed, this, true);

        final TextView textView = v.findViewById(R.id.shb_import_result_top_title);
        final TextView secondtext = v.findViewById(R.id.shb_import_result_top_second_title);
        final ImageView imgView = v.findViewById(R.id.shb_import_result_top_iv);
        textView.setText("未能识别账单图片");
        secondtext.setText("1.非系统默认字体可能导致识别失败; 2.请确保您的截图含有以下清晰信息");
        imgView.setImageResource(R.drawable.shb_import_fail_result);
    }
}
