/*
 * Timer step that animates a wheel fling. The first run caps the starting speed at ±2000. Each run
 * after that moves the wheel by a hundredth of the speed, lowers the speed by 20 and posts 1000
 * for a redraw, until the speed reaches 20 or less and 2000 is posted.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {

    private final WheelView wheelView;

    private final float initialVelocity;

    private float currentVelocity;

    public WheelFlingTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // Integer.MAX_VALUE as a float marks that the first run has not set the speed yet.
        currentVelocity = 2147483647.0F;
    }

    @Override
    public final void run() {
        if (currentVelocity == 2147483647.0F) {
            if (Math.abs(initialVelocity) > 2000.0F) {
                // A fling of 3500 becomes 2000; one of -800 stays -800.
                currentVelocity = initialVelocity <= 0.0F ? -2000.0F : 2000.0F;
            } else {
                currentVelocity = initialVelocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20.0F) {
            wheelView.a();
            wheelView.getHandler().sendEmptyMessage(2000);
        } else {

            int i;
            // The cast truncates, so 2000 moves 20 pixels and speeds under 100 in size move none.
            // A positive speed lowers totalScrollY.
            i = (int) (currentVelocity / 100.0F);

            wheelView.setTotalScrollY(wheelView.getTotalScrollY() - (float) i);
            if (!wheelView.c()) {
                float itemHeight = wheelView.getItemHeight();
                float top = (-wheelView.getInitPosition()) * itemHeight;
                float bottom = (float) (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
                // Within a quarter item of an end, that bound becomes the position before this
                // step. The check below then pins the wheel there and sets ±40, which the decay
                // turns into ±20, ending the fling on the next run.
                if (wheelView.getTotalScrollY() - itemHeight * 0.25D < (double) top) {
                    top = wheelView.getTotalScrollY() + (float) i;
                } else if (wheelView.getTotalScrollY() + itemHeight * 0.25D > (double) bottom) {
                    bottom = wheelView.getTotalScrollY() + (float) i;
                }

                if (wheelView.getTotalScrollY() <= top) {
                    currentVelocity = 40.0F;
                    wheelView.setTotalScrollY((int) top);
                } else if (wheelView.getTotalScrollY() >= bottom) {
                    wheelView.setTotalScrollY((int) bottom);
                    currentVelocity = -40.0F;
                }
            }

            if (currentVelocity < 0.0F) {
                currentVelocity += 20.0F;
            } else {
                currentVelocity -= 20.0F;
            }

            wheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
