/*
 * Drops clicks that arrive within clickInterval milliseconds of the last accepted one.
 * lastClickTime is static, so the window spans every instance.
 */
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    public static int clickInterval = 500;//500ms

    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if ((System.currentTimeMillis() - lastClickTime) > clickInterval) {
            lastClickTime = System.currentTimeMillis();
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);
}
