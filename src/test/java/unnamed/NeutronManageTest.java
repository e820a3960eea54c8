package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanrovan.android.billimport.page.BillImportActivity;
import com.lanrovan.android.messagecentersdk.MessageCenterActivity;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.app.activity.SecurityStatementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NeutronManageTest {

    private final List<NeutronError> errors = new ArrayList<>();
    private final RouterCallback callback = new RouterCallback() {
        @Override
        public void onDone(String code) {
        }

        @Override
        public void onError(NeutronError error) {
            errors.add(error);
        }
    };

    @Before
    public void setUp() {
        if (HostSdkManager.getInstance().getContext() == null) {
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
        }
        SdkInitializer2.init();
    }

    @Test
    public void routeOfTheAccountApiResolvesThroughTheBundledTable() {
        String url = "nt://sdk-user/getHistoryAccounts";

        assertTrue(NeutronManage.getInstance().hasRoute(url));
        assertEquals("sdk-user_getHistoryAccounts_1500274906187_1",
                NeutronManage.getInstance().lookupTargetCode(url));
    }

    @Test
    public void theHomeTabsAddCardButtonOpensTheBillImportThroughTheRouteTable() throws Exception {
        Activity main = StartProgram.run(StartProgram.intentFor("", ""), 5);
        main.findViewById(com.lanrovan.creditcardmgr.R.id.add_card_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillImportActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("need_email_import", false));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void theRouteHandsItsQueryToTheService() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // the online-bank-only import, as the card detail opens it
        CardNavigator.openBillImport(activity, "0", -1);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BillImportActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("need_email_import", true));
        assertTrue(next.getBooleanExtra("need_bank_import", false));
    }

    @Test
    public void theMessagesRouteOfTheMeTabOpensTheMessageCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UrlRouter.with(activity).open("nt://sdk-message/showmessages", activity, callback);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLanrovanLinkOpensTheScreenItsRouteNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // registered by the start (ApplicationLike.onCreate)
        UrlRouter2.openUrl(activity, "lanrovan://security_statement");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecurityStatementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownAndForeignUrlsFailWithTheirOwnErrors() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(NeutronManage.getInstance().hasRoute("nt://sdk-user/noSuchRoute"));
        UrlRouter.fromActivity(activity).navigate("nt://sdk-user/noSuchRoute", activity, callback);
        UrlRouter.fromActivity(activity).navigate("ftp://sdk-user/getHistoryAccounts", activity, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, errors.size());
        assertEquals(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), errors.get(0).getCode());
        assertEquals(ErrorInfo.URL_ERROR.getCode(), errors.get(1).getCode());
    }
}
