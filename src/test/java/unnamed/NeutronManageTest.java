package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "nt://sdk-user/getHistoryAccounts";

        assertTrue(NeutronManage.getInstance().hasRoute(url));
        assertEquals("sdk-user_getHistoryAccounts_1500274906187_1",
                NeutronManage.getInstance().lookupTargetCode(url));

        // the user SDK's route services are not in this build: the resolved target reports so
        UrlRouter.fromActivity(activity).navigate(url, activity, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(ErrorInfo.TARGET_NOT_IMPLEMENT.getCode(), errors.get(0).getCode());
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
