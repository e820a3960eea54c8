package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.lanrovan.android.creditguardsdk.R;

/**
 * The credit guard "more" menu: add a card, import bills, add by hand (positions 0, 1, 2).
 */
public class MorePopup {
    private final Context context;
    private MoreMenuListener listener;

    public MorePopup(Context context) {
        this.context = context;
    }

    public void setListener(MoreMenuListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        String[] items = context.getResources().getStringArray(R.array.cg_more_menu);
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().add(0, i, i, items[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            listener.onItemSelected(item.getItemId());
            return true;
        });
        menu.show();
    }
}
