package unnamed;

import com.google.gson.Gson;

import android.app.Activity;
import android.databinding.Bindable;

import com.lanrovan.android.billimport.entity.ListOtherBillBanner;

import java.util.List;

/**
 * Fills up to four banner slots from the banner list saved under "other_bill". Slot n shows entry
 * n-1.
 */
public class OtherBillViewModel extends ListenerRegistry {

    public Activity activity;
    /**
     * Slots are numbered 1 to 4 here. A slot that fails to load is replaced by a no-argument
     * instance and loses that number.
     */
    public ImportEntryViewModel firstBanner  =new ImportEntryViewModel(1);

    public ImportEntryViewModel secondBanner  =new ImportEntryViewModel(2);
    public ImportEntryViewModel thirdBanner =new ImportEntryViewModel(3);
    public ImportEntryViewModel fourthBanner  =new ImportEntryViewModel(4);


    /**
     * Static, so every construction overwrites it. getOtherBanners always reflects the most
     * recently built view model.
     */
    public static ListOtherBillBanner cachedBanners;


    public OtherBillViewModel(Activity activity) {
        this.activity=activity;

        //取本地缓存
        String otherStr = AppPreferences3.getInstance().getString("other_bill", "");
        cachedBanners = new Gson().fromJson(otherStr, ListOtherBillBanner.class);

        // Any failure replaces the whole slot with an empty ImportEntryViewModel, so a half-filled
        // slot is never kept. Failures include having fewer entries than this index, or a null
        // cachedBanners. The remaining slots are still tried.
        try {
            this.firstBanner.setTitle(getOtherBanners().get(0).getTitle());
            this.firstBanner.setSubtitle(getOtherBanners().get(0).getSecondTitle());
            this.firstBanner.setTag(getOtherBanners().get(0).getImgUrl() );
            this.firstBanner.setActionUrl(getOtherBanners().get(0).getLinkUrl());

            // Only reached after all four fields were read, so only fully loaded slots are marked
            // checked.
            this.firstBanner.setChecked(true);
            this.firstBanner.setActivity(activity);
        } catch (Exception e) {
            this.firstBanner = new ImportEntryViewModel();
        }

        //第二个
        try {
            this.secondBanner.setTitle( getOtherBanners().get(1).getTitle());
            this.secondBanner.setSubtitle(getOtherBanners().get(1).getSecondTitle());
            this.secondBanner.setTag(getOtherBanners().get(1).getImgUrl() );
            this.secondBanner.setActionUrl( getOtherBanners().get(1).getLinkUrl());
            this.secondBanner.setChecked(true);
            this.secondBanner.setActivity(activity);
        } catch (Exception e) {
            this.secondBanner = new ImportEntryViewModel();
        }

        //第三个
        try {
            this.thirdBanner.setTitle(getOtherBanners().get(2).getTitle());
            this.thirdBanner.setSubtitle(getOtherBanners().get(2).getSecondTitle());
            this.thirdBanner.setTag(getOtherBanners().get(2).getImgUrl() );
            this.thirdBanner.setActionUrl(getOtherBanners().get(2).getLinkUrl());
            this.thirdBanner.setActivity(activity);
            this.thirdBanner.setChecked(true);
        } catch (Exception e) {
            this.thirdBanner = new ImportEntryViewModel();
        }

        //第4个
        try {
            this.fourthBanner.setTitle(getOtherBanners().get(3).getTitle());
            this.fourthBanner.setSubtitle(getOtherBanners().get(3).getSecondTitle());
            this.fourthBanner.setTag(getOtherBanners().get(3).getImgUrl());
            this.fourthBanner.setActionUrl(getOtherBanners().get(3).getLinkUrl());
            this.fourthBanner.setActivity(activity);
            this.fourthBanner.setChecked(true);
        } catch (Exception e) {
            this.fourthBanner =  new ImportEntryViewModel();
        }
    }


    /**
     * Throws NullPointerException while cachedBanners is null, before any construction or when the
     * saved string gave no list.
     */
    public static List<ListOtherBillBanner.otherBannersBean> getOtherBanners() {
        return cachedBanners.getOtherBannersBeen();
    }

    @Bindable
    public ImportEntryViewModel getFirstBanner() {
        return firstBanner;
    }

    @Bindable
    public ImportEntryViewModel getSecondBanner() {
        return secondBanner;
    }

    @Bindable
    public ImportEntryViewModel getThirdBanner() {
        return thirdBanner;

    }


    /**
     * The result is the first slot's isTitleEmpty(), unchanged.
     */
    public boolean isFirstBannerEnabled() {
        return firstBanner.isTitleEmpty();
    }


    @Bindable
    public ImportEntryViewModel getFourthBanner() {
        return fourthBanner;
    }

}
