/*
 * Holds optional year, month, money and category filters and tests values against them. A null or
 * non-positive year or month means no filter for that field, and money matches any value whose
 * magnitude is at least the filter's. @Optional lets MessagePack accept any of the four fields
 * missing.
 */
package com.lanrovan.creditcardmgr.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.Optional;

import unnamed.FieldName;

/**
 * 筛选数据承载实体。
 * 
 */
@Message
public class FlowFilterInfo {

	@Index(0)
	@Optional
	@FieldName(name = "year")
	public Integer year;

	@Index(1)
	@Optional
	@FieldName(name = "month")
	public Integer month;

	@Index(2)
	@Optional
	@FieldName(name = "money")
	public Long money;

	@Index(3)
	@Optional
	@FieldName(name = "categoryId")
	public Integer categoryId;

	public void set(Integer value_year, Integer value_month, Long value_money,
			Integer value_categoryId) {
		year = value_year;
		month = value_month;
		money = value_money;
		categoryId = value_categoryId;
	}

	/**
	 * A money of 0 counts as no filter here, and the checks below agree, since a zero magnitude
	 * never exceeds any other.
	 */
	public boolean hasFilter() {
		return (year != null && year > 0)
				|| (month != null && month > 0)
				|| (money != null && money != 0)
				|| (categoryId!=null&&categoryId>0);
	}

	/**
	 * 标准通用筛选方式。
	 * 
	 * @param value_year
	 * @param value_month
	 * @param value_money
	 * @param value_categoryId
	 * @return
	 */
	public boolean filter(int value_year, int value_month, int value_money,
			int value_categoryId) {
		// Example: year 2015 with money -50 passes value_year 2015 and value_money 80, since 50 is
		// at most 80, but rejects value_money 30.
		return (year == null || year <= 0 || year == value_year)
				&& (month == null || month <= 0 || month == value_month)
				&& (money == null || Math.abs(money) <= Math.abs(value_money))
				&& (categoryId == null || categoryId <= 0 || categoryId == value_categoryId);
	}

	/**
	 * 单独的年筛选。
	 * 
	 * @param value
	 * @return
	 */
	public boolean filterYear(int value) {
		return year == null || year <= 0 || year == value;
	}

	/**
	 * 单独的月筛选。
	 * 
	 * @param value
	 * @return
	 */
	public boolean filterMonth(int value) {
		return month == null || month <= 0 || month == value;
	}

	/**
	 * 单独的金额筛选。
	 * 
	 * @param value
	 * @return
	 */
	public boolean filterMoney(long value) {
		return money == null || Math.abs(money) <= Math.abs(value);
	}

	// 筛选条件不超过3位时按父分类比较
	public boolean filterCategoryId(Integer value) {
		if (categoryId != null) {
			if (value == null) {
				return false;
			} else {
				// Example: filter 12 with value 12005 compares 12005/1000 = 12 and passes, and
				// value 12345678 gives 12345678/1000000 = 12 as well; unlike filter, a
				// non-positive categoryId still filters here.
				if (categoryId > 999) {
					return categoryId.equals(value);
				} else {
					int father = value <= 999999 ? value / 1000
							: value / 1000000;
					return categoryId == father;
				}
			}
		}
		return true;
	}
}
