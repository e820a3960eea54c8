package com.jalvotra.financessdk.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.jalvotra.financessdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.util.Collections;

import unnamed.AccountTestSupport;
import unnamed.AppGlobals;
import unnamed.BillImportTestHost;

/** The advert pop-up: its page loads, a fund buy link asks for the real-name check while the account is unbound, the cross closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

    @After
    public void tearDown() {
        BillImportTestHost.stop();
    }

    @Test
    public void theAdvertLoadsABuyLinkAsksForTheRealNameCheckAndTheCrossCloses() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        AccountTestSupport.signIn(Robolectric.buildActivity(Activity.class).setup().get(), "13700137012");
        String url = AppGlobals.getServerUrl() + "/finance/h5/newcomer.action";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDialogActivity.class).putExtra("from_url", url);
        AdDialogActivity page = Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get();
        WebView web = page.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "lanrovan://buy?code=000198&name=x&type=1"));
        BillImportTestHost.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PersonInfoAuthActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.btnClose).performClick();
        assertTrue(page.isFinishing());
    }

    /** A photo picked from the gallery for the page's file input reaches the page. */
    @Test
    public void aPhotoPickedForThePagesFileInputReachesThePage() throws Exception {
        AccountTestSupport.start();
        BillImportTestHost.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDialogActivity.class)
                .putExtra("from_url", AppGlobals.getServerUrl() + "/finance/h5/newcomer.action");
        AdDialogActivity page = Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get();
        Uri[][] chosen = new Uri[1][];
        shadowOf(page.webView).getWebChromeClient().onShowFileChooser(page.webView, value -> chosen[0] = value, null);

        File photo = File.createTempFile("photo", ".jpg");
        Uri picked = Uri.parse("content://gallery.example/photos/7");
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{photo.getPath()}});
        shadowOf(page.getContentResolver()).setCursor(picked, row);
        // the gallery the file input opened answers with the photo
        shadowOf(page).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
                new Intent().setData(picked));
        assertEquals(Uri.fromFile(photo), chosen[0][0]);
    }
}
