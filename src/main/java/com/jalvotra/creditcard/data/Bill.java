package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.utils.BillDate;

import java.util.List;

/**
 * A monthly statement of a card (table TBF, bill date in can), dates in seconds; its amounts per
 * currency are BillInfos.
 */
@DbHelper.Table("TBF")
public class Bill extends DbHelper {
    private long cardId;
    @Col("can")
    private long billDate;
    private long repayDate;

    public Bill() {
    }

    public Bill(long cardId, long billDate, long repayDate) {
        this.cardId = cardId;
        this.billDate = billDate;
        this.repayDate = repayDate;
    }

    public long getCardId() {
        return cardId;
    }

    public long getBillDate() {
        return billDate;
    }

    public long getRepayDate() {
        return repayDate;
    }

    public int getYear() {
        return new BillDate(billDate * 1000L).year;
    }

    public int getMonth() {
        return new BillDate(billDate * 1000L).month;
    }

    /** The statement's amounts, one per currency. */
    public List getBillInfos() {
        return query(BillInfo.class, "billId = ?", new String[] { String.valueOf(id) });
    }

    /** An entry of the bill page's filter: all cards (type -1), one number (0) or one currency (1). */
    public static class BillSelectorItem implements android.os.Parcelable {
        public final int type;
        public final long id;
        public final String name;

        public BillSelectorItem(int type, long id, String name) {
            this.type = type;
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel out, int flags) {
            out.writeInt(type);
            out.writeLong(id);
            out.writeString(name);
        }

        public static final Creator<BillSelectorItem> CREATOR = new Creator<BillSelectorItem>() {
            @Override
            public BillSelectorItem createFromParcel(android.os.Parcel in) {
                return new BillSelectorItem(in.readInt(), in.readLong(), in.readString());
            }

            @Override
            public BillSelectorItem[] newArray(int size) {
                return new BillSelectorItem[size];
            }
        };
    }
}
