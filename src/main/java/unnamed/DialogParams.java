package unnamed;

import android.content.Context;

/**
 * Settings that DialogBuilder collects for a DialogController.
 */
public class DialogParams {
    public int type;
    public Context context;
    public DialogContent listener;
    public String submitText;
    public String titleText;
    public int titleResId;
    public int buttonResId;
    public int maskColor;
    public int height;
    public int dividerColor;
    public int titleColor;
    public int submitTextSize;
    public int titleSize;
    public int offset;
    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    public int itemColor;
    public int textColorOut;
    public int textColorCenter;
    /** The option selected when the picker opens. */
    public int selectOption;
    public boolean cancelable = true;

    public DialogParams(int type) {
        this.type = type;
    }
}
