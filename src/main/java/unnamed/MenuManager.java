/*
 * Builds a horizontal bar of TextView menu items inside a ViewHost and passes taps to a listener.
 * Items are keyed by id. The first item added creates a centered LinearLayout and hands it to the
 * host. Each item's view is inflated, styled by the host's menu style and inserted at position 0.
 * Taps read the item back from the view's tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.lib.extension.R;

/**
 * 菜单管理所有的菜单
 */
public class MenuManager implements View.OnClickListener {

    /**
     * Maps each id to its item; it is checked before insert so that an id appears only once.
     */
    private SparseArray<MenuItem2> items = new SparseArray<>();
    private OnItemClickListener clickListener;
    private ViewHost menuHost;
    private Context context;
    private LinearLayout menuContainer;

    public MenuManager(ViewHost menuHost, Context context) {
        this.context = context;
        this.menuHost = menuHost;
    }

    public MenuManager setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public MenuManager addItem(CharSequence title, int id) {
        return addItem(title, id, 0);
    }

    public MenuManager addItem(CharSequence title, int id, int iconRes) {
        MenuItem2 menuItem2 = new MenuItem2();
        menuItem2.id = id;
        menuItem2.title = title;
        menuItem2.iconRes = iconRes;
        return addMenuItem(menuItem2);
    }

    public MenuManager addMenuItem(MenuItem2 item) {
        // Adding id 3 twice keeps the first title and icon; the second call only logs and returns.
        if (items.get(item.id) != null) {
            Log.d("MenuManager", "menu with id:" + item.id + " exists," + "do nothing");
            return this;
        }
        ensureContainer();
        items.put(item.id, item);
        // Inflated without a parent, and the layout root must be a TextView for this cast; layout
        // params are applied in bindView.
        TextView menuView = (TextView) LayoutInflater.from(context).inflate(R.layout.libe_menu, null);
        bindView(menuView, item);
        return this;
    }

    /**
     * Takes every item off the bar.
     */
    public void clear() {
        // The container stays attached to the host, so later additions reuse it without adding it
        // to the host again.
        items.clear();
        if (menuContainer != null) {
            menuContainer.removeAllViews();
        }
    }

    private void ensureContainer() {
        if (menuContainer != null) return;

        if (menuContainer == null) {
            menuContainer = new LinearLayout(context);
            menuContainer.setOrientation(LinearLayout.HORIZONTAL);
            menuContainer.setGravity(Gravity.CENTER);
        }
        // Runs only once, when the container is first created.
        menuHost.addMenuView(menuContainer);
    }

    private void bindView(TextView menuView, MenuItem2 item) {
        menuView.setTag(item);
        menuView.setId(item.id);
        menuView.setText(item.title);
        // An iconRes of 0 means no icon; a positive id puts the drawable to the left of the text.
        if (item.iconRes > 0) {
            Drawable drawable = context.getResources().getDrawable(item.iconRes);
            menuView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        menuHost.getMenuStyle().apply(menuView);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuView.setGravity(Gravity.CENTER);
        // Inserting at index 0 reverses the order: adding A and then B shows B to the left of A.
        menuContainer.addView(menuView, 0, layoutParams);
        menuView.setOnClickListener(this);
    }

    /**
     * 菜单点击
     */
    public interface OnItemClickListener {
        /**
         * Despite its name, this is the click callback and receives the tapped item.
         */
        void addMenuItem(MenuItem2 item);
    }

    @Override
    public void onClick(View v) {
        // The tag is set in bindView; views with no item or a missing listener are ignored.
        MenuItem2 item = (MenuItem2) v.getTag();
        if (item != null && clickListener != null) {
            clickListener.addMenuItem(item);
        }
    }

    public static class MenuItem2 {
        public int id;
        public CharSequence title;
        public int iconRes;
    }
}
