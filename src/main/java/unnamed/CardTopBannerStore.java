/*
 * Lazily reads a top-banner list from an encoded file on the first getBanner call and keeps it in
 * memory. A read or parse failure leaves it null, so each later call tries again.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;

import java.util.ArrayList;

public class CardTopBannerStore {
    public ArrayList<String> items = new ArrayList<>();
    public ListCardTopBanner banner;

    public ListCardTopBanner getBanner() {
        if (banner == null) {
            try {
                banner = new JsonParser().fromJson(
                        EncodedFileStore.readFile(AppGlobals.getContext(), "configurable_no_card\u2014"),
                        ListCardTopBanner.class);
            } catch (Exception e) {
                // Any failure, including a parse error, leaves banner null rather than throwing.
                banner = null;
            }
        }
        return banner;
    }

    public void setBanner(ListCardTopBanner banner) {
        this.banner = banner;
    }
}
