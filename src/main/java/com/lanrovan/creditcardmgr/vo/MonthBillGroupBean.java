/*
 * Holds one month's bill summary for MessagePack serialization. The @Index values, not the order
 * of fields in the source, fix each field's position in the packed data. Changing or reusing an
 * index therefore breaks reading data packed with the old layout.
 */
package com.lanrovan.creditcardmgr.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

@Message
public class MonthBillGroupBean {
    @Index(3)
    public String billEndDay;
    @Index(2)
    public String billStartDay;
    @Index(11)
    public String repayDay = "";
    @Index(12)
    public String minRepay = "";
    @Index(13)
    public String payment = "";
    @Index(0)
    public String month;
    @Index(10)
    public String secondAmount = "";
    @Index(1)
    public String year;
    @Index(4)
    public String amount = "";
    @Index(5)
    public boolean isNotOut = false;
    @Index(6)
    public String paymentDesc;
    @Index(7)
    public boolean isCurrentBill = false;
    @Index(8)
    public int id = 0;
    @Index(9)
    public boolean isLoading = false;
}
