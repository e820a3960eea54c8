package unnamed;

/**
 * Fields shared by the parsed BannerData2 and TreasureData entries before they become
 * ServiceItems.
 */
public class ItemBase {
    protected Long id;
    protected String name;
    protected String desc;

    protected int orderNo;

    /**
     * banner: 2：有效，可点击
     *
     * treasure: 0：有效
     */
    protected int status;

    protected String url;
    protected String iconUrl;
}
