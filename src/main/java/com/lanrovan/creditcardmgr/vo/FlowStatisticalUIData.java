/*
 * Adds outflow and inflow totals and a list of column data to FlowUIData.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.List;

import unnamed.ColumnData;

public class FlowStatisticalUIData extends FlowUIData
{
    public long outflow;

    public long inflow;

    public List<ColumnData> groups;

}
