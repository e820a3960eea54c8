package unnamed;

/**
 * Colour theme of a card page: by import type (online bank blue, mail green, hand entry yellow,
 * others red) or by bank.
 */
public final class ImportTypes {
    private ImportTypes() {
    }

    public enum ImportType {
        BULE, GREEN, YELLOW, RED
    }

    public static ImportType fromCode(int importType) {
        switch (importType) {
            case 0:
                return ImportType.BULE;
            case 1:
                return ImportType.GREEN;
            case 2:
                return ImportType.YELLOW;
            default:
                return ImportType.RED;
        }
    }

    public static ImportType fromValue(int type) {
        return fromCode(type);
    }

    /** Banks take the four themes in turn by id. */
    public static ImportType getByBankId(long bankId) {
        return ImportType.values()[(int) (Math.abs(bankId) % ImportType.values().length)];
    }
}
