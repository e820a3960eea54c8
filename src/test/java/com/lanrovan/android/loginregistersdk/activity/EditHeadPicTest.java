package com.lanrovan.android.loginregistersdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.lanrovan.android.loginregistersdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.AccountTestSupport;
import unnamed.ImageCache2;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.UrlConfig;
import unnamed.UrlRouter;

/** Change avatar: the nt://sdk-user/chooseAvatar route, a gallery picture, the crop, the upload, the avatar served back. */
@RunWith(RobolectricTestRunner.class)
public class EditHeadPicTest {

    @Test
    public void aGalleryPictureIsCroppedUploadedAndBecomesTheAvatar() throws Exception {
        AccountTestSupport.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTestSupport.signIn(host, "13100131000");

        final String[] answer = new String[1];
        UrlRouter.with(host).open("nt://sdk-user/chooseAvatar", host, new RouterCallback() {
            @Override
            public void onDone(String result) {
                answer[0] = result;
            }

            @Override
            public void onError(NeutronError error) {
                answer[0] = "error:" + error.getMessage();
            }
        });
        AccountTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        EditHeadPic edit = Robolectric.buildActivity(EditHeadPic.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.imgOK).performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);

        AccountTestSupport.waitFor(() -> answer[0] != null);
        JSONObject done = new JSONObject(answer[0]);
        assertEquals("success", done.getString("status"));
        assertTrue(done.getString("avatar"), done.getString("avatar").startsWith(UrlConfig.userHost + "/avatar/image/"));
        assertTrue(edit.isFinishing());
        // served back: the avatar the app now shows is the cropped square it uploaded
        assertEquals(180, BitmapFactory.decodeFile(ImageCache2.getAvatarFile().getPath()).getWidth());
    }
}
