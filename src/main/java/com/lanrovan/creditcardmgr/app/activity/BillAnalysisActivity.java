/*
 * Shows a spending analysis screen: a line chart of outgoing amounts per month, and a pie chart of
 * spending categories for one selected month. When the user is logged in, initialize requests the
 * monthly line data. Its success handler fills months and selectedMonth, then showLineChart
 * derives the vertical axis labels, draws the chart and loads pie data for the last month.
 * Clicking a chart point switches the selected month and draws its pie chart, either from
 * pieDataCache or after a new request. Every pie path indexes lineDataList and months by the same
 * position, so both must come from one response.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;
import com.lanrovan.creditcardmgr.ui.widget.chart.LineChart;
import com.lanrovan.creditcardmgr.ui.widget.chart.PieChart;
import com.lanrovan.creditcardmgr.vo.BarBean;
import com.lanrovan.creditcardmgr.vo.IcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.IcOgReportPieData;
import com.lanrovan.creditcardmgr.vo.ListData.ListIcOgReportLineData;
import com.lanrovan.creditcardmgr.vo.ListData.ListIcOgReportPieData;
import com.lanrovan.creditcardmgr.vo.PieViewItem;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.CollectionUtils;
import unnamed.ErrorHandler;
import unnamed.IntentHelper;
import unnamed.LoadingDialogHelper;
import unnamed.OnPointClickListener;
import unnamed.PieDataSorter;
import unnamed.StringUtils2;
import unnamed.UserManager;
import unnamed.ViewUtil;

public class BillAnalysisActivity extends BaseActivity {

    /**
     * chartContainer and emptyView are toggled as a pair: after monthly data arrives emptyView is
     * shown and chartContainer hidden, while a failed, empty or logged-out load shows
     * chartContainer instead.
     */
    View chartContainer;
    View emptyView;

    /**
     * pieLoadingView takes the pie chart's place when the selected month has no category data or
     * its request failed.
     */
    ImageView pieLoadingView;

    private View placeholderView;
    private LineChart lineChart;

    TextView monthLabel;
    PieChart pieChart;

    /**
     * 折线图数据
     */
    List<IcOgReportLineData> lineDataList;
    /**
     * 折线图月份
     */
    int[] months;
    /**
     * 当前选择月份
     */
    int selectedMonth;

    /**
     * 饼状图数据缓存
     */
    SparseArray<List<IcOgReportPieData>> pieDataCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_analysis);
        initialize();
    }

        public boolean hasBackNavigation() {
        return true;
    }

    public void initialize() {
        bindViews();
        setupToolbar();

        // Without a logged-in user no request is made and the cache stays null; the chart point
        // listener that reads the cache is only installed from the request's success path.
        if (UserManager.getInstance().isLoggedIn()) {
            // 显示加载对话框
            LoadingDialogHelper.showLoading(this);

            // 先初始化缓存，再请求数据填充
            pieDataCache = new SparseArray<>();

            // 请求折线图数据
            requestLineData();
        } else {
            ViewUtil.hide(emptyView);
            ViewUtil.show(chartContainer);
        }
    }

    private void bindViews() {
        chartContainer = findViewById(R.id.chart_container);
        emptyView = findViewById(R.id.empty_view);
        pieLoadingView = (ImageView) findViewById(R.id.pie_loading);
        placeholderView = findViewById(R.id.layout_placeholder);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        monthLabel = (CTextView) findViewById(R.id.month_label);
        pieChart = (PieChart) findViewById(R.id.pie_chart);
    }

    /**
     * 根据最大消费额计算纵轴刻度（从大到小）
     */
    private List<String> buildLimitLabels() {
        // Candidate leading digits for the top of the axis; each is scaled by ten per extra digit
        // of the largest amount, but only up to the first candidate that reaches it.
        int[] tempNum = new int[]{1, 2, 5, 8};

        List<String> labelValue = new ArrayList<>();
        // Amounts are compared as floats but stored truncated, and since maxNum starts at 0 it
        // never becomes negative.
        int maxNum = 0;
        for (int i = 0; i < lineDataList.size(); i++) {
            IcOgReportLineData data = lineDataList.get(i);
            if (maxNum < (Float.valueOf(data.getOutgoingAmount()))) {
                maxNum = Float.valueOf(data.getOutgoingAmount()).intValue();
            }
        }
        String strMax = String.valueOf(maxNum);
        int perNum = strMax.length() - 1;

        int index = 0;
        // A zero maximum skips the search, leaving index 0 and tempNum[0] at 1.
        if (Integer.valueOf(strMax.substring(0, 1)) != 0) {
            for (int i = 0; i < tempNum.length; i++) {
                for (int j = 0; j < perNum; j++) {
                    tempNum[i] = tempNum[i] * 10;
                }
                index = i;
                // Example: 3456 has perNum 3; it exceeds 1000 and 2000 and stops at 5000, giving
                // labels 5000, 3750, 2500, 1250, 0.
                if (maxNum > tempNum[i]) {
                    continue;
                } else {
                    break;
                }
            }
        }
        // Example: 9000 passes every candidate (1000, 2000, 5000, 8000), so the top becomes 10000
        // with a step of 2500.
        if (tempNum[index] < maxNum) {
            tempNum[0] *= 10;
            index = 0;
        }


        maxNum = maxNum > 0 ? tempNum[index] : maxNum;
        int perLevel = maxNum / 4;

        // Small ranges use a fixed step, so the top label can exceed the rounded maximum: 30
        // rounds to 50 but gets labels 100, 75, 50, 25, 0, and a zero maximum gets 4, 3, 2, 1, 0.
        if (maxNum < 100) {
            perLevel = maxNum < 4 ? 1 : 25;
        }

        // Always five labels; the first is the axis maximum that showLineChart reads.
        for (int i = 4; i >= 0; i--) {
            labelValue.add(String.valueOf(perLevel * i));
        }
        return labelValue;
    }

    /**
     * 获取折线图消费数据
     *
     * @return 折线图消费数据
     */
    private List<BarBean> buildBarData() {
        List<BarBean> list = new ArrayList<>();
        for (int i = 0; i < months.length; i++) {
            // Each bar takes the month number plus the 月 suffix as its label, and the amount at
            // the same position in lineDataList as its value.
            list.add(new BarBean(months[i] + "月", Float.valueOf(lineDataList.get(i).getOutgoingAmount())));
        }
        return list;
    }

    private void setupToolbar() {
        getNavigator().setLeftItem(R.id.view_toolbar, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.app_name, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
    }

    /**
     * 请求折线图数据
     */
    private void requestLineData() {
        ApiClient2.getInstance(this).requestIcOgReportLineData(new Response.Listener<ListIcOgReportLineData>() {
            @Override
            public void onResponse(ListIcOgReportLineData response) {
                // The dialog shown by initialize is dismissed before the data is checked, so it
                // closes on both the empty and non-empty outcomes.
                LoadingDialogHelper.dismissLoading(BillAnalysisActivity.this);

                lineDataList = response.getList();
                if (!CollectionUtils.isEmpty(lineDataList)) {
                    // 初始化本页各项数据
                    selectedMonth = 0;

                    // 当前年月，以及所有月份
                    months = new int[lineDataList.size()];
                    for (int i = 0; i < lineDataList.size(); i++) {
                        months[i] = lineDataList.get(i).getMonth();
                    }
                    // The last entry becomes the initial selection; showLineChart then loads the
                    // pie data for that same last index.
                    selectedMonth = months[months.length - 1];
                    monthLabel.setText(IntentHelper.getString(R.string.header_month, selectedMonth));

                    ViewUtil.show(emptyView);
                    ViewUtil.hide(chartContainer);
                    // 初始化折线图视图
                    showLineChart();
                } else {
                    ViewUtil.hide(emptyView);
                    ViewUtil.show(chartContainer);
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                ErrorHandler.handle(BillAnalysisActivity.this, error);

                ViewUtil.hide(emptyView);
                ViewUtil.show(chartContainer);
                LoadingDialogHelper.dismissLoading(BillAnalysisActivity.this);
            }
        });
    }

    /**
     * 显示折线图
     */
    final void showLineChart() {
        List<String> limitData = buildLimitLabels();

        // 纵轴最大刻度
        int max = 0;
        if (!CollectionUtils.isEmpty(limitData)) {
            // The first label is the axis maximum because buildLimitLabels lists them in
            // descending order; with no spending it is 4, so the pie request still happens.
            int maxConsume = Integer.valueOf(limitData.get(0));
            max = 0 >= maxConsume ? 0 : maxConsume;
        }

        // 纵轴最大刻度为0时不请求饼状图数据
        if (Math.abs(max) > 0) {
            ViewUtil.hide(chartContainer);
            ViewUtil.show(emptyView);

            // 请求饼状图数据
            loadPieData(months.length - 1);
        } else {
            ViewUtil.show(chartContainer);
            ViewUtil.hide(emptyView);
        }

        // 设置折线图数据
        lineChart.setLimitData(limitData);
        lineChart.setConsumeData(buildBarData());
        // Point clicks arrive with a position into months; clicking the month already selected
        // does nothing.
        lineChart.setOnPointClickListene(new OnPointClickListener() {
            @Override
            public void onPointClick(int index) {
                if (months[index] != selectedMonth) {
                    selectedMonth = months[index];

                    // pieDataCache is keyed by this position, not by the month number, matching
                    // the position loadPieData stores under.
                    if (pieDataCache.get(index) == null) {
                        loadPieData(index);
                    } else {
                        showPieChart(index);
                    }
                }
            }
        });
    }

    /**
     * 请求饼状图数据
     */
    final void loadPieData(final int index) {
        final IcOgReportLineData data = lineDataList.get(index);

        // 更新月份文字并显示加载对话框
        monthLabel.setText(IntentHelper.getString(R.string.header_month, months[index]));
        LoadingDialogHelper.showLoading(this);
        // The placeholder is hidden while the request runs; the outcome shows either the pie or
        // the placeholder again.
        ViewUtil.hide(pieLoadingView);

        // 请求饼状图数据
        ApiClient2.getInstance(this).requestIcOgReportPieData(data.getYearMonth(), new Response.Listener<ListIcOgReportPieData>() {
            // The position is held by the listener so the response is cached and drawn under the
            // month that was requested, even if selectedMonth has changed meanwhile.
            private final int position = index;

            @Override
            public void onResponse(ListIcOgReportPieData response) {
                ArrayList<IcOgReportPieData> pieList = response.getList();

                if (CollectionUtils.isEmpty(pieList)) {
                    // 数据为空时，构造空数据，并放入缓存，以免请求空数据
                    pieList = new ArrayList<>();
                }
                pieDataCache.put(position, pieList);
                showPieChart(position);
                LoadingDialogHelper.dismissLoading(BillAnalysisActivity.this);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                ErrorHandler.handle(BillAnalysisActivity.this, error);
                // Nothing is cached on failure, so returning to this point after selecting another
                // month sends the request again.
                ViewUtil.hide(pieChart);
                ViewUtil.show(pieLoadingView);

                LoadingDialogHelper.dismissLoading(BillAnalysisActivity.this);
            }
        });
    }

    /**
     * 显示饼状图
     */
    final void showPieChart(int index) {
        List<PieViewItem> pieData = new ArrayList<>();
        List<IcOgReportPieData> data = pieDataCache.get(index);
        monthLabel.setText(IntentHelper.getString(R.string.header_month, months[index]));

        // The centre total comes from this month's line data, not from summing the categories.
        float total = Float.valueOf(lineDataList.get(index).getOutgoingAmount());
        // 饼状图，有数据
        if (!CollectionUtils.isEmpty(data)) {
            for (int j = 0; j < data.size(); j++) {
                PieViewItem item = new PieViewItem();
                item.mTypeName = data.get(j).getCatName();
                // Categories without a name get a fixed fallback label.
                if (StringUtils2.isNullOrEmpty(item.mTypeName)) {
                    item.mTypeName = "其他消费";
                }
                item.mTypeValue = Float.valueOf(data.get(j).getOutgoingAmount());
                pieData.add(item);
            }
            PieDataSorter.sort(pieData);
            pieChart.setData(pieData);
            pieChart.setCenterText(IntentHelper.getString(R.string.per_total_comsume, total),
                    IntentHelper.getString(R.string.pie_month, months[index]));
            ViewUtil.hide(pieLoadingView);
            ViewUtil.show(pieChart);
        } else {
            // With no categories the placeholder replaces the chart; the month label above was
            // still updated.
            ViewUtil.show(pieLoadingView);
            ViewUtil.hide(pieChart);
        }
    }

    @Override
    public boolean setItemTextColorRes(int id) {
        // A tap on the toolbar item leaves the screen via onBackPressed, and the call still falls
        // through to the parent implementation.
        if (id == R.id.view_toolbar) {
            onBackPressed();
        }
        return super.setItemTextColorRes(id);
    }
}
