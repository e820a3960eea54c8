/*
 * Detects the on-screen keyboard opening and closing from the height of the window's visible
 * frame. On each global layout the height is compared with the last recorded one. A drop of more
 * than 200 calls onKeyboardShown with the drop, a rise of more than 200 calls onKeyboardHidden
 * with the rise, and only those changes update the recorded height. attach is the only way to set
 * a listener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    /**
     * Zero until the first layout, which records the height without reporting anything.
     */
    int lastVisibleHeight;

    private KeyboardListener listener;

    private View decorView;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = rect.height();
                int visibleHeight = screenHeight;
                if(lastVisibleHeight==0){
                    lastVisibleHeight=visibleHeight;
                    return;
                }

                if (lastVisibleHeight==visibleHeight){
                    return;
                }
                // Visible area shrank: keyboard shown
                if(lastVisibleHeight-visibleHeight>200){

                    if (listener!=null){
                        listener.onKeyboardShown(lastVisibleHeight-visibleHeight);
                    }
                    lastVisibleHeight=visibleHeight;
                    return;
                }
                // A rise of more than 200 is treated as the keyboard closing. Changes of 200 or
                // less keep the old value, so small steps add up: 1800 then 1700 reports nothing,
                // and a later 1550 reports a shown keyboard of 250.
                if(visibleHeight-lastVisibleHeight>200){

                    if (listener!=null){
                        listener.onKeyboardHidden(visibleHeight-lastVisibleHeight);
                    }
                    lastVisibleHeight=visibleHeight;
                    return;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener){
        this.listener=listener;
    }

    public interface KeyboardListener{

        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    /**
     * The watcher is not returned; the layout listener registered on the decor view's observer is
     * what keeps it reachable.
     */
    public static void attach(Activity activity, KeyboardListener listener){
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }
}
