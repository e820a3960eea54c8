package unnamed;

import com.google.gson.Gson;
import android.app.Activity;
import android.net.Uri;

import com.lanrovan.android.billimport.entity.TagStrEntity;

import java.util.Date;

public class BillBannerHelper {

    /**
     * Reads the saved "bill_tag" JSON. Within its start/end window, it routes the tag that matches
     * the card count to the email-login banner.
     */
    public static void showBillBanner() {
        String tagStr = AppPreferences3.getInstance().getString("bill_tag", "");
        //显示和隐藏的初始状态判断
        if (StringUtils5.isEmpty(tagStr)) {
            return;
        }
        int cardCount = AppPreferences3.getInstance().getInt("card_count", 0);

        TagStrEntity tagStrEntity = new Gson().fromJson(tagStr, TagStrEntity.class);
        if (tagStrEntity == null) {
            return;
        }
        // Nothing is shown before startTime or after endTime. Both bounds count as inside, because
        // before and after are strict comparisons.
        if (tagStrEntity.leadInUpStr == null ||
                isNotStarted(tagStrEntity.leadInUpStr.getStartTime()) ||
                isExpired(tagStrEntity.leadInUpStr.getEndTime())
                ) {
            return;

        }
        String tagValue;

        // A missing "card_count" reads as 0, so an unknown count selects the no-card tag.
        if (cardCount == 0) {
            tagValue = tagStrEntity.leadInUpStr.getNoCardTag();
        } else {
            tagValue = tagStrEntity.leadInUpStr.getHasCardTag();
        }

        if (!BillImportTextUtils.isEmptyOrNull(tagValue)) {
            // Four leading spaces are added to the tag text before it is routed.
            tagValue = "    " + tagValue;
            Activity context = new Activity();
            UrlRouter.with(context).route("nt://sdk-email-login/setShowEmailBanner?banner=" + Uri.encode(tagValue) + "&url=" + Uri.encode(getActiveLinkUrl(tagStrEntity)), context, null);
        }

    }

    private static boolean isNotStarted(Date startTime){
        Date now=new Date();
        return now.before(startTime);
    }


    private static boolean isExpired(Date endTime){
        Date now=new Date();
        return now.after(endTime);
    }


    private static String getActiveLinkUrl(TagStrEntity entity) {
        if (entity == null) {
            return "";
        }
        Date now = new Date();
        // The same window check as in showBillBanner; outside it the link is empty.
        if (entity.leadInUpStr == null || now.before(entity.leadInUpStr.getStartTime()) ||  now.after(entity.leadInUpStr.getEndTime())) {
            return "";
        } else {
            return entity.leadInUpStr.getLinkUrl();
        }
    }
}
