package unnamed;

import java.math.BigDecimal;

public final class MoneyParser {
    private MoneyParser() {
    }

    /** A yuan amount as typed, in fen. */
    public static long parseMoney(String money) {
        return new BigDecimal(money.trim()).movePointRight(2).longValue();
    }
}
