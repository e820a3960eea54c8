package unnamed;

/** One banner page of the finance pages: its advert's image, link, name and ids, in the adverts' order. */
public class BannerItem implements Comparable<BannerItem> {
    public String linkUrl;
    public String imageUrl;
    public String name;
    public String id;
    public String advertId;
    public int orderNum;

    /** The placeholder page shown until adverts arrive: no image, no link. */
    public static BannerItem createDefault() {
        return new BannerItem();
    }

    @Override
    public int compareTo(BannerItem other) {
        return Integer.compare(orderNum, other.orderNum);
    }
}
