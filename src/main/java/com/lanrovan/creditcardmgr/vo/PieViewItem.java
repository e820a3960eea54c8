/*
 * Describes one pie-chart slice: its name, colour, summed value, start and sweep angles, ratio and
 * an order flag.
 */
package com.lanrovan.creditcardmgr.vo;

public class PieViewItem {
    public String mTypeName = "";
    public int mTypeColor = 0;
    public float mTypeValue = 0;//总额
    public float mStartAngle = 0;//扇形区域的起始角度
    public float mSweepAngle = 0;//扇形区域的旋转角度
    public int mRatio = 0;
    public int mOrder = 0;  // 业务角度定义的冲销标记位

    /**
     * Accumulates into the total, so adding 30 and then 12.5 gives 42.5.
     */
    public void addValue(float v) {
        mTypeValue += v;
    }
}
