package unnamed;

import android.app.Activity;

/** What the fund-trading page is handed of its host: the activity that started the trade. */
public class FundDataBridge {
    private final Activity activity;

    public FundDataBridge(Activity activity) {
        this.activity = activity;
    }
}
