/*
 * Turns monthly CashFlowStatistics into bar data: extract parses each month's income and spending,
 * feeds nonzero amounts to a ValueStatistics, and divides every value by one common maximum. When
 * deviation over mean exceeds 1.5, nonzero values first pass through convertBlood and the maximum
 * is taken over the converted values. The list is sorted before it is returned.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ValueStatistics;

public class FlowArticlebloodUIData extends FlowUIData {

	public float inPercent;// 收入比率
	public float outPercent;// 支出比率

	public float inMoney;// 收入金额
	public float outMoney;// 支出金额

	// 血气因子
	private float inCoefficient;
	private float outCoefficient;

	/**
	 * 由现金流统计生成每月的收支比率数据
	 * 
	 * @param data
	 * @return
	 */
	public static List<FlowArticlebloodUIData> extract(
			List<CashFlowStatistics> data) {

		// A null input returns null rather than an empty list.
		List<FlowArticlebloodUIData> list = null;
		if (data == null) {
			return list;
		}
		// 创建结果集
		list = new ArrayList<FlowArticlebloodUIData>();
		// 均值统计
		ValueStatistics statistics = new ValueStatistics();
		// 最大值统计
		float maxEveryMax = 0;

		// 是否激活虚拟值校准
		boolean fakeMax = false;

		// 循环体
		for (CashFlowStatistics cfs : data) {
			if (cfs == null) {
				continue;
			}
			FlowArticlebloodUIData fabui = new FlowArticlebloodUIData();

			fabui.year = cfs.getYear();
			fabui.month = cfs.getMonth();
			try {
				// A null or unparsable amount becomes 0 through the catch, and zeros are kept out
				// of the statistics below.
				fabui.inMoney = Float.parseFloat(cfs.getIncomingAmout());
			} catch (Exception e) {
				fabui.inMoney = 0;
			}

			try {
				fabui.outMoney = Float.parseFloat(cfs.getOutgoingAmout());
			} catch (Exception e) {
				fabui.outMoney = 0;
			}

			maxEveryMax = Math.max(maxEveryMax,
					Math.max(fabui.inMoney, fabui.outMoney));
			if (fabui.inMoney != 0) {
				statistics.add(fabui.inMoney);
			}

			if (fabui.outMoney != 0) {
				statistics.add(fabui.outMoney);
			}

			list.add(fabui);
		}

		// 标准差与均值之比
		float v = statistics.deviation() / statistics.mean();

		// 比值超过1.5时激活校准
		if (v > 1.5f) {
			fakeMax = true;
		}

		// 校准公式 iblx = (x-u)/sx + 4 + (x-max)/(max-min) * 2
		// 以最小值的校准结果作为偏移量
		float minBlood = convertBlood(statistics, statistics.min(), 0.2f);

		// 如果激活虚拟曲线
		if (fakeMax) {
			// Float.MIN_VALUE is the smallest positive float, so the maximum is rebuilt from
			// converted values only and the raw maximum found above is discarded.
			maxEveryMax = Float.MIN_VALUE;
		}

		for (FlowArticlebloodUIData d : list) {
			d.inCoefficient = d.inMoney;
			d.outCoefficient = d.outMoney;
			// 如果不激活使用原始值
			if (fakeMax) {
				if (d.inCoefficient != 0) {
					d.inCoefficient = convertBlood(statistics, d.inCoefficient,
							minBlood);
				}

				if (d.outCoefficient != 0) {
					d.outCoefficient = convertBlood(statistics,
							d.outCoefficient, minBlood);
				}

				maxEveryMax = Math.max(maxEveryMax,
						Math.max(d.inCoefficient, d.outCoefficient));

			}

		}

		// Guards the division below; when every amount is zero, all percents come out 0.
		if (maxEveryMax == 0) {
			maxEveryMax = 1;
		}

		for (FlowArticlebloodUIData d : list) {
			d.inPercent = d.inCoefficient / maxEveryMax;
			d.outPercent = d.outCoefficient / maxEveryMax;
		}

		// 排序
		Collections.sort(list);

		return list;
	}

	/**
	 * 根据统计信息和原始值计算校准之后的结果
	 * 
	 * @param vs
	 * @param x
	 * @param minBlood
	 * @return
	 */
	private static float convertBlood(ValueStatistics vs, float x,
			float minBlood) {
		// Since minBlood is this formula applied to min with offset 0.2, subtracting it maps the
		// smallest amount to exactly 0.2, and larger amounts land above it while deviation is
		// positive and max exceeds min.
		return ((x - vs.mean()) / vs.deviation() + 4 + (x - vs.max())
				/ (vs.max() - vs.min()) * 2 - minBlood);
	}
}
