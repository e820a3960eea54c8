/*
 * Shows a list of strings in a bottom-anchored dialog that closes itself after a choice or a press
 * on its bottom button. The constructor inflates the layout and sizes the window. setItems fills
 * the list through a TextListAdapter, and setItemClickListener wraps the caller's listener so the
 * dialog dismisses after it runs. Both look up android.R.id.list in the inflated layout, so they
 * can be called in either order after construction.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.sdk.ui.R;

import java.util.List;

public class BottomListDialog extends Dialog {

    public BottomListDialog(Context context) {
        super(context, R.style.u_bottom_dialog);

        View v = LayoutInflater.from(context).inflate(R.layout.u_dig_list, null, false);
        setContentView(v);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.bottomBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高

        DisplayMetrics dMetrics = new DisplayMetrics();
        d.getMetrics(dMetrics);

        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值

        // Screen width minus DimenUtils.dpToPx(context, 20); if that returns 60 on a 1080px-wide
        // screen, the dialog is 1020px wide.
        lp.width = dMetrics.widthPixels - DimenUtils.dpToPx(context, 20.0F);

        // The edited LayoutParams take effect only once they are passed back through
        // setAttributes.
        getWindow().setAttributes(lp);
    }

    public void setItems(List<String> items) {
        ListView lv = (ListView)findViewById(android.R.id.list);
        // The adapter holds the caller's list itself rather than a copy, so the list should not
        // change while the dialog is showing.
        lv.setAdapter(new TextListAdapter<String>(items) {
            @Override
            protected void bindView(String item, View parentView, TextView detailView) {
                detailView.setText(item);
            }
        });
    }

    public void setItemClickListener(final AdapterView.OnItemClickListener listener) {
        ListView lv = (ListView)findViewById(android.R.id.list);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose view is disabled are ignored: the caller isn't told and the dialog
                // stays open.
                if (!view.isEnabled()) return;

                listener.onItemClick(parent, view, position, id);

                // Dismisses only after the caller's listener returns, so the listener can still
                // read the dialog's views.
                dismiss();
            }
        });
    }

    /**
     * Recycles one template row per item and leaves filling its TextView to bindView, so
     * subclasses decide how an item becomes text.
     */
    public static abstract class TextListAdapter<T> extends BaseAdapter {
        private List<T> items;

        public TextListAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers must tell rows apart by position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The template is inflated only when no recycled row is offered; otherwise the old row
            // is reused and rebound below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.u_dig_listitem_tempalte, null);
            }

            T item = items.get(position);
            TextView tv = (TextView)convertView.findViewById(android.R.id.text1);

            // A null item skips binding, so a recycled row keeps the text and background it showed
            // before.
            if (item != null) {
                bindView(item, convertView, tv);
                // Storing the item as the TextView's tag lets click code read it back from the
                // row.
                tv.setTag(item);

                // With one item, all corners are rounded. Otherwise the first row gets top corners
                // and the last gets bottom corners. Middle rows get none, as the layout has none.
                if (items.size() == 1) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_full);
                } else if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_top);
                } else if (position == items.size() - 1) {
                    convertView.setBackgroundResource(R.drawable.u_round_smallcorner_bottom);
                } else {
                    // Clearing is needed because a recycled row may still carry the rounded
                    // background from an earlier first or last position.
                    convertView.setBackgroundResource(0);
                }
            }

            return convertView;
        }

        protected abstract void bindView(T item, View parentView, TextView detailView);
    }
}
