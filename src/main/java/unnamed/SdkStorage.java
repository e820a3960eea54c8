package unnamed;

/**
 * What the host asks the choose-account screen to show; a null value leaves the screen's own
 * choice in place.
 */
public class SdkStorage {
    public Boolean showEmail;
    public Boolean onlyBank;
    public Boolean onlyBroker;
    public Boolean showProvidentFund;
}
