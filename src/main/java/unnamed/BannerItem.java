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
 * One banner page: its advert's image, link, name and ids, in the adverts' order (finance pages), and, for the
 * choose-account screen's banner, its view with the picture loaded once and a tap that opens the link.
 */
public class BannerItem implements View.OnClickListener, Comparable<BannerItem> {
    public String linkUrl;
    public String imageUrl;
    public String name;
    public String id;
    public String advertId;
    public int orderNum;
    private Activity activity;
    private View view;
    private NetworkImageView image;

    public BannerItem() {
    }

    public BannerItem(Activity activity, BAABannerInfo info) {
        this.activity = activity;
        this.imageUrl = info.imageUrl;
        this.linkUrl = info.linkUrl;
    }

    /** The placeholder page shown until adverts arrive: no image, no link. */
    public static BannerItem createDefault() {
        return new BannerItem();
    }

    /** The page's view, built on first use; the pager may ask again for the same item. */
    View getView(LayoutInflater inflater) {
        if (view == null) {
            view = inflater.inflate(R.layout.baa_lay_pager_item_banner, null);
            image = (NetworkImageView) view.findViewById(R.id.ivBanner);
            image.setOnClickListener(this);
            if (!StringUtils3.isEmpty(imageUrl)) {
                image.setImageUrl(imageUrl, new ImageLoader(VolleyTools.getDefaultRequestQueue(), ImageDiskCache.getInstance()));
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
        if (!StringUtils3.isEmpty(linkUrl)) {
            LinkNavigator.openLinkWithData(activity, linkUrl, null);
        }
    }

    @Override
    public int compareTo(BannerItem other) {
        return Integer.compare(orderNum, other.orderNum);
    }
}
