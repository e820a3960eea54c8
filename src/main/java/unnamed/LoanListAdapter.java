/*
 * Shows lender groups in a list and turns taps into callbacks. setGroups, setListType and
 * setClickListener supply the data, the analytics category and the receiver. getView reuses a
 * tagged row view and binds it through the ViewHolder, which asks LoanGroupHelper for the name,
 * icon and divider state. A tap is mapped back to a group, logged to analytics when the group has
 * a product name, and reported either as a redirect URL or as a product code and name pair.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.vo.SllLoanGroup;

import java.util.HashMap;
import java.util.List;

/**
 * 放款方列表适配器
 */

public class LoanListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private List<SllLoanGroup> groups;
    private Context context;
    private LayoutInflater inflater;
    private LoanGroupCallback clickListener;

    /**
     * Starts empty, which matches neither "type_life" nor "type_loan", so no click analytics are
     * sent until one of those values, which LoanRouter puts in the fragment arguments, is set.
     */
    private String listType = "";
    private LoanGroupHelper itemHelper;

    public LoanListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemHelper = new LoanGroupHelper();

    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setClickListener(LoanGroupCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Keeps the caller's list itself and does not refresh the list; the caller has to trigger a
     * redraw.
     */
    public void setGroups(final List<SllLoanGroup> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        if (groups == null || groups.isEmpty()) {
            return 0;
        }

        return groups.size();
    }

    @Override
    public Object getItem(int i) {
        return getGroup(i);
    }

    public SllLoanGroup getGroup(int position) {
        // Returns null when there is no list and for any exception from get, such as an index
        // outside the list, so callers check for null instead of catching.
        try {
            return groups == null ? null : groups.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SllLoanGroup bean = getGroup(position);

        final ViewHolder viewHolder;
        // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row is
        // inflated and tagged.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.sll_item_loan, null);
            viewHolder = new ViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        if (bean != null) {
            viewHolder.bind(bean, position);
        } else {
            // A null group leaves the row showing whatever it was last bound to.
            Logger2.debug("checkEmpty bean", "null");

        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // ListView positions include header views, so with one header a tap at position 3 maps
            // to group 2. A parent that is not a ListView throws here and ends in the catch below.
            position -= ((ListView) parent).getHeaderViewsCount();
            SllLoanGroup bean = getGroup(position);
            if (bean == null || clickListener == null)
                return;

            if (!TextUtils.isEmpty(bean.getProductName())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("typid", bean.getProductName());
                if (listType.equals("type_life")) {
                    Analytics2.logEventWithParams("IMPORT_MANUAL_LIFE_TYPE", map);
                } else if (listType.equals("type_loan")) {
                    Analytics2.logEventWithParams("IMPORT_MANUAL_LOAN_TYPE", map);
                }
            }


            // Groups that have a redirect URL go to onMessage; all others are reported through
            // onPairResult with their product code and display name.
            if (itemHelper.hasRedirectUrl(bean)) {
                clickListener.onMessage(bean.getRedirectUrl());
            } else {
                clickListener.onPairResult(bean.getProductCode(), itemHelper.getProductName(bean));
            }



        } catch (Exception e) {
            Log.e("LoanListAdapter", "onItemClick failed", e);
        }
    }

    class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView descView;
        private View dividerView;

        ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.icon_iv);
            titleView = (TextView) view.findViewById(R.id.title);
            descView = (TextView) view.findViewById(R.id.desc);
            dividerView = view.findViewById(R.id.divide);
        }

        void bind(SllLoanGroup bean, int position) {

            titleView.setText(itemHelper.getProductName(bean));

            descView.setVisibility(View.GONE);  //描述统一不显示
            descView.setText(itemHelper.getSecondTitleOrDefault(bean));

            // Hides the divider on the row that the helper treats as last for the current count.
            dividerView.setVisibility(itemHelper.isNotLastIndex(position, getCount()) ? View.VISIBLE : View.GONE);

            // Icons with a URL are loaded through Glide with a gray circle placeholder and a
            // cached transformed result; rows without a URL get a resource id from the helper.
            if (!StringUtils3.isEmpty((CharSequence) itemHelper.getIconUrl(bean))) {
                //放款方icon loadUrl
                Glide.with(context).load(itemHelper.getIconUrl(bean))
                        .placeholder(R.drawable.sll_gray_circle)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(iconView);
            } else {
                //default icon loadResId
                iconView.setImageResource(itemHelper.getIconResId(bean));
            }

        }

    }


}
