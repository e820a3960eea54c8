/*
 * Timer step that eases the wheel by a fixed pixel offset. Each run moves a tenth of what remains,
 * at least one pixel in its direction, and posts 1000 for a redraw. Once at most one pixel
 * remains, or a step reaches an end of the list while c returns false, the task calls a and posts
 * 3000.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelScrollTask extends TimerTask {
    private final WheelView wheelView;

    private int initialOffset;
    private int remainingSteps;
    private int step;

    public WheelScrollTask(WheelView wheelView, int initialOffset) {
        this.wheelView = wheelView;
        this.initialOffset = initialOffset;
        // Integer.MAX_VALUE marks that the first run has not copied the offset yet.
        remainingSteps = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingSteps == Integer.MAX_VALUE) {
            remainingSteps = initialOffset;
        }
        // An offset of 50 moves 5, then 4 of the remaining 45, and so on; the last pixels move one
        // at a time.
        step = (int) ((float) remainingSteps * 0.1F);
        if (step == 0) {
            if (remainingSteps < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remainingSteps) <= 1) {
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(3000);
        } else {
            wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
            if (!wheelView.c()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                    // The step is undone so the wheel stays inside the list, and the scroll ends
                    // there.
                    wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                    wheelView.a();
                    wheelView.getHandler().sendEmptyMessage(3000);
                    return;
                }
            }
            wheelView.getHandler().sendEmptyMessage(1000);
            remainingSteps -= step;
        }
    }
}
