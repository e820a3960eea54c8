/*
 * Holds one service entry shown in the service window, and through its two nested types the
 * per-kind lists cached on disk. Items sort by orderno, smallest first. TreasureItem and
 * BannerItem each keep a serialized list in the app's files directory. Loading sorts that list,
 * and a failed load or a clear resets that kind's stored last-modified time to "0".
 * ServiceWindowData merges fresh server data into these lists and saves them back.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ServiceItem implements Serializable, Comparable {
    public long id;
    public String name;
    public String desc;
    public String url;
    public String iconUrl;
    public int status;

    //数字越小越靠前
    public int orderno;

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not a ServiceItem.
        ServiceItem other = (ServiceItem) o;
        return compareOrder(other);
    }

    /**
     * Status 0 means usable for this base type; BannerItem replaces the rule with status 2.
     */
    public boolean isEnabled() {
        return status == 0;
    }

    public String getIconUrl() {
        // Null and empty both become "", so callers can split the result without a null check.
        if (TextUtils.isEmpty(iconUrl)){
            return "";
        }
        return iconUrl;
    }

    /**
     * Copies every base field including id, so after a merge the target is the same entry carrying
     * the source's data.
     */
    public void copyFrom(ServiceItem item) {
        this.id = item.id;
        this.name = item.name;
        this.url = item.url;
        this.desc = item.desc;
        this.orderno = item.orderno;
        this.status = item.status;
        this.iconUrl = item.iconUrl;
    }

    public boolean isSameId(ServiceItem item) {
        return this.id == item.id;
    }

    public int compareOrder(ServiceItem other) {
        // Negative when this item comes first: orderno 3 against 5 gives -2, so 3 sorts ahead.
        return this.orderno - other.orderno;
    }

    public static final class TreasureItem extends ServiceItem implements Serializable {
        static final long serialVersionUID = 1111L;
        public static final String FILE_TREASURE = "treasuredata";
        /**
         * Computed when the class loads, from ServiceWindowManager.getContext(), so
         * ServiceWindowManager.init must have run before TreasureItem is first used.
         */
        private static String treasureFilePath = 
                ServiceWindowManager.getContext().getFilesDir()
                + "/" + FILE_TREASURE;

        public int isHot;

        public int compareTo(Object o) {
            return super.compareOrder((ServiceItem) o);
        }

        public boolean isHotItem() {
            // Any isHot value above 0 marks the item as hot.
            return isHot > 0;
        }

        public void copyFromTreasure(TreasureItem item) {
            copyFrom(item);
            this.isHot = item.isHot;
        }

        public static final List<TreasureItem> loadTreasures() {
            String filePath = treasureFilePath;
            List<TreasureItem> list = null;

            // A missing or unreadable file, or a null list, lands in the catch, which resets
            // "lastModTime_treasure" to "0" and returns null; ServiceWindowData then writes the
            // fresh items as the whole list.
            try {
                list = (List<TreasureItem>) FileUtils.readObject(filePath, List.class);
                // Sorts in place by orderno, so callers get the list in display order.
                Collections.sort(list);

            } catch (Exception e) {
                ServicePrefs.putString2("lastModTime_treasure", String.valueOf(0));
                return null;
            }

            return list;
        }

        public static boolean fileExists() {
            return new File(treasureFilePath).exists();
        }

        public static final boolean saveTreasures(List<TreasureItem> list) {
            return FileUtils.writeObject(treasureFilePath, list);
        }

        public static void clearTreasures() {
            FileUtils.deleteFile(treasureFilePath);
            // The stored time is reset together with the file, so it never outlives the cache it
            // describes.
            ServicePrefs.putString2("lastModTime_treasure", String.valueOf(0));
        }
    }

    public static final class BannerItem extends ServiceItem implements Serializable {
        static final long serialVersionUID = 2222L;
        public static final String FILE_BANNER = "bannerdata";
        private static String bannerFilePath =
                ServiceWindowManager.getContext().getFilesDir()
                        + "/" + FILE_BANNER;

        public int type;
        public int expireTime;

        public int compareTo(Object o) {
            return super.compareOrder((ServiceItem) o);
        }

        public boolean isEnabled() {
            // Banners treat status 2 as their usable state instead of the 0 used by the base type.
            return status == 2;
        }

        public void copyFromBanner(BannerItem item) {
            copyFrom(item);
            this.type = item.type;
            this.expireTime = item.expireTime;
        }

        public static final List<BannerItem> loadBanners() {
            String filePath = bannerFilePath;
            List<BannerItem> list = null;

            try {
                // Same contract as loadTreasures: any failure resets "lastModTime_banner" to "0"
                // and returns null.
                list = (List<BannerItem>) FileUtils.readObject(filePath, List.class);
                Collections.sort(list);

            } catch (Exception e) {
                ServicePrefs.putString2("lastModTime_banner", String.valueOf(0));
                return null;
            }

            return list;
        }

        public static final boolean saveBanners(List<BannerItem> list) {
            return FileUtils.writeObject(bannerFilePath, list);
        }

        public static boolean fileExists() {
            return new File(bannerFilePath).exists();
        }

        public static void clearBanners() {
            FileUtils.deleteFile(bannerFilePath);
            ServicePrefs.putString2("lastModTime_banner", String.valueOf(0));
        }
    }
}
