package com.lanrovan.android.sdkcreditocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.lanrovan.android.sdkcreditocr.R;
import com.lanrovan.android.sdkcreditocr.entity.ScoBankCardRecogResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.ScoTakePictureApi;

@RunWith(RobolectricTestRunner.class)
public class ScoTakePictureTest {

    private final String[] reported = new String[1];
    private final RouterCallback callback = new RouterCallback() {
        @Override
        public void onDone(String code) {
            reported[0] = code;
        }

        @Override
        public void onError(NeutronError error) {
            reported[0] = "error";
        }
    };

    @Test
    public void scanShowsTheCameraThenHandsTheConfirmedNumberBack() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity editCard = Robolectric.buildActivity(Activity.class).setup().get();
        new ScoTakePictureApi().startScoTakePicture(editCard, "nt://sdk-credit-ocr/startScoTakePicture", callback);

        Intent started = shadowOf(editCard).getNextStartedActivity();
        assertEquals(ScoTakePictureActivity.class.getName(), started.getComponent().getClassName());
        ScoTakePictureActivity camera = Robolectric.buildActivity(ScoTakePictureActivity.class, started).setup().get();
        assertTrue(camera.findViewById(R.id.take_photo).isShown());

        // the recognition service answered this number
        camera.openResult(new ScoBankCardRecogResult().fromJson("{\"cardNo\":\"6225880137652093\"}"));
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getNextStartedActivity();
        ScoRecognitionResultActivity confirm = Robolectric.buildActivity(ScoRecognitionResultActivity.class, result).setup().get();
        EditText number = confirm.findViewById(R.id.sco_result_et);
        assertEquals("6225880137652093", number.getText().toString());

        number.setText("6225880137652094");
        confirm.findViewById(R.id.sco_confirm_tv).performClick();
        assertEquals("6225880137652094", reported[0]);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void withoutCameraPermissionTheUserIsAskedFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity editCard = Robolectric.buildActivity(Activity.class).setup().get();
        new ScoTakePictureApi().startScoTakePicture(editCard, null, callback);

        Intent asked = shadowOf(editCard).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertNull(shadowOf(editCard).getNextStartedActivity());
        assertNull(reported[0]);
    }
}
