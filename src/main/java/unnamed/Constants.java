package unnamed;

public class Constants {

    /**
     * Request code of the bank import progress page opened from the online-bank login.
     */
    public static final int RB_BANK_ACCRESS = 1001;

    /**
     * Private constructor, so no instances can be created from outside this class.
     */
    private Constants() {
    }

}
