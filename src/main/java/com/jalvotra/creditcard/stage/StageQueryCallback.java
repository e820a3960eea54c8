package com.jalvotra.creditcard.stage;

import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.task.BillQueryTask;

/** Shows the instalment the server worked out under the form, or says the query failed. */
class StageQueryCallback implements BillQueryTask.Callback {
    private final StageCalcutor page;

    StageQueryCallback(StageCalcutor page) {
        this.page = page;
    }

    @Override
    public void onResult(String result) {
        page.progressBar.setVisibility(View.GONE);
        ((TextView) page.findViewById(R.id.tvStageResult)).setText(result);
        page.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String error) {
        page.progressBar.setVisibility(View.GONE);
        AppLogger.getInstance().showMessage(page.getContext().getString(R.string.networkSettingMsg));
    }
}
