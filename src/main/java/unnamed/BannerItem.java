package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lanrovan.lib.wacvolley.VolleyTools;
import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.bindacc.protocol.vo.BAABannerInfo;

/**
 * One page of the choose-account screen's banner: its picture, loaded once, and a tap that opens
 * the banner's link.
 */
public class BannerItem implements View.OnClickListener {
    private final Activity activity;
    private final BAABannerInfo info;
    private View view;
    private NetworkImageView image;

    public BannerItem(Activity activity, BAABannerInfo info) {
        this.activity = activity;
        this.info = info;
    }

    /** The page's view, built on first use; the pager may ask again for the same item. */
    View getView(LayoutInflater inflater) {
        if (view == null) {
            view = inflater.inflate(R.layout.baa_lay_pager_item_banner, null);
            image = (NetworkImageView) view.findViewById(R.id.ivBanner);
            image.setOnClickListener(this);
            if (!StringUtils3.isEmpty(info.imageUrl)) {
                image.setImageUrl(info.imageUrl, new ImageLoader(VolleyTools.getDefaultRequestQueue(), ImageDiskCache.getInstance()));
            }
        }
        return view;
    }

    View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        // Banners without a link do nothing.
        if (!StringUtils3.isEmpty(info.linkUrl)) {
            LinkNavigator.openLinkWithData(activity, info.linkUrl, null);
        }
    }
}
