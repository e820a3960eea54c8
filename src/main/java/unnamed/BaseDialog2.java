package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog subclass whose only constructor is protected, so it is created only through subclasses.
 */
public class BaseDialog2 extends Dialog {

    protected BaseDialog2(Context context) {
        super(context);
    }

}
