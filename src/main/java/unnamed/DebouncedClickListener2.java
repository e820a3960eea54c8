/*
 * Click listener that forwards to onDebouncedClick only when more than debounceInterval
 * milliseconds have passed since the last accepted click.
 */
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener2 implements View.OnClickListener {

    /**
     * 间隔控制时长
     */
    public static int debounceInterval = 500;
    /**
     * Static, so the debounce window is shared by all instances: a click on one view blocks clicks
     * on any other for the interval.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime > debounceInterval) {
            lastClickTime = System.currentTimeMillis();
            onDebouncedClick(v);
        }
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    public abstract void onDebouncedClick(View v);
}
