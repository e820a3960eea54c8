package unnamed;

/**
 * Checks of the hand-entered credit guard form.
 */
public final class Validators {
    private Validators() {
    }

    /** A card number is 12 to 19 digits. */
    public static boolean isValidCardNum(String cardNum) {
        return cardNum != null && cardNum.matches("\\d{12,19}");
    }

    /** An amount above zero with at most two decimals. */
    public static boolean isValidMoney(String money) {
        return money != null && money.matches("\\d+(\\.\\d{1,2})?") && MoneyParser.parseMoney(money) > 0;
    }
}
