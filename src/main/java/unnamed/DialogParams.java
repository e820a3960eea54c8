package unnamed;

import android.content.Context;

/**
 * Settings that DialogBuilder collects for a DialogController.
 */
public class DialogParams {
    public int type;
    public Context context;
    public DialogContent content;
    public String title;
    public String buttonText;
    public int titleResId;
    public int buttonResId;
    public int width;
    public int height;
    public int gravity;
    public int padding;
    public int margin;
    public int style;
    public int offset;
    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    public int maxItems;
    public int maxLines;
    public int minItems;
    /** The option selected when the picker opens. */
    public int duration;
    public boolean cancelable = true;

    public DialogParams(int type) {
        this.type = type;
    }
}
