package unnamed;

import android.app.Dialog;

/**
 * Dialog subclass whose only constructor is protected, so it is created only through subclasses.
 */
public class BaseDialog2 extends Dialog {

    protected BaseDialog2() {
        super(null);
    }

}
