/*
 * Left-to-right two-colour gradient with corners rounded to radius 50, built either from the given
 * colours or from the app's start_blue and end_blue colours.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

import com.jalvotra.creditcard.R;

public class RoundGradientDrawable extends GradientDrawable {
    public RoundGradientDrawable(int startColor, int endColor) {
        super(Orientation.LEFT_RIGHT, new int[] {startColor, endColor});
        applyCornerRadius();
    }

    public RoundGradientDrawable() {
        super(Orientation.LEFT_RIGHT, new int[]{
                AppGlobals.getContext().getResources().getColor(R.color.start_blue),
                AppGlobals.getContext().getResources().getColor(R.color.end_blue)
        });
        applyCornerRadius();
    }

    private void applyCornerRadius() {
        // GradientDrawable.setCornerRadius takes pixels, so the rounding does not scale with
        // screen density.
        setCornerRadius(50);
    }
}
