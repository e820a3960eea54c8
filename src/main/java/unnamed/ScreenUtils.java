package unnamed;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getDimenPx(int dimenRes) {
        return CreditGuardSdk.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
