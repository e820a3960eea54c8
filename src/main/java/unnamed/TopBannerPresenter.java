/*
 * Builds the home top-banner lists for an OtherServiceBannerView from a ListCardTopBanner held in
 * a CardTopBannerStore, which setBanner fills. Each getter reads the stored banner again, and
 * missing data, an exception or a short list falls back to local entries instead of failing. While
 * the MirageTank type is Pending, service entries come from the fixed local set and the
 * other-banner list is empty. refreshBanners pushes all three results to the view in one pass.
 */
package unnamed;

import android.text.TextUtils;

import com.jalvotra.creditcard.R;
import com.lanrovan.android.miragetank.MirageTankSDK;
import com.lanrovan.android.miragetank.MirageTankType;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner.OtherServiceBannersBean;

import java.util.ArrayList;
import java.util.List;

public class TopBannerPresenter {

    private OtherServiceBannerView view;

    private CardTopBannerStore store;

    public TopBannerPresenter(OtherServiceBannerView view) {
        this.view = view;
        store = new CardTopBannerStore();
    }

    public void refreshBanners() {
        view.showOtherServiceBannerList(getServiceBanners());
        view.showOtherServiceBanners(getOtherBanners());
        view.showOtherServiceBanner(getFreeDaysBanner());
    }

    public ArrayList<OtherServiceBannersBean> getServiceBanners() {
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            return buildPendingBanners();
        }

        ListCardTopBanner banner;
        try {
            banner = store.getBanner();
            // Fewer than four entries falls back to the local set, because the code below reads
            // indexes 0 to 3 unconditionally.
            if (banner.getCardServiceBanners().size() < 4) {
                return buildPendingBanners();
            }
        } catch (Exception ignore) {
            return buildPendingBanners();
        }

        ArrayList<OtherServiceBannersBean> serviceBanners = new ArrayList<>();
        // The first entry's link is replaced with the same link the local first entry uses, and
        // focus is cleared on all four entries.
        banner.getCardServiceBanners().get(0).setLinkUrl("wacaicreditcardmanager://repaymentcoupon");
        banner.getCardServiceBanners().get(0).setIsFocus(false);
        banner.getCardServiceBanners().get(1).setIsFocus(false);
        banner.getCardServiceBanners().get(2).setIsFocus(false);
        banner.getCardServiceBanners().get(3).setIsFocus(false);
        // Only the first four entries are returned; with six stored entries, indexes 4 and 5 are
        // dropped.
        serviceBanners.add(banner.getCardServiceBanners().get(0));
        serviceBanners.add(banner.getCardServiceBanners().get(1));
        serviceBanners.add(banner.getCardServiceBanners().get(2));
        serviceBanners.add(banner.getCardServiceBanners().get(3));

        return serviceBanners;
    }

    public ListCardTopBanner.OtherServiceBannersBean getFreeDaysBanner() {
        try {
            // Null when the free-days list is missing or empty, because get(0) then throws.
            return store.getBanner().getFreeDaysBanners().get(0);
        } catch (Exception ignore) {
            return null;
        }
    }

    public List<ListCardTopBanner.OtherServiceBannersBean> getOtherBanners() {
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            // Pending mode yields an empty list rather than placeholders.
            return new ArrayList<>();
        }
        ListCardTopBanner banner;
        try {
            banner = store.getBanner();
            // With fewer than four items, four blank placeholders stand in; with four or more, the
            // stored list is returned whole.
            if (banner.getOtherServiceBanners().size() < 4) {
                return buildEmptyBanners();
            }
        } catch (Exception ignore) {
            return buildEmptyBanners();
        }
        return banner.getOtherServiceBanners();
    }

    /**
     * Fixed local entries with ids 1 to 4, each with its own drawable and link. The first entry
     * gets its link through setLinkUrl because its constructor link is empty.
     */
    private ArrayList<OtherServiceBannersBean> buildPendingBanners() {
        OtherServiceBannersBean redEntrance = new OtherServiceBannersBean(1, "红包", "", "", "");
        redEntrance.setDrawable(R.drawable.entrance_hongbao);
        redEntrance.setLinkUrl("wacaicreditcardmanager://repaymentcoupon");

        OtherServiceBannersBean paymentEntrance = new OtherServiceBannersBean(2, "还款", "", "", "wacaicreditcardmanager://repaymentList");
        paymentEntrance.setDrawable(R.drawable.entrance_payment);

        OtherServiceBannersBean recipeEntrance = new OtherServiceBannersBean(3, "手工记", "", "", "nt://sdk-billimport/openBillImport?need_email_import=false&need_bank_import=false&need_manual_import=true&need_other_import=false&need_skip=false");
        recipeEntrance.setDrawable(R.drawable.entrance_banka);

        OtherServiceBannersBean packEntrance = new OtherServiceBannersBean(4, "卡包", "", "", "wacaicreditcardmanager://cardpackage");
        packEntrance.setDrawable(R.drawable.entrance_wallet_white);

        ArrayList<OtherServiceBannersBean> allEntrance = new ArrayList<>();
        allEntrance.add(redEntrance);
        allEntrance.add(paymentEntrance);
        allEntrance.add(recipeEntrance);
        allEntrance.add(packEntrance);
        return allEntrance;
    }

    /**
     * 数据不足四条或读取失败时使用的本地占位数据
     * @return 四个空的占位条目
     */
    private ArrayList<OtherServiceBannersBean> buildEmptyBanners() {
        // Each placeholder has id 0 and empty text fields, and each is a separate instance.
        OtherServiceBannersBean fakeBean = new OtherServiceBannersBean(0, "", "", "", "");
        OtherServiceBannersBean fakeBean2 = new OtherServiceBannersBean(0, "", "", "", "");
        OtherServiceBannersBean fakeBean3 = new OtherServiceBannersBean(0, "", "", "", "");
        OtherServiceBannersBean fakeBean4 = new OtherServiceBannersBean(0, "", "", "", "");

        ArrayList<OtherServiceBannersBean> other_banners = new ArrayList<>();
        other_banners.add(fakeBean);
        other_banners.add(fakeBean2);
        other_banners.add(fakeBean3);
        other_banners.add(fakeBean4);
        return other_banners;
    }

    public boolean isApplyCardRedPointOn() {
        try {
            // True only when the profile flag (default true) is set and the first apply-card
            // banner has a non-empty ribbon URL. A missing list or entry throws and gives false.
            return AppGlobals.getAppProfile().getBoolean("isShowRedPointHomeTopApplyCard", true)
                    && !TextUtils.isEmpty(store.getBanner().getApplyCardBanners().get(0).getRibbonUrl());
        } catch (Exception eb) {
            return false;
        }
    }

    public boolean isBannerNeedForward(int pos) {
        try {
            // Calls getOtherBanners again, so pos is checked against the current list. In Pending
            // mode that list is empty, so any pos gives false through the caught exception.
            return getOtherBanners().get(pos).isNeedForward();
        } catch (Exception notUsed) {
        }
        return false;
    }

    public void setBanner(ListCardTopBanner jsonTopbanners) {
        this.store.setBanner(jsonTopbanners);
    }
}
