package com.lanrovan.android.miragetank;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillImportTestHost;
import unnamed.HostSdkManager;
import unnamed.MirageTankPrefs;
import unnamed.StatusResponse;

@RunWith(RobolectricTestRunner.class)
public class MirageTankSDKTest {

    @Before
    public void hostContext() {
        if (HostSdkManager.getInstance().getContext() == null) {
            HostSdkManager.getInstance().init(RuntimeEnvironment.getApplication(), null, null);
        }
        MirageTankSDK.clearMirageTankListener();
    }

    private static void cacheLevel(int level) {
        StatusResponse response = new StatusResponse();
        response.level = level;
        MirageTankPrefs.saveObject(MirageTankSDK.MIRAGE_TANK_CACHE_KEY, response);
    }

    @Test
    public void aFinishedReviewIsAnsweredFromTheCache() {
        cacheLevel(MirageTankType.Finished.getValue());
        final List<MirageTankType> told = new ArrayList<>();
        MirageTankSDK.addMirageTankListener(new MirageTankSDK.MirageTankListener() {
            @Override
            public void onTypeChanged(MirageTankType type) {
                told.add(type);
            }
        });

        MirageTankSDK.shouldRequestMirageTank();

        assertEquals(1, told.size());
        assertEquals(MirageTankType.Finished, told.get(0));
    }

    @Test
    public void theCachedLevelGivesTheGateState() {
        cacheLevel(2);
        assertEquals(MirageTankType.Pending, MirageTankSDK.getMirageTankType());
        cacheLevel(7);
        assertEquals(MirageTankType.UnKnown, MirageTankSDK.getMirageTankType());
    }

    /** In the test environment the gate asks the web site the environment setting chose: the stand-in, whose offered version this is. */
    @Test
    public void theReviewOfThisVersionIsFinishedOnTheTestEnvironment() throws Exception {
        BillImportTestHost.start();
        cacheLevel(0);
        final List<MirageTankType> told = new ArrayList<>();
        MirageTankSDK.addMirageTankListener(type -> told.add(type));
        MirageTankSDK.init(null); // as the splash starts it
        BillImportTestHost.waitFor(() -> !told.isEmpty());
        assertEquals(MirageTankType.Finished, told.get(0));
    }
}
