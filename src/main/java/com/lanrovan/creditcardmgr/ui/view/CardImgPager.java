/*
 * Draws one card's monthly outgoing amounts as a white smoothed line chart, tinted with the card's
 * background color. setData stores the amounts and month numbers, then setupChart sets up axes and
 * touch behaviour. buildChartData shifts each amount upward by a shared offset, setChartOffset
 * picks the vertical padding, and drawChart builds the data set, attaches the marker and
 * highlights the last point. The chart is created in the constructor but added to the layout only
 * by setData, which first removes any earlier child. Only the card constructor sets context, which
 * setupChart and drawChart read.
 */
package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.widget.CustomChartMarkerView;
import com.lanrovan.creditcardmgr.ui.widget.charting.charts.LineChart;
import com.lanrovan.creditcardmgr.vo.BarBean;
import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartEntry;
import unnamed.ChartXAxis;
import unnamed.ChartXAxisPosition;
import unnamed.DensityUtil;
import unnamed.LineChartData;
import unnamed.LineChartDataSet;

public class CardImgPager extends LinearLayout {

	private LineChart chart;
	private Context context;
	private List<IcOgReportLineData> data;
	private int[] monthValues;
	private Long cardId;
	public int lineColor;

	public CardImgPager(Context context) {
		this(context, null);
	}

	public CardImgPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardImgPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The 70dp bottom margin keeps space below the chart.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 70));
		chart = new LineChart(context, attrs);
		chart.setLayoutParams(lp);
	}

	/**
	 * lineColor holds a color resource id and is resolved with getColor only when the chart is
	 * drawn.
	 */
	public CardImgPager(Long cardId, Context context, int background) {
		this(context, null);
		this.cardId = cardId;
		this.context = context;
		// Backgrounds 1 to 4 map to card_bg_2 to card_bg_5. Any other value falls back to card_bg_2,
		// so drawChart always passes a valid color resource to getColor.
		if (background == 3) {
			this.lineColor = R.color.card_bg_4;
		} else if (background == 2) {
			this.lineColor = R.color.card_bg_3;
		} else if (background == 1) {
			this.lineColor = R.color.card_bg_2;
		} else if (background == 4) {
			this.lineColor = R.color.card_bg_5;
		} else {
			this.lineColor = R.color.card_bg_2;
		}
	}

	/**
	 * setupChart runs before the chart is added, so the view appears already configured.
	 */
	public void setData(List<IcOgReportLineData> datas, int[] months) {
		this.data = datas;
		monthValues = months;
		setupChart();
		this.removeAllViews();
		this.addView(chart);
	}

	private void setupChart() {
		chart.setDrawGridBackground(false);
		// no description text
		chart.setDescription("");
		chart.setMaxVisibleValueCount(8);
		// scaling can not be done
		chart.setScaleEnabled(false);

		chart.getAxisRight().setEnabled(false); // 禁止绘制右边 y 轴
		chart.getAxisLeft().setEnabled(false); // 禁止绘制左边y轴

		chart.setDragEnabled(false);
		chart.setDoubleTapToZoomEnabled(false);
		chart.setExtraLeftOffset(30); // 距chart左边的距离
		chart.setExtraRightOffset(30); // 距chart右边的距离
		chart.getAnimator().setPhase(.9f);

		ChartXAxis xAxis = chart.getXAxis();
		xAxis.setLabelSpacing(0);
		xAxis.setDrawGridLines(false); // disable grid lines for x axis
		xAxis.setDrawAxisLine(false); // disable axis line for x axis
		// Month labels sit above the plotted line because both y axes are hidden.
		xAxis.setPosition(ChartXAxisPosition.TOP);
		xAxis.setTextSize(12f);
		xAxis.setTextColor(context.getResources().getColor(R.color.color_ffffff));

		buildChartData();

	}

	/**
	 * The raw amounts go into a fixed array of six slots. If there are fewer months, the unused
	 * slots stay 0 and still count in the max and min.
	 */
	private void buildChartData() {
		ArrayList<String> m = new ArrayList<String>();
		ArrayList<ChartEntry> yVals1 = new ArrayList<ChartEntry>();
		float[] vals = new float[6];
		for (int i = 0; i < getBarData().size(); i++) {
			m.add(getBarData().get(i).getMonth());
			vals[i] = getBarData().get(i).getConsumeNum();
		}
		// max and min both start at 0, so the range always includes zero even when every amount is
		// positive.
		long max = 0, min = 0;
		for (int i = 0; i < 6; i++) {
			max = Math.max(max, (long) vals[i]);
			min = Math.min(min, (long) vals[i]);
		}
		// offset = 100 - min + 20% of the range, which lifts the lowest point to at least 100.
		// Example: amounts 120, 300, 80, 0, 50, 200 give max 300, min 0 and offset 160, so 120 is
		// plotted at 280. A refund of -40 with the same max gives offset 100 + 40 + 68 = 208.
		long offset = (long) (100 - min + (max - min) * 0.2);
		for (int k = 0; k < getBarData().size(); k++) {
			// The plotted y is truncated to a whole number, for example 120.9 becomes 120. The
			// unshifted amount is kept as the entry data.
			ChartEntry et = new ChartEntry(((long) vals[k] + offset), k);
			et.setData(vals[k]);
			yVals1.add(et);
		}

		setChartOffset(true, vals);
		chart.setTouchEnabled(true);

		// The chart is drawn without animation, with touch and markers on.
		drawChart(m, yVals1, offset, false, true);
	}

	private void drawChart(ArrayList<String> m, ArrayList<ChartEntry> yVals1,
			long offset, boolean ifAnim, final boolean ifTouch) {
		LineChartDataSet set1 = new LineChartDataSet(yVals1, "");
		set1.setDrawCubic(true);
		set1.setCubicIntensity(0.2f);
		set1.setLineWidth(1.5f);
		set1.setCircleSize(3.0f);
		set1.setHighlightLineWidth(1.5f);
		set1.setColor(context.getResources()
				.getColor(R.color.color_ffffff));
		set1.setCircleColor(context.getResources()
				.getColor(R.color.color_ffffff));
		set1.setCircleHoleColor(context.getResources().getColor(lineColor)); // 圆环内部的颜色 ,不要和setCircleColor设置一样的颜色
		set1.setDrawValues(false);
		set1.setHighlightColor(context.getResources()
				.getColor(R.color.color_ffffff));
		set1.setValueTextColor(context.getResources()
				.getColor(R.color.color_ffffff));
		LineChartData data = new LineChartData(m, set1);

		chart.getLegend().setEnabled(false);
		chart.setData(data);
		// The marker gets the same offset that lifted the entries, along with the card's color.
		CustomChartMarkerView marker = new CustomChartMarkerView(context,
				R.layout.card_chart_marker, offset, lineColor);
		chart.setMarkerView(marker);
		chart.invalidate();
		if (ifAnim)
			chart.animateChart(1000);
		if (ifTouch) {
			chart.setDrawMarkerViews(true);
			chart.setHighlightEnabled(true);
			// Highlights x index 5, the sixth and last slot of the six-month layout, in the only
			// data set.
			chart.highlightValue(5, 0); // highlight value
										// selection
		} else {
			chart.setHighlightEnabled(false);
			chart.setDrawMarkerViews(false);
		}

	}

	/**
	 * When all values are equal (a flat line), the padding is a quarter of the chart height, for
	 * example 100 for a height of 400. Before layout the height is 0, so a fiftieth of the screen
	 * height is used instead. Any other case uses 8.
	 */
	private void setChartOffset(boolean ifFixedSize, float[] vals) {
		if (ifFixedSize) {

			boolean same = true;
			for (int i = 1; i < vals.length; i++) {
				if (vals[0] != vals[i]) {
					same = false;
					break;
				}
			}
			if (same) {
				int re = chart.getHeight();
				if (re > 0) {
					chart.setOffset(re / 4);
				} else {
					chart.setOffset(DensityUtil.screenHeight / 50);
				}
			} else {
				chart.setOffset(8);
			}
		} else {
			chart.setOffset(8);
		}
	}

	/**
	 * Builds a new list on every call, and buildChartData calls it inside its loops. Each month
	 * number gets a "月" suffix and is paired with that index's outgoing amount, converted with
	 * Float.valueOf.
	 */
	private List<BarBean> getBarData() {
		List<BarBean> data = new ArrayList<BarBean>();
		for (int i = 0; i < monthValues.length; i++) {
			data.add(new BarBean(String.valueOf(monthValues[i]) + "月",
					Float.valueOf(this.data.get(i).getOutgoingAmount())));
		}
		return data;
	}
}
