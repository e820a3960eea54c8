package com.lanrovan.creditcardmgr;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Host set-up for the start command and every test: the device is what a phone reports, a connected Wi-Fi network
 * (Robolectric's default is a mobile network with no subtype name) and mounted external storage (Robolectric's
 * default is none). Registered in META-INF/services; Robolectric runs it before each test's application starts.
 */
public class PhoneDevice implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setStaticField(ShadowConnectivityManager.class, "activeNetworkInfo", wifi);
        Map<Integer, NetworkInfo> byType = ReflectionHelpers.getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo");
        byType.put(ConnectivityManager.TYPE_WIFI, wifi);
    }
}
