package unnamed;

import android.content.Context;

/**
 * Concrete subclass of BaseDialog2 that only passes its context on.
 */
public class AppDialog extends BaseDialog2 {
    public AppDialog(Context context) {
        super(context);
    }
}
