/*
 * Keeps, in the app profile preferences, the state that decides when to prompt for an app-market
 * evaluation. That state is a show type, a never-show flag, a next-time flag and two next-show
 * times. The update methods store a time some days ahead chosen by show type. shouldShowGuide
 * combines these values with whether any market app is installed.
 */
package unnamed;

import com.lanrovan.creditcardmgr.app.ApplicationLike;

import java.util.Calendar;

public class GuideEvaluationPrefs {
    /**
     * This flag lives only in memory, so it resets when the process restarts.
     */
    public static boolean guideShown = false;

    public static void setGuideShowType(int showType) {
        ApplicationLike.getInstance().getAppProfile().edit().putInt("guideEvaluationShowType", showType).apply();
    }

    public static int getGuideShowType() {
        // Defaults to 0 when never set; shouldShowGuide treats 0 as the no-card path.
        return ApplicationLike.getInstance().getAppProfile().getInt("guideEvaluationShowType", 0);
    }

    public static void setNeverShowGuide(boolean neverShow) {
        ApplicationLike.getInstance().getAppProfile().edit().putBoolean("neverShowCardGuideEvaluation", neverShow).apply();
    }

    public static boolean isNeverShowGuide() {
        return ApplicationLike.getInstance().getAppProfile().getBoolean("neverShowCardGuideEvaluation", false);
    }

    public static void updateGuideShowTime() {
        // Type 1 waits 3 days, type 2 waits 7, and every other type, including 0, waits 30. The
        // stored value is epoch milliseconds counted from now.
        if (getGuideShowType() == 1) {
            ApplicationLike.getInstance().getAppProfile().edit().putLong("guideEvaluationShowTime", DateUtils.getCalendarAfterDays(3).getTime().getTime()).apply();
        } else if (getGuideShowType() == 2) {
            ApplicationLike.getInstance().getAppProfile().edit().putLong("guideEvaluationShowTime", DateUtils.getCalendarAfterDays(7).getTime().getTime()).apply();
        } else {
            ApplicationLike.getInstance().getAppProfile().edit().putLong("guideEvaluationShowTime", DateUtils.getCalendarAfterDays(30).getTime().getTime()).apply();
        }
    }

    public static void updateNoCardGuideShowTime() {
        // Only type 0 gets a no-card time. Until this runs, the no-card time stays 0, which
        // shouldShowGuide treats as never due.
        if (getGuideShowType() == 0) {
            ApplicationLike.getInstance().getAppProfile().edit().putLong("noCardguideEvaluationShowTime", DateUtils.getCalendarAfterDays(30).getTime().getTime()).apply();
        }
    }

    public static long getGuideShowTime() {
        return ApplicationLike.getInstance().getAppProfile().getLong("guideEvaluationShowTime", 0);
    }

    public static long getNoCardGuideShowTime() {
        return ApplicationLike.getInstance().getAppProfile().getLong("noCardguideEvaluationShowTime", 0);
    }

    public static void setNextTimeGuideShow(boolean isNextTimeShow) {
        ApplicationLike.getInstance().getAppProfile().edit().putBoolean("isNextTimeGuideShow", isNextTimeShow).apply();
    }

    public static boolean shouldShowGuide() {
        // A null or empty list of installed markets means no prompt, whatever else is stored.
        if (MarketUtils.getInstalledMarkets(ApplicationLike.getInstance().getContext()) == null ||
                MarketUtils.getInstalledMarkets(ApplicationLike.getInstance().getContext()).size() <= 0) {
            return false;
        }

        if (isNeverShowGuide()) {
            return false;
        }

        // The next-time flag overrides both stored times once the market and never-show checks
        // have passed.
        if (ApplicationLike.getInstance().getAppProfile().getBoolean("isNextTimeGuideShow", false)) {
            return true;
        }

        // For example, type 2 updated now returns true only after 7 days have passed. Type 0 needs
        // a positive no-card time that has passed. A negative type matches neither branch and
        // returns false.
        if (getGuideShowType() > 0 && Calendar.getInstance().getTime().getTime() > getGuideShowTime()) {
            return true;
        } else {
            return getGuideShowType() == 0
                    && getNoCardGuideShowTime() > 0
                    && Calendar.getInstance().getTime().getTime() > getNoCardGuideShowTime();
        }
    }

}
