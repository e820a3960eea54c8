package com.lanrovan.finance.position.models;

import java.util.List;

/** The user's assets: totals, the balance and the products held. */
public class UserPositions {
    public String totalAsset;
    public String totalIncome;
    public String amountBalance;
    /** The service has finished syncing the positions with the fund houses. */
    public Boolean syncStatus;
    /** The figures are complete. */
    public Boolean dataStatus;
    public String exceptionTips;
    public List<Position> positions;

    /** One product held. */
    public static class Position {
        public String code;
        public String name;
        public String amount;
        public String income;
    }
}
