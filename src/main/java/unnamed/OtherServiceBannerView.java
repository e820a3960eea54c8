package unnamed;

import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that shows the other-service banners TopBannerPresenter loads.
 */
public interface OtherServiceBannerView {

    void showOtherServiceBanner(ListCardTopBanner.OtherServiceBannersBean banner);

    void showOtherServiceBanners(List<ListCardTopBanner.OtherServiceBannersBean> banners);

    void showOtherServiceBannerList(ArrayList<ListCardTopBanner.OtherServiceBannersBean> banners);
}
