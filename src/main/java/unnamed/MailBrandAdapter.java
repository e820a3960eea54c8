/*
 * Shows a list of drawable resource ids as icons, one per item. Each item is inflated from
 * er_item_mail_brand and recycled through a ViewHolder kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrovan.android.sdkemaillogin.R;

import java.util.ArrayList;

public class MailBrandAdapter extends BaseAdapter {

    private ArrayList<Integer> brands = new ArrayList<>();
    private LayoutInflater inf;

    public MailBrandAdapter(Context context, ArrayList<Integer> brands) {
        inf = LayoutInflater.from(context);
        // The caller's list is held by reference, and a null list counts as empty.
        this.brands = brands;
    }


    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing.
        return (brands != null && brands.size() > position) ? brands.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inf.inflate(R.layout.er_item_mail_brand, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each Integer is used directly as the image resource id.
        holder.icon.setImageResource(brands.get(position));
        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_email);
        }
    }

}
