/*
 * Shows a chart marker popup with the selected entry's value to two decimals in the layout's value
 * text view, tinted from a color resource and offset to sit centered above the selected point.
 */
package com.lanrovan.creditcardmgr.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.widget.charting.components.MarkerView;

import unnamed.ChartEntry;

/**
 * Custom implementation of the MarkerView.
 */
public class CustomChartMarkerView extends MarkerView {

    private TextView valueView;
    private long timestamp;
    private Context context;
    private int textColor;


    /**
     * The layout must contain a view with id value, which is looked up once here and reused on
     * every refresh; textColor is a color resource id, not a color.
     */
    public CustomChartMarkerView(Context context, int layoutResource,long timestamp,int textColor) {
        super(context, layoutResource);
        this.timestamp = timestamp;
        valueView = (TextView) findViewById(R.id.value);
        this.textColor = textColor;
        this.context = context;
    }

    @Override
    public void refreshContent(ChartEntry e, int dataSetIndex) {
        // Formatting uses the default locale, so 3.14159 shows as "3.14" or "3,14" depending on
        // the device.
        valueView.setText(String.format("%.2f", e.getValue()));
        valueView.setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * A marker 120 px wide gets an offset of -60.
     */
    @Override
    public int getXOffset() {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // this will cause the marker-view to be above the selected value
        return -getHeight() - 10;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        RelativeLayout rootCl = (RelativeLayout) findViewById(R.id.rl_item);
        super.draw(canvas, posX, posY);
    }
}
