package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrovan.android.messagecentersdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages: title (bold while unread), text and date.
 */
public class MessageAdapter extends BaseAdapter {
    private final Context context;
    private List<MessageItem> items = new ArrayList<>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MessageItem> items) {
        this.items = items == null ? new ArrayList<MessageItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /** The message at that position, or null outside the list. */
    @Override
    public MessageItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.mc_item_message, parent, false);
        MessageItem item = items.get(position);
        TextView title = (TextView) view.findViewById(R.id.tvMessageTitle);
        title.setText(item.title);
        title.setTypeface(null, item.read ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) view.findViewById(R.id.tvMessageContent)).setText(item.content);
        ((TextView) view.findViewById(R.id.tvMessageTime)).setText(DateFormat.format("yyyy-MM-dd", item.time));
        return view;
    }
}
