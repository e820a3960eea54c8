package com.jalvotra.creditcard.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.OldPagesTest;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRecord;
import com.lanrovan.creditcardmgr.ui.view.ChooseRangeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.DimenUtils;

/** The old bank map: located on the device's fix, it searches around it; the header filters the search. */
@RunWith(RobolectricTestRunner.class)
public class BankMapTest {

    private OldPagesTest.Host host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(OldPagesTest.Host.class).setup().get();
        AppLogger.init(host);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    private static MKPoiInfo poi(String name, int latE6, int lngE6) {
        MKPoiInfo p = new MKPoiInfo();
        p.name = name;
        p.address = name + " Rd";
        p.pt = new GeoPoint(latE6, lngE6);
        return p;
    }

    @Test
    public void nearBanksCentreOnTheFixAndListTheBankPointsNearestFirst() {
        NearBankMap map = new NearBankMap(host, "ICBC", 2000);
        host.pushView(map);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31230400, map.mapView.getMapCenter().getLatitudeE6());
        // the map search service is not part of the build: nothing is found around the fix
        assertEquals(host.getString(R.string.noBankPrompt), ShadowToast.getTextOfLatestToast());

        map.handlePoiResult(new MKPoiResult(Arrays.asList(
                poi("ICBC far", 31240400, 121473700),
                poi("CCB", 31230500, 121473700),
                poi("ICBC ATM", 31230600, 121473700),
                poi("ICBC near", 31231400, 121473700)), 4));
        map.toggleListMap();
        ListView list = map.findViewById(R.id.lvMap);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getCount());
        assertEquals("ICBC ATM", ((PoiData) list.getItemAtPosition(0)).getName());
        assertEquals("ICBC near", ((PoiData) list.getItemAtPosition(1)).getName());
        assertEquals(1113, ((PoiData) list.getItemAtPosition(2)).getDistance());
    }

    @Test
    public void headerFiltersPickABankAndARadius() {
        new BankRecord("ICBC", "Hotline", "95588", null, 0, 0, 0).save();
        new BankRecord("CCB", "Hotline", "95533", null, 0, 0, 0).save();
        TopBankMap top = new TopBankMap(host);
        host.pushView(top);
        shadowOf(Looper.getMainLooper()).idle();
        ListView banks = top.findViewById(R.id.lvChooseBank);
        assertEquals(Arrays.asList("全部银行", "ICBC", "CCB"),
                Arrays.asList(banks.getItemAtPosition(0), banks.getItemAtPosition(1), banks.getItemAtPosition(2)));

        top.findViewById(R.id.llBank).performClick();
        assertEquals(View.VISIBLE, top.findViewById(R.id.rlBank).getVisibility());
        banks.getAdapter().getView(2, null, banks).performClick();
        assertEquals("CCB", ((TextView) top.findViewById(R.id.tvBankChoosed)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.rlBank).getVisibility());

        ListView points = top.findViewById(R.id.lvChoosePoint);
        points.getAdapter().getView(2, null, points).performClick();
        assertEquals("ATM", ((TextView) top.findViewById(R.id.tvBankPoint)).getText().toString());

        top.findViewById(R.id.llDistance).performClick();
        new DistanceChooseListener(top).onDistanceChosen(null, 5000);
        assertEquals("5000m", ((TextView) top.findViewById(R.id.tvDistance)).getText().toString());
        assertEquals(View.GONE, top.findViewById(R.id.rlDis).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.noBankPrompt), ShadowToast.getTextOfLatestToast());

        // a listed point's detail page asks for the route: the map shows again
        NearBankMap map = top.nearBankMap;
        map.setSearchBankType(0);
        shadowOf(Looper.getMainLooper()).idle();
        map.handlePoiResult(new MKPoiResult(Arrays.asList(poi("CCB", 31230500, 121473700)), 1));
        top.findViewById(R.id.vMapToList).performClick();
        ListView list = map.findViewById(R.id.lvMap);
        list.getAdapter().getView(0, null, list).performClick();
        ViewGroup stack = host.findViewById(R.id.pop_root);
        BankMapDetail detail = (BankMapDetail) stack.getChildAt(stack.getChildCount() - 1);
        detail.findViewById(R.id.vGps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, map.findViewById(R.id.rlMap).getVisibility());
    }

    @Test
    public void theRadiusSliderReleasedBetweenTwoRangesStillPicksARadius() {
        TopBankMap top = new TopBankMap(host);
        host.pushView(top);
        shadowOf(Looper.getMainLooper()).idle();
        top.findViewById(R.id.llDistance).performClick();

        // a track of 1000 px: the 500 m range ends at 16 % of it and the 1000 m range starts at 17 %
        ChooseRangeView slider = top.findViewById(R.id.chooseDis);
        int trackLeft = DimenUtils.dpToPx(host, 22f) + DimenUtils.dpToPx(host, 8f);
        slider.layout(0, 0, 2 * trackLeft + 1000, 200);
        slider.draw(new Canvas(Bitmap.createBitmap(2 * trackLeft + 1000, 200, Bitmap.Config.ARGB_8888)));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, trackLeft + 165, 100, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, trackLeft + 165, 100, 0));
        assertEquals("500m", ((TextView) top.findViewById(R.id.tvDistance)).getText().toString());
    }
}
