package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.app.fragment.viewmodel.PersonInfoViewModel;
import com.lanrovan.creditcardmgr.ui.banner.BannerData;

import java.util.ArrayList;

public class PersonInfoAdapter extends BaseAdapter {
    private Activity activity;
    private PersonInfoViewModel viewModel = new PersonInfoViewModel();
    private LayoutInflater inflater;
    private ArrayList<BannerData> listMenuBanners;

    public PersonInfoAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is read once here. getCount, getItem and getView use it without null checks, so
        // it must not be null.
        listMenuBanners = viewModel.getListMenuBanners();

    }

    @Override
    public int getCount() {
        return listMenuBanners.size();
    }

    @Override
    public Object getItem(int position) {
        return listMenuBanners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonInfoViewHolder holder = null;
        // Any recycled view is assumed to carry a PersonInfoViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_person_info_item, null);
            holder = new PersonInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PersonInfoViewHolder) convertView.getTag();
        }
        BannerData options = listMenuBanners.get(position);
        holder.bind(options,position);
        return convertView;
    }


    public class PersonInfoViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView message;
        private View rootLayout;
        private View divider;
        private TextView subTitle;
        private View unreadDot;

        public PersonInfoViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            message = (TextView) view.findViewById(R.id.tv_my_message);
            rootLayout = view.findViewById(R.id.rl_person_info_item);
            divider = view.findViewById(com.sdkhuabeilogin.R.id.divider);
            subTitle = (TextView) view.findViewById(R.id.tv_person_info_sub_title);
            unreadDot = view.findViewById(R.id.v_unread_dot);
            // One listener per holder. The row position is read from message's tag when the click
            // happens, so a reused holder acts on its current row.
            setupListeners();

        }

        public void setupListeners() {
            rootLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_person_info_item:
                    // The dot is hidden straight away. The stored flag keyed by banner id records
                    // that this row was clicked.
                    unreadDot.setVisibility(View.GONE);
                    BannerManager.Companion.getInstance().handleBannerClick(activity, listMenuBanners.get((Integer) message.getTag(R.id.tag_second_id)));
                    //设置该条项目的红点已点击
                    AppGlobals.getAppProfile().putBoolean("isShowRedPointWithPersonId" + listMenuBanners.get((Integer) message.getTag(R.id.tag_second_id)).getId(), true);
                    break;
                default:
                    break;

            }
        }

        public void bind(final BannerData bannerData, final int position) {
            message.setText(bannerData.getTitle());
            // Stored under tag_second_id so onClick can find the banner for whatever row this
            // holder shows now.
            message.setTag(R.id.tag_second_id, position);
            if (!StringUtils3.isNullOrEmpty(bannerData.getSecondTitle())) {
                subTitle.setText(bannerData.getSecondTitle());
                subTitle.setVisibility(View.VISIBLE);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            //设置底栏;最后一个不显示
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            //设置红点的显示和隐藏;
            RedPointManager.getInstance().checkHotBannerRedPoint(bannerData.getId(), new RedPointManager.BannerCallback() {
                @Override
                public void onResult(boolean needShow) {
                    // If this runs after the holder was rebound, it sets the dot on whichever row
                    // the holder shows at that time.
                    if (needShow) {
                        unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        unreadDot.setVisibility(View.GONE);
                    }
                }
            }, listMenuBanners);

            Glide.with(activity).load(bannerData.getImgUrl()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(icon);
        }
    }
}
