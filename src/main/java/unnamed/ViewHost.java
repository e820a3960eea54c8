package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The bar that shows a MenuManager's items: it takes the item container once and styles each item.
 */
public interface ViewHost {

    void addMenuView(View menuContainer);

    MenuStyle getMenuStyle();

    interface MenuStyle {
        void apply(TextView menuView);
    }
}
