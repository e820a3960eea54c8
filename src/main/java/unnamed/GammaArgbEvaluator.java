package unnamed;

import android.animation.TypeEvaluator;
import android.support.annotation.RestrictTo;

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class GammaArgbEvaluator implements TypeEvaluator {
    private static final double GAMMA = 2.2;
    private static final GammaArgbEvaluator INSTANCE = new GammaArgbEvaluator();

    /**
     * @return The shared instance of GammaArgbEvaluator that may be used in
     * {@link android.animation.ValueAnimator#setEvaluator(TypeEvaluator)}. The same instance may be used
     * in multiple Animators.
     */
    public static GammaArgbEvaluator getInstance() {
        return INSTANCE;
    }

    /**
     * Mixes RGB in linear light: channels are raised to 2.2, interpolated, then raised to 1/2.2.
     * Alpha is mixed directly. For example, black to white at 0.5 gives 0.5^(1/2.2) ≈ 0.73, or 186
     * (0xBA), not 128.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be non-null Integer ARGB colours. Other types throw ClassCastException,
        // and null throws NullPointerException on unboxing.
        int startInt = (Integer) startValue;
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        int endInt = (Integer) endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, GAMMA);
        startG = (float) Math.pow(startG, GAMMA);
        startB = (float) Math.pow(startB, GAMMA);

        endR = (float) Math.pow(endR, GAMMA);
        endG = (float) Math.pow(endG, GAMMA);
        endB = (float) Math.pow(endB, GAMMA);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        r = (float) Math.pow(r, 1.0 / GAMMA) * 255.0f;
        g = (float) Math.pow(g, 1.0 / GAMMA) * 255.0f;
        b = (float) Math.pow(b, 1.0 / GAMMA) * 255.0f;

        // With fraction in 0..1, each rounded channel stays within 0..255 and fits its 8 bits.
        // Alpha at or above 128 makes the packed int negative, which is normal for ARGB.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
