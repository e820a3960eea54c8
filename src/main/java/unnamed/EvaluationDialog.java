/*
 * A rating prompt whose three buttons log a tracking event and mark the guide as never to be shown
 * again. The positive and negative buttons then open the detail page in the first installed app
 * market and close the dialog, while the refuse button just closes it. Showing the dialog logs a
 * page event, advances a stored show counter, records the show time and clears the show-next-time
 * flag.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.lanrovan.android.R;

import java.util.HashMap;
import java.util.List;

public class EvaluationDialog extends BaseDialog {

    private View goodButton;
    private View badButton;
    private View refuseButton;

    public EvaluationDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dialog_evaluation);
        initButtons();
    }

    /**
     * Unlike BaseDialog's default, touching outside closes this dialog.
     */
    public void initButtons() {
        setCanceledOnTouchOutside(true);
        goodButton = findViewById(com.jalvotra.creditcard.R.id.thumbupBtn);
        badButton = findViewById(com.jalvotra.creditcard.R.id.reportBtn);
        refuseButton = findViewById(com.jalvotra.creditcard.R.id.noBtn);

        goodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("POPUP_GOOD");
                GuideEvaluationPrefs.setNeverShowGuide(true);
                List installedMarkets = MarketUtils.getInstalledMarkets(getContext());
                // When no market is installed the dialog stays open, though the never-show flag
                // has already been saved by then.
                if ((installedMarkets != null) && (installedMarkets.size() > 0)) {
                    dismiss();
                    MarketUtils.openMarketDetail(getContext(), ((ApplicationInfo) installedMarkets.get(0)).packageName);
                }
            }
        });

        badButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideEvaluationPrefs.setNeverShowGuide(true);
                EventTracker2.logEvent("POPUP_BAD");
                List installedMarkets = MarketUtils.getInstalledMarkets(getContext());
                if ((installedMarkets != null) && (installedMarkets.size() > 0)) {
                    dismiss();
                    MarketUtils.openMarketDetail(getContext(), ((ApplicationInfo) installedMarkets.get(0)).packageName);
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker2.logEvent("POPUP_REFUSE");
                GuideEvaluationPrefs.setNeverShowGuide(true);
                dismiss();
            }
        });
    }

    public void show() {
        super.show();
        EventTracker2.logEventWithSource("com.lanrovan.creditcardmgr.app.dialog.GuideEvalutionDialog", "", new HashMap());
        // Advances the stored show type one step per display: 0 becomes 1, 1 becomes 2, and any
        // other value, 2 included, becomes 3, so it stops at 3.
        if (GuideEvaluationPrefs.getGuideShowType() == 0) {
            GuideEvaluationPrefs.setGuideShowType(1);
        } else {
            if (GuideEvaluationPrefs.getGuideShowType() == 1) {
                GuideEvaluationPrefs.setGuideShowType(2);
            } else {
                GuideEvaluationPrefs.setGuideShowType(3);
            }
        }
        GuideEvaluationPrefs.updateGuideShowTime();
        GuideEvaluationPrefs.setNextTimeGuideShow(false);
    }
}
