package unnamed;

/* 手机屏幕分辨率的大小 */
public class ScreenSize {
    /**
     * Public static fallback resolution values that any code may overwrite.
     */
    public static int screenWidth = 720;
    public static int screenHeight = 1280;

    private ScreenSize() {
    }
}
