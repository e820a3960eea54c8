/*
 * A MessagePack and Java-serializable model of a withdrawable coupon amount and the last draw
 * time. The time is kept as a string and converted to epoch milliseconds when read.
 */
package com.lanrovan.creditcardmgr.vo;

import java.io.Serializable;
import java.sql.Timestamp;

import org.msgpack.annotation.Message;

@Message
public class CardCouponModel implements Serializable {

    /**
     * 可提现优惠券金额
     */
    private int avaliableAmount;

    /**
     * 最近领取时间
     */
    private String recentDrawTime;

    public int getAvaliableAmount() {
        return avaliableAmount;
    }

    public void setAvaliableAmount(int avalibaleAmount) {
        this.avaliableAmount = avalibaleAmount;
    }

    /**
     * Returns 0 when the stored string is null or not a JDBC timestamp.
     */
    public long getRecentDrawTime() {
        return Date2TimeStamp(recentDrawTime);
    }

    public void setRecentDrawTime(String recentDrawTime) {
        this.recentDrawTime = recentDrawTime;
    }

    /**
     * Timestamp.valueOf expects yyyy-[m]m-[d]d hh:mm:ss[.f...] and reads it in the default time
     * zone; any exception, including one from null, gives 0.
     */
    public long Date2TimeStamp(String date_str) {
        try {
            return Timestamp.valueOf(date_str).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

}
