/*
 * Holds one parsed server response and merges it into the on-disk treasure and banner caches.
 * saveData turns each parsed entry into a ServiceItem. Then, for each kind with at least one
 * entry, it merges those items with the cached list and saves the result. A kind's stored
 * last-modified time is set to lastModTime only when that kind's file was written.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 服务窗模板
 */
public class ServiceWindowData {
    public ArrayList<TreasureData> treasures;
    public ArrayList<BannerData2> banners;
    /**
     * The loader sets this from the response before saveData runs; otherwise it stays 0.
     */
    private long lastModTime = 0l;

    public void setLastModTime(long time) {
        this.lastModTime = time;
    }

    public void saveData() {
        List<ServiceItem.TreasureItem> treasureItems = new ArrayList<ServiceItem.TreasureItem>();
        if (treasures != null) {
            for (TreasureData t : treasures) {
                treasureItems.add(t.toTreasureItem());
            }
        }

        List<ServiceItem.BannerItem> bannerItems = new ArrayList<ServiceItem.BannerItem>();
        if (banners != null) {
            for (BannerData2 t : banners) {
                bannerItems.add(t.toBannerItem());
            }
        }

        // An empty or absent list leaves that kind's cache and stored time untouched.
        if (treasureItems.size() > 0) {
            saveTreasures(treasureItems);
        }

        if (bannerItems.size() > 0) {
            saveBanners(bannerItems);
        }
    }

    private void saveTreasures(List<ServiceItem.TreasureItem> items) {
        List<ServiceItem.TreasureItem> list = null;
        
        list = ServiceItem.TreasureItem.loadTreasures();
        // With no readable cache, the fresh items are written unchanged as the whole list.
        if (list == null) {
            if (ServiceItem.TreasureItem.saveTreasures(items)) {
                ServicePrefs.putString2("lastModTime_treasure", String.valueOf(lastModTime));
            }

        } else {
            List<ServiceItem.TreasureItem> toAdd = new ArrayList<>();
            boolean matched = false;
            // Each fresh item overwrites every cached item with the same id, and one with no match
            // is queued. Example: cached ids 1 and 2 with fresh ids 2 and 3 update 2, add 3 and
            // keep 1.
            for (ServiceItem.TreasureItem item1 : items) {
                matched = false;
                for (ServiceItem.TreasureItem item2 : list) {
                    if (item1.isSameId(item2)) {
                        item2.copyFromTreasure(item1);
                        matched = true;
                    }
                }

                if (!matched) {
                    toAdd.add(item1);
                }
            }

            //添加新收藏
            list.addAll(toAdd);

            //删减已下架
            Iterator<ServiceItem.TreasureItem> iter = list.iterator();
            // Removes every item whose status isn't 0, whether it came from the cache or the
            // response; removal goes through the iterator for the same reason.
            while (iter.hasNext()) {
                if (!iter.next().isEnabled()) {
                    iter.remove();
                }
            }

            if (ServiceItem.TreasureItem.saveTreasures(list)) {
                ServicePrefs.putString2("lastModTime_treasure", String.valueOf(lastModTime));
            }
        }

    }

    /**
     * Same merge as saveTreasures, using copyFromBanner and the banner rule that status 2 means
     * enabled.
     */
    private void saveBanners(List<ServiceItem.BannerItem> items) {
        List<ServiceItem.BannerItem> list = null;

        list = ServiceItem.BannerItem.loadBanners();
        if (list == null) {
            if (ServiceItem.BannerItem.saveBanners(items)) {
                ServicePrefs.putString2("lastModTime_banner", String.valueOf(lastModTime));
            }

        } else {
            List<ServiceItem.BannerItem> toAdd = new ArrayList<>();
            boolean matched = false;
            for (ServiceItem.BannerItem item1 : items) {
                matched = false;

                for (ServiceItem.BannerItem item2 : list) {
                    if (item1.isSameId(item2)) {
                        item2.copyFromBanner(item1);
                        matched = true;
                    }
                }

                if (!matched) {
                    toAdd.add(item1);
                }
            }

            list.addAll(toAdd);

            Iterator<ServiceItem.BannerItem> iter = list.iterator();
            while (iter.hasNext()) {
                if (!iter.next().isEnabled()) {
                    iter.remove();
                }
            }

            if (ServiceItem.BannerItem.saveBanners(list)) {
                ServicePrefs.putString2("lastModTime_banner", String.valueOf(lastModTime));
            }
        }
    }
}
