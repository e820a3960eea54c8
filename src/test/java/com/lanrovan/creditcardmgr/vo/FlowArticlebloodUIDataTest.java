package com.lanrovan.creditcardmgr.vo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The cash-flow bars: each month's share of the largest amount, newest month first. */
public class FlowArticlebloodUIDataTest {

    private static CashFlowStatistics month(int m, String in, String out) {
        CashFlowStatistics s = new CashFlowStatistics();
        s.setYear(2026);
        s.setMonth(m);
        s.setIncomingAmout(in);
        s.setOutgoingAmout(out);
        return s;
    }

    @Test
    public void barsAreSharesOfTheLargestAmount() {
        List<FlowArticlebloodUIData> bars = FlowArticlebloodUIData.extract(
                Arrays.asList(month(3, "100", "200"), month(4, "0", "400")));
        assertEquals(4, bars.get(0).month);
        assertEquals(1f, bars.get(0).outPercent, 1e-6);
        assertEquals(0f, bars.get(0).inPercent, 1e-6);
        assertEquals(0.5f, bars.get(1).outPercent, 1e-6);
        assertEquals(0.25f, bars.get(1).inPercent, 1e-6);
    }
}
