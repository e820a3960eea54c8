package com.lanrovan.android.sdkcreditocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanrovan.android.sdkcreditocr.R;
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ScoConstants;
import unnamed.ScoListenerHolder;
import unnamed.ScoResultListener;

@RunWith(RobolectricTestRunner.class)
public class ScoRecognitionResultActivityTest {

    @Test
    public void recognisedNumberIsShownAndTheEditedNumberIsReported() {
        ScoBankCardRecogResult result = new ScoBankCardRecogResult().fromJson("{\"cardNo\":\"6225880137652093\"}");
        final String[] reported = new String[1];
        ScoListenerHolder.Companion.getInstance().setListener(new ScoResultListener() {
            @Override
            public void onResult(String str) {
                reported[0] = str;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoRecognitionResultActivity.class)
                .putExtra(ScoConstants.Companion.getResultKey(), result);
        ActivityController<ScoRecognitionResultActivity> controller =
                Robolectric.buildActivity(ScoRecognitionResultActivity.class, intent).setup();
        ScoRecognitionResultActivity activity = controller.get();

        EditText number = activity.findViewById(R.id.sco_result_et);
        assertEquals("6225880137652093", number.getText().toString());

        number.setText("6225880137652094");
        activity.findViewById(R.id.sco_confirm_tv).performClick();
        assertEquals("6225880137652094", reported[0]);
        assertTrue(activity.isFinishing());
    }
}
