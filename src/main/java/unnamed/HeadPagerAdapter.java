package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The home header's pages (card, credit guard, news panels), one view each, in the order given.
 */
public class HeadPagerAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<>();

    /** The header whose pages these are. */
    public HeadPagerAdapter(View header) {
    }

    public void setViews(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // a panel kept across refreshes may still sit in the pager from before
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt on each refresh: the pager asks for them again
        return POSITION_NONE;
    }
}
