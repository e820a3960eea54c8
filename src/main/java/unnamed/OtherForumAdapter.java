package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.R;

import java.util.ArrayList;

/**
 * A grid of forum names in the forum manager. An item just added stays hidden (setAddedVisible)
 * until its move animation ends; removeItem drops the item marked by setRemovedPosition.
 */
public class OtherForumAdapter extends BaseAdapter {
    private final Context context;
    protected final ArrayList<ForumItem> list;
    private boolean addedVisible = true;
    private int removedPosition = -1;

    public OtherForumAdapter(Context context, ArrayList<ForumItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setAddedVisible(boolean visible) {
        addedVisible = visible;
    }

    public void setRemovedPosition(int position) {
        removedPosition = position;
    }

    public void addItem(ForumItem item) {
        list.add(item);
        notifyDataSetChanged();
    }

    public void removeItem() {
        if (removedPosition >= 0 && removedPosition < list.size()) {
            list.remove(removedPosition);
        }
        removedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ForumItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setId(R.id.bbs_forum_tv);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 16, 8, 16);
        }
        view.setText(list.get(position).name);
        boolean hidden = !addedVisible && position == list.size() - 1;
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
