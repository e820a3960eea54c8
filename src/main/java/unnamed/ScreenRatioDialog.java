/*
 * Base for dialogs that use the UIOSStyleDialog theme and size their window to four fifths of the
 * default display's width; subclasses supply the layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.lanrovan.sdk.ui.R;

public abstract class ScreenRatioDialog extends Dialog {

    public ScreenRatioDialog(Context context) {
        super(context, R.style.UIOSStyleDialog);

        // getLayoutId is called from this constructor, so subclass implementations run before
        // subclass fields are initialised and must not depend on them.
        setContentView(getLayoutId());

        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // For a display 1080 pixels wide this gives 864; the height attribute stays as it was.
        attr.width = (int) (dm.widthPixels * 4 / 5.0f); // 设置对话框宽带为屏幕宽度的 4/5
        getWindow().setAttributes(attr);
    }

    protected abstract int getLayoutId();
}
