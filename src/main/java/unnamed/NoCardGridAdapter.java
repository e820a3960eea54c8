package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.vo.NoCardConfigurableItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The service entries of the no-card page: each cell shows the entry's picture, title and second title.
 */
public class NoCardGridAdapter extends BaseAdapter {
    private final Context context;
    private List<NoCardConfigurableItem> items = new ArrayList<>();

    public NoCardGridAdapter(Fragment fragment, Context context) {
        this.context = context;
    }

    public void setItems(List<NoCardConfigurableItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NoCardConfigurableItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = DensityUtil.dp2px(context, 40);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            cell.addView(new TextView(context));
            cell.addView(new TextView(context));
        }
        NoCardConfigurableItem item = items.get(position);
        ImageLoader.getInstance().displayImage(item.getImgUrl(), (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(item.getTitle());
        ((TextView) cell.getChildAt(2)).setText(item.getSecondTitle());
        return cell;
    }
}
