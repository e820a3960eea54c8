/*
 * Detects the soft keyboard appearing and disappearing by measuring the window's visible frame
 * height on each global layout of the decor view. A drop of more than 200 pixels reports a shown
 * keyboard and a rise of more than 200 a hidden one; both pass the difference. attach creates the
 * observer and sets its listener, and the constructor registers on the view tree.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

  /**
   * The last recorded visible height; 0 means not yet measured, so the first layout only stores a
   * baseline.
   */
  int lastVisibleHeight;
  private View rootView;
  private KeyboardListener listener;

  public interface KeyboardListener {
    public void onKeyboardShown(int height);

    public void onKeyboardHidden(int height);
  }

  public KeyboardHeightObserver(Activity activity) {

    rootView = activity.getWindow().getDecorView();

    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        int minLimit = 200; // 键盘一般高度这么大？

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        int visibleHeight = r.height();
        if (lastVisibleHeight == 0) {
          lastVisibleHeight = visibleHeight;
          return;
        }
        if (lastVisibleHeight == visibleHeight) {
          return;
        }

        int heightDiff = lastVisibleHeight - visibleHeight;
        // For example, going from 1800 to 1100 gives 700, which is reported as shown with 700 and
        // becomes the new baseline; changes of 200 or less keep the old baseline, so small shifts
        // add up against it.
        if (heightDiff > minLimit) { // keyboard shown
          if (null != listener) {
            int visibleHeightLen = lastVisibleHeight - visibleHeight;
            listener.onKeyboardShown(visibleHeightLen);
          }
          lastVisibleHeight = visibleHeight;

        } else if (visibleHeight - lastVisibleHeight > minLimit) {
          if (null != listener) {
            int visibleHeightLen = visibleHeight - lastVisibleHeight;
            listener.onKeyboardHidden(visibleHeightLen);
          }
          lastVisibleHeight = visibleHeight;

        }
      }
    });
  }

  private void setListener(KeyboardListener listener) {
    this.listener = listener;
  }

  public static void attach(Activity activity, KeyboardListener listener) {
    KeyboardHeightObserver keyboardHeightObserver = new KeyboardHeightObserver(activity);
    keyboardHeightObserver.setListener(listener);
  }
}
