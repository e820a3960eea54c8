package unnamed;

/**
 * Hands out the progress animators of the older pages.
 */
public class AnimationHelper {
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }

    public ProgressAnimator createProgressAnimator() {
        return new ProgressAnimator();
    }
}
