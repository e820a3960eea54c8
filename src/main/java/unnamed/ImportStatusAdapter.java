/*
 * Feeds a ListView of import steps: three blank header rows, then step titles, then optional
 * result rows. processingIndex splits the rows into done, in progress and pending. maxPosition
 * remembers the last row set by setData, so trimData can drop rows appended later. setData must
 * run first, because appendData and addResultItem ignore calls while the list is empty.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sdkbillimportbase.R;

import java.util.ArrayList;

public class ImportStatusAdapter extends BaseAdapter {

    /**
     * Number of blank rows placed before the data; processingIndex starts here, so the first real
     * step shows as processing.
     */
    private final int headerCount = 3;
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;

    private int maxPosition = 0;
    private int processingIndex;

    public ImportStatusAdapter(Context context) {
        processingIndex = headerCount;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public void setData(ArrayList<String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Index of the last data row: for five strings, 3 + 5 - 1 = 7.
        maxPosition = headerCount + data.size() - 1;
        items = new ArrayList<>();
        for (int i = 0; i < headerCount; i++) {
            items.add("");
        }
        for (String s : data) {
            items.add(s);
        }
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<String> data) {
        if (data == null || data.size() == 0 || items == null || items.size() == 0) {
            return;
        }
        for (String s : data) {
            int position = items.size();
            items.add(position, s);
        }
        notifyDataSetChanged();
        Log.d("seedata", items.toString());
    }

    /**
     * Keeps rows 0 through maxPosition and drops anything appended later; setData must have run
     * first, and the view is not notified here.
     */
    public void trimData() {
        items = new ArrayList<>(items.subList(0, maxPosition + 1));
    }

    public void addResultItem(boolean success) {
        if (items == null || items.size() == 0) {
            return;
        }
        int position = items.size();
        items.add(position, success ? "账单同步成功" : "账单同步失败");
        notifyDataSetChanged();
    }

    public void setProcessingIndex(int processingIndex) {
        this.processingIndex = processingIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new row is
        // inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.item_import_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    class ViewHolder {
        View lineView;
        TextView titleView;
        View iconView;
        TextView statusView;

        ViewHolder(View rootView) {
            titleView = (TextView) rootView.findViewById(R.id.titleTv);
            iconView = rootView.findViewById(R.id.iconIv);
            statusView = (TextView) rootView.findViewById(R.id.statusTv);
            lineView = rootView.findViewById(R.id.line);
        }

        void bind(int position) {
            lineView.setVisibility(position < headerCount ? View.GONE : View.VISIBLE);
            // Empty strings, the three headers among them, hide the title, icon and status but
            // keep the row.
            if (StringUtils3.isEmpty(items.get(position))) {
                titleView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                return;
            }
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);

            // With processingIndex 4, row 3 shows done, row 4 shows processing with an enabled
            // icon, and rows 5 onward show a disabled icon and no status.
            if (position < processingIndex) {
                iconView.setEnabled(true);
                statusView.setText("完成");
            } else if (position == processingIndex) {
                iconView.setEnabled(true);
                statusView.setText("处理中");
            } else {
                iconView.setEnabled(false);
                statusView.setText("");
            }
            titleView.setText(items.get(position));
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }

}
