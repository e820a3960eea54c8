/*
 * Dialog base that lets the back key cancel, but not a touch outside the window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog3 extends Dialog {

    public BaseDialog3(Context context, int theme) {
        super(context, theme);
        setCancelable(true);
        setCanceledOnTouchOutside(false);    //在dialog的之外触屏是否取消dialog
    }
}
