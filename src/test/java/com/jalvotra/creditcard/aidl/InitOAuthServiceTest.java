package com.jalvotra.creditcard.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.soltabex.aidl.IInitOAuthInfo;
import com.soltabex.aidl.IWeiboData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** InitOAuthService: bound by its intent, it hands out the data of a mapped platform type and null for others. */
@RunWith(RobolectricTestRunner.class)
public class InitOAuthServiceTest {

    @Test
    public void bindsAndHandsOutDataPerPlatformType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, InitOAuthService.class);
        assertEquals(InitOAuthService.class.getName(),
                context.getPackageManager().resolveService(intent, 0).serviceInfo.name);

        ServiceController<InitOAuthService> controller = Robolectric.buildService(InitOAuthService.class, intent).create().bind();
        IBinder binder = controller.get().onBind(intent);
        IInitOAuthInfo info = IInitOAuthInfo.Stub.asInterface(binder);

        IWeiboData data = info.init(12);
        assertEquals(12, data.getType());
        assertEquals("", data.getAppKey());
        assertNull(info.init(3));
        controller.unbind().destroy();
    }
}
