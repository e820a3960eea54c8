package unnamed;

/**
 * Ids of the bindable variables and properties of the import layouts. 0 stands for every
 * property of an object.
 */
public class BindingIds {
    public static final int _all = 0;
    public static final int all = _all;
    public static final int bank = 1;
    public static final int bankItem = 2;
    public static final int bill = 3;
    public static final int billDate = 4;
    public static final int cardBillForm = 5;
    public static final int cardNo = 6;
    public static final int creditLimit = 7;
    public static final int data = 8;
    public static final int holder = 9;
    public static final int item = 10;
    public static final int repayDate = 11;
    public static final int status = 12;
    public static final int subtitle = 13;
    public static final int tag = 14;
    public static final int title = 15;
    public static final int value = 16;
    public static final int hint = 17;
    public static final int viewModel = 18;
    public static final int visible = 19;
}
