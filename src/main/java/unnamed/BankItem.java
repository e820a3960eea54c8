package unnamed;

/**
 * A bank row of the manual-entry pages: name, icon resource and icon URL.
 */
public class BankItem {
    public String title;
    public int index;
    public String subtitle;
}
