/*
 * Declares how a screen configures its action bar: bar visibility, title text and color, text,
 * icons, colors and backgrounds of the left and right items, and a badge icon. ActionBarView
 * implements it, and ActionBarLayout hands that implementation out.
 */
package unnamed;

public interface ActionBarController {

    public abstract void setActionBarVisible(boolean isVisible);
    public abstract void setTitleRes(int titleRes, int colorRes);
    public abstract void setItemTextColorRes(int colorRes);
    public abstract void setItemBackgroundRes(int backgroundRes);
    public abstract void setTitle(String title, int colorRes);
    public abstract void setBarBackgroundRes(int backgroundRes);
    public abstract void setLeftItem(int itemId, int textRes, int iconRes);
    public abstract void setRightItem(int itemId, int textRes, int iconRes);
    public abstract void setRightItemTextColor(int itemId, int color);
    public abstract void setRightItemWithText(int itemId, String text, int iconRes);
    public abstract void setRightNewIcon(int itemId, int iconRes);
    public abstract void setLeftItemVisible(boolean visible);
    public abstract void setRightItemVisible(boolean visible);
}
