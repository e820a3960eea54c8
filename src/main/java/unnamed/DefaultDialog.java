/*
 * Concrete BaseDialog that only forwards the context and a theme style.
 */
package unnamed;

import android.content.Context;

public class DefaultDialog extends BaseDialog {
    public DefaultDialog(Context context, int themeStyle) {
        super(context, themeStyle);
    }
}
