package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the choose-account screen's banner.
 */
public class BannerAdapter extends PagerAdapter {
    private final List<BannerItem> items = new ArrayList<>();
    private final LayoutInflater inflater;

    public BannerAdapter(Context context, Activity activity) {
        inflater = LayoutInflater.from(context);
    }

    public void setBanners(List<BannerItem> banners) {
        items.clear();
        if (banners != null) {
            items.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof BannerItem && view == ((BannerItem) object).getView();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerItem item = items.get(position);
        container.addView(item.getView(inflater));
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((BannerItem) object).getView());
    }
}
