package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

/**
 * Text view that shrinks its font until the text fits the width, never starting above the size it
 * was created with.
 */
public class AutoAdjustTextView extends TextView {
	
	private float minTextSize;	// the minimum font size
	private float originalTextSize;	// the original font size	
	private TextPaint paint;
	private Resources resources;

	private float shadowRadius;			//阴影半径
	private float shadowDx;				//阴影X坐标偏移
	
	public AutoAdjustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@Override
	public void setShadowLayer(float radius, float dx, float dy, int color) {
		super.setShadowLayer(radius, dx, dy, color);
		shadowRadius = radius;
		shadowDx = dx;
	}
	
	private void init() {
		resources = getContext().getResources();
		minTextSize = resources.getDimension(R.dimen.text_17);

		originalTextSize = getTextSize();

	}

	// Attempts to resize the text to fit the specified width
	private void fitText(String text, int viewWidth) {
		if (viewWidth <= 0)
			return;
		if (text == null || text.length() <= 0)
			return;
		// Nothing to shrink when the starting size is already at or below the floor.
		if (originalTextSize <= minTextSize) {
			return;
		}
		if (paint == null)
			paint = new TextPaint(getPaint());
		// Max width for the text to take
		int availableWidth = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
		//如果存在阴影宽度
		if(isPaddingOffsetRequired()){
			// The shadow can spill past both edges, so twice radius plus dx is reserved from the
			// width.
			availableWidth -= (shadowRadius + shadowDx) * 2;
		}
		//逐渐降低字体
		float lowerLimit = minTextSize;
		float upperLimit = originalTextSize;
		float adjustedTextSize;// Text size to adjust to in this iteration
		float cutCount = 1;// Number by which to cutdown text size
		adjustedTextSize = upperLimit;
		// Steps down one pixel at a time from the original size. For example, 48px with a 34px
		// floor tries 48, 47, 46 and stops at the first size that fits.
		while (adjustedTextSize >= lowerLimit) {
			paint.setTextSize(adjustedTextSize);
			if (paint.measureText(text) <= availableWidth)
				break;
			adjustedTextSize -= cutCount;
		}
		if (adjustedTextSize < lowerLimit)
			adjustedTextSize = lowerLimit;
		// The paint works in pixels but setTextSize(float) takes sp. For example, 45px at
		// scaledDensity 3.0 gives 15sp.
		setTextSize(adjustedTextSize/resources.getDisplayMetrics().scaledDensity);//设置为该sp值
	}

	// When text is changed, resize text to fit
	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {	
		super.onTextChanged(text, start, before, after);
		fitText(text.toString(), getWidth());
	}

	// If the text view size changed, fit the text to the available space
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change can change the fit.
		if (w != oldw) {
			fitText(getText().toString(), w);
		}
	}
}
