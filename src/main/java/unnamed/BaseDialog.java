/*
 * Base dialog that can be cancelled with back but not by touching outside, and registers itself
 * with the hosting DialogHost when its context is one. It also carries a dialog type, NORMAL until
 * setType changes it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    private DialogStyles.DialogType type = DialogStyles.DialogType.NORMAL;

    public BaseDialog(Context context, int themeStyle) {
        super(context, themeStyle);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (context instanceof DialogHost) {
            ((DialogHost) context).addDialog(this);
        }
    }

    public DialogStyles.DialogType getType() {
        return type;
    }

    public void setType(DialogStyles.DialogType type) {
        this.type = type;
    }
}
