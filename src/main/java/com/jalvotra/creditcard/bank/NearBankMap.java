/*
 * Shows nearby bank branches and ATMs on a Baidu map, offers a list view of the same results, and
 * can plan a driving route to a chosen point. A search begins in searchPois, which clears old
 * markers, resets the page counter and posts a SearchRunnable. handlePoiResult adds a marker for
 * each matching result and asks for the next page until none are left, then sorts by distance and
 * builds the PoiAdapter. searchRoute turns routeMode on and requests a driving plan, which
 * showRoute draws and turns into step texts for the list. The map manager is created in the
 * constructor, started in onStart, stopped in onStop and destroyed in onDestroy.
 */
package com.jalvotra.creditcard.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class NearBankMap extends BaseView implements View.OnClickListener {

	private ListView listView;
	private RelativeLayout mapLayout;

	/**
	 * Created in every constructor path, because the one- and three-argument constructors both
	 * delegate to the two-argument one; onDestroy destroys it and sets it to null.
	 */
	private BMapManager mapManager = null;
	MyLocationMapView mapView = null;

	// 当前选中的地点
	PoiData selectedPoi;

	private MarkerOverlay locationOverlay = null;
	/**
	 * Markers added by handlePoiResult; clearOverlays takes them off the map, and searchPois then
	 * replaces the list with an empty one.
	 */
	private ArrayList poiOverlays;
	private RouteOverlay routeOverlay;

	boolean showingMap = true;
	/**
	 * Results that handlePoiResult appends to and PoiAdapter shows; saved and restored as a
	 * parcelable list.
	 */
	ArrayList poiList;

	GeoPoint centerPoint;

	/**
	 * Cleared when a search starts and set once the last page is sorted; toggleListMap shows the
	 * load prompt instead of the list while it is false.
	 */
	private boolean poiSearchDone = false;
	/**
	 * Set by searchRoute and cleared by the bank button and the setSearchBank* methods; while it
	 * is set and a POI is selected, searchPois returns at once and the list shows route steps.
	 */
	private boolean routeMode = false;
	boolean isLocating = false;
	/**
	 * Radius of the circle drawn around centerPoint; the three-argument constructor and
	 * setSearchBankDistance replace the default of 1000.
	 */
	int searchRadius = 1000;
	/**
	 * Next page to request; searchPois resets it to 1 and handlePoiResult advances it.
	 */
	private int poiPage;

	private LocationSource locationSource;
	private LocationHelper locationHelper;

	// 搜索字段
	String bankName;
	// 银行/ATM全称
	private String bankKeyword;
	/**
	 * 0 (the default) keeps both banks and ATMs.
	 */
	private int pointType = 0;

	/**
	 * Text of each step of the first route of the first plan, filled by showRoute.
	 */
	private ArrayList routeSteps;

	/**
	 * Applied to the map controller in initUI, so it must be set by the constructor before the UI
	 * is built.
	 */
	private float zoomLevel = 16;

	// 搜索监听
	private SearchListener searchListener;

	MKSearch search;

	PoiAdapter poiAdapter;

	// popupwindow支持
	PopupOverlay popupOverlay;
	View popupView;
	/**
	 * Created with the field so initPopup can hand the same listener to the PopupOverlay.
	 */
	private PopupClickListener popupClickListener = new PopupClickHandler(this);

	/**
	 * The search keyword starts as the generic bank name string, so any result whose name contains
	 * it is kept.
	 */
	public NearBankMap(Context context) {
		this(context, null);
		bankName = getContext().getString(R.string.bankNameStr);
		bankKeyword = bankName;
		zoomLevel = 16f;
	}

	/**
	 * A failed init is only logged and construction goes on. This path alone leaves bankName and
	 * bankKeyword null.
	 */
	public NearBankMap(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapManager = new BMapManager(getContext());
		if (!mapManager.init("YOUR_BAIDU_MAP_KEY", null)) {
			AppLogger.log("Creditcard", this + "init baidu map manager failed!!!");
		}
	}

	/**
	 * The caller's name becomes the filter keyword and the caller's distance becomes the search
	 * radius. The zoom is one level wider than the default 16.
	 */
	public NearBankMap(Context context, String name, int distance) {
		this(context, null);
		bankName = getContext().getString(R.string.bankNameStr);
		bankKeyword = name;
		searchRadius = distance;

		zoomLevel = 15f;
	}

	/**
	 * The old cache is discarded first so a stale bitmap is not returned. Measuring with
	 * UNSPECIFIED lets the view take its own preferred size, and laying it out at the origin gives
	 * the cache those bounds.
	 */
	public static Bitmap captureView(View v) {
		v.destroyDrawingCache();
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.setDrawingCacheEnabled(true);
		return v.getDrawingCache(true);
	}

	private GraphicsOverlay fillOverlay;
	private GraphicsOverlay strokeOverlay;

	private Symbol fillSymbol;
	private Symbol strokeSymbol;

	/**
	 * The float literals are truncated to int by the casts. An alpha of 18 keeps the filled area
	 * almost transparent over the map.
	 */
	private void initFillSymbol() {
		fillSymbol = new Symbol();
		Symbol.Color c = fillSymbol.new Color();
		c.blue = (int) (211.1771878417998f);
		c.green = (int) (79.24080805764042f);
		c.red = (int) (20.94840184662328f);
		c.alpha = 18;

		fillSymbol.setSurface(c, 1, 2);
	}

	/**
	 * A 3-wide line with alpha 130 makes the outline much more visible than the fill.
	 */
	private void initStrokeSymbol() {
		strokeSymbol = new Symbol();
		Symbol.Color c = strokeSymbol.new Color();
		c.blue = (int) (248.77939080800157f);
		c.green = (int) (191.16396221132982f);
		c.red = (int) (87.37890853949679f);
		c.alpha = 130;

		strokeSymbol.setLineSymbol(c, 3);
	}

	/**
	 * Redraws the circle of radius searchRadius around centerPoint, so centerPoint must be set
	 * first. The previous pair of overlays is removed before the new pair is added, so only one
	 * circle is on the map at a time.
	 */
	private void drawRadiusCircle() {

		if (strokeSymbol == null) {
			initStrokeSymbol();
		}

		if (fillSymbol == null) {
			initFillSymbol();
		}

		initFillSymbol();

		if (mapView != null) {
			if (fillOverlay != null) {
				mapView.getOverlays().remove(fillOverlay);
			}

			if (strokeOverlay != null) {
				mapView.getOverlays().remove(strokeOverlay);
			}
		}
		// Both graphics share one circle geometry: one fills it, the other outlines it.
		fillOverlay = new GraphicsOverlay(mapView);
		strokeOverlay = new GraphicsOverlay(mapView);
		Geometry circle = new Geometry();

		circle.setCircle(centerPoint, searchRadius);

		Graphic fillGraph = new Graphic(circle, fillSymbol);
		Graphic strokeGraph = new Graphic(circle, strokeSymbol);

		fillOverlay.setData(fillGraph);
		strokeOverlay.setData(strokeGraph);
		mapView.getOverlays().add(fillOverlay);
		mapView.getOverlays().add(strokeOverlay);
	}

	/**
	 * Map mode re-runs the route search when a route to a selected POI was active, for example
	 * after a restore. List mode rebuilds the adapter from the current data.
	 */
	public void applyViewMode() {
		if (showingMap) {
			listView.setVisibility(GONE);
			mapLayout.setVisibility(VISIBLE);

			if (routeMode && selectedPoi != null) {
				searchRoute(selectedPoi.getPoint());
			}
		} else {
			listView.setVisibility(VISIBLE);
			mapLayout.setVisibility(GONE);
			updateListAdapter();
		}
	}

	public void updateLocation(LocationData locationData) {
		showLocation(locationData, true);
	}

	/**
	 * Replaces the location marker rather than stacking a new one. It then moves the search center
	 * and redraws the radius circle around it; animation chooses between an animated pan and a
	 * jump.
	 */
	public void showLocation(LocationData locationData, boolean animation) {
		if (locationOverlay != null && mapView != null) {
			mapView.getOverlays().remove(locationOverlay);
		}
		locationOverlay = new MarkerOverlay(this, mapView);
		locationOverlay.setData(locationData);
		locationOverlay.setMarker(getResources().getDrawable(R.drawable.location_icon));

		mapView.getOverlays().add(locationOverlay);
		// Degrees are converted to the integer microdegrees GeoPoint uses; for example, latitude
		// 39.915 becomes 39915000.
		centerPoint = new GeoPoint((int) (locationData.latitude * 1E6), (int) (locationData.longitude * 1E6));
		drawRadiusCircle();
		if (animation) {
			mapView.getController().animateTo(centerPoint);
		} else {
			mapView.getController().setCenter(centerPoint);
		}
		mapView.refresh();
	}

	/**
	 * Ignores results with no plan or no route, and draws only the first route of the first plan.
	 * Any earlier route overlay was already removed by clearOverlays in searchRoute. The camera
	 * returns to centerPoint, the start point, not to the destination.
	 */
	public void showRoute(MKDrivingRouteResult result) {
		if (result == null || result.getNumPlan() == 0 || result.getPlan(0).getNumRoutes() == 0) {
			return;
		}

		MKRoute route = result.getPlan(0).getRoute(0);
		routeOverlay = new RouteOverlay((Activity) getContext(), mapView);
		routeOverlay.setData(route);
		mapView.getOverlays().add(routeOverlay);
		mapView.refresh();

		routeSteps = new ArrayList();
		for (int i = 0; i < route.getNumSteps(); ++i) {
			routeSteps.add(route.getStep(i).getContent());
		}

		mapView.getController().setZoom(16);
		mapView.getController().animateTo(centerPoint);

	}

	/**
	 * Handles one page of POI results, and only while the view is shown in its window; an empty
	 * result shows the no-bank message. For each POI whose name contains bankKeyword, it builds a
	 * marker and a PoiData with its distance from centerPoint, and adds both to the map and to
	 * poiList.
	 */
	public void handlePoiResult(MKPoiResult res) {
		if (isShowInWindow()) {
			if (res.getNumPois() == 0) {
				AppLogger.getInstance().showMessage(getContext().getString(R.string.noBankPrompt));
			} else {
				int resNum = res.getCurrentNumPois();

				for (int i = 0; i < resNum; i++) {
					if (!isShowInWindow()) {
						break;
					}
					if (res.getPoi(i).name.contains(bankKeyword)) {
						LocationData locationData = new LocationData();
						locationData.latitude = res.getPoi(i).pt.getLatitudeE6() / 1e6;
						locationData.longitude = res.getPoi(i).pt.getLongitudeE6() / 1e6;
						MarkerOverlay pOverlay = new MarkerOverlay(this, mapView);
						// The icon is chosen from the name before the type filter, so a POI
						// skipped by the filter never reaches the map or the list.
						boolean isAtm = res.getPoi(i).name.contains(getContext().getString(R.string.atm));
						if (isAtm) {
							pOverlay.setMarker(getResources().getDrawable(R.drawable.icon_map_atm));
						} else {
							pOverlay.setMarker(getResources().getDrawable(R.drawable.icon_map_bank));
						}

						// 按网点类型过滤：1 只要银行，2 只要ATM
						if (pointType == 1 && isAtm) {
							continue;
						} else if (pointType == 2 && !isAtm) {
							continue;
						}

						PoiData poiData = new PoiData();
						poiData.setAddress(res.getPoi(i).address);
						poiData.setPoint(res.getPoi(i).pt);
						poiData.setName(res.getPoi(i).name);
						poiData.setPhone(res.getPoi(i).phoneNum);
						pOverlay.setPoiData(poiData);
						pOverlay.setData(locationData);

						// Stays 0 when no center is known; the int cast drops the fraction.
						double dis = 0;
						if (centerPoint != null) {
							dis = DistanceUtil.getDistance(centerPoint, res.getPoi(i).pt);
						}
						poiData.setDistance((int) dis);

						poiList.add(poiData);
						poiOverlays.add(pOverlay);
						mapView.getOverlays().add(pOverlay);
					}
				}

				// Checked again because the loop can stop early once the view leaves the window.
				if (isShowInWindow()) {
					mapView.refresh();
					// poiPage++ passes the current value and then increments it. With 3 pages:
					// after the first result, 1<3 requests page 1 and sets 2; then 2<3 requests
					// page 2 and sets 3; then 3<3 fails and the list is sorted.
					if (poiPage < res.getNumPages()) {
						search.goToPoiPage(poiPage++);
					} else {
						// 结果可以展示的时候重新排序
						Collections.sort(poiList, new DistanceComparator(this));
						poiSearchDone = true;
						// The adapter is built only the first time; later completed searches only
						// notify it, since it already holds poiList.
						if (poiAdapter == null) {
							poiAdapter = new PoiAdapter(this, getContext(), poiList);
						} else {
							poiAdapter.notifyDataSetChanged();
						}

					}
				}
			}
		}
	}

	/**
	 * Skipped while a route to a selected POI is shown, so the route is not replaced by markers.
	 * Pages hold up to 50 results. The MKSearch and its listener are created once but init runs on
	 * every call. The search runs later from the message queue through the posted SearchRunnable.
	 */
	public void searchPois(GeoPoint point) {
		if (routeMode && selectedPoi != null) {
			return;
		}
		MKSearch.setPoiPageCapacity(50);
		poiSearchDone = false;

		clearOverlays();
		poiOverlays = new ArrayList();

		if (search == null) {
			search = new MKSearch();
		}
		if (searchListener == null) {
			searchListener = new SearchListener();
			searchListener.setNearBankMap(this);
		}

		// Binds the search to the map manager and the listener that carries results back to this
		// view.
		search.init(mapManager, searchListener);

		poiPage = 1;
		post(new SearchRunnable(this, point));
		selectedPoi = null;
	}

	/**
	 * Route mode shows the route steps if any exist. Otherwise a fresh PoiAdapter is built from
	 * poiList, and the list is left with the old adapter when poiList is null.
	 */
	public void updateListAdapter() {
		if (routeMode) {
			if (routeSteps != null) {

				RouteStepAdapter routeStepAdapter = new RouteStepAdapter(getContext(), routeSteps, 3);

				listView.setAdapter(routeStepAdapter);
			}
		} else {
			if (poiList != null) {
				poiAdapter = new PoiAdapter(this, getContext(), poiList);
			}
			listView.setAdapter(poiAdapter);
		}
	}

	/**
	 * Uses the last known location as the start when no search center exists yet, so
	 * locationSource must already be set by onResume. The search object is set up here only if no
	 * POI search created it before.
	 */
	public void searchRoute(GeoPoint targetPoi) {
		routeMode = true;
		clearOverlays();

		MKPlanNode start = new MKPlanNode();
		if (centerPoint == null) {
			centerPoint = new GeoPoint((int) (locationSource.getLocationData().latitude * 1e6), (int) (locationSource.getLocationData().longitude * 1e6));
		}
		start.pt = centerPoint;
		MKPlanNode end = new MKPlanNode();
		end.pt = targetPoi;

		if (search == null) {
			if (search == null) {
				search = new MKSearch();
			}
			if (searchListener == null) {
				searchListener = new SearchListener();
				searchListener.setNearBankMap(this);
			}

			search.init(mapManager, searchListener);
		}
		search.drivingSearch("", start, "", end);
	}

	/**
	 * The popup view and overlay are created only once, so repeated calls just attach the same
	 * overlay to the map again.
	 */
	public void initPopup() {
		// popup
		if (popupView == null) {
			popupView = LayoutInflater.from(getContext()).inflate(R.layout.bank_map_pop, null);
		}
		if (popupOverlay == null) {
			popupOverlay = new PopupOverlay(mapView, popupClickListener);
		}
		mapView.setPop(popupOverlay);
	}

	/**
	 * Centers the search on the last known location, not on the current map center; locationSource
	 * is created in onResume, so this must run after it.
	 */
	public void searchAtLocation() {
		LocationData data = locationSource.getLocationData();
		centerPoint = new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
		searchPois(centerPoint);
	}

	/**
	 * Removes the POI markers and the route and hides the popup; the location marker and the
	 * radius circle stay.
	 */
	public void clearOverlays() {
		mapView.hidePopup();

		if (poiOverlays != null && poiOverlays.size() != 0) {
			Iterator iterator = poiOverlays.iterator();
			while (iterator.hasNext()) {
				MarkerOverlay overlay = (MarkerOverlay) iterator.next();
				mapView.getOverlays().remove(overlay);
			}
		}

		if (routeOverlay != null) {
			mapView.getOverlays().remove(routeOverlay);
		}

		mapView.refresh();
	}

	/**
	 * Switching to the list shows route steps in route mode. Otherwise it shows the POI adapter
	 * only once a search has finished, or an empty list with the loading message. Switching back
	 * to the map only changes visibility and starts no new search.
	 */
	public void toggleListMap() {
		if (showingMap) {
			if (routeMode) {
				if (routeSteps != null) {
					RouteStepAdapter routeStepAdapter = new RouteStepAdapter(getContext(), routeSteps, 3);
					listView.setAdapter(routeStepAdapter);
				}

				listView.setVisibility(VISIBLE);
				mapLayout.setVisibility(GONE);
				showingMap = false;
			} else {
				if (poiAdapter != null && poiSearchDone) {
					listView.setAdapter(poiAdapter);
				} else {
					listView.setAdapter(null);
					AppLogger.getInstance().showMessage(getContext().getString(R.string.loadPrompt));
				}

				listView.setVisibility(VISIBLE);
				mapLayout.setVisibility(GONE);
				showingMap = false;
			}
		} else {
			listView.setVisibility(GONE);
			mapLayout.setVisibility(VISIBLE);
			showingMap = true;
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.near_bank_map;
	}

	@Override
	protected boolean handleResult(int requestCode, int resultCode, Intent data) {
		boolean consumed = true;
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					selectedPoi = data.getParcelableExtra("BankMapDetail_poiData");
				}
				break;
			default:
				consumed = super.handleResult(requestCode, resultCode, data);
		}
		return consumed;
	}

	/**
	 * Binds the views and applies zoomLevel chosen by the constructor. Rotation is disabled and
	 * map clicks are enabled, then the popup overlay is attached to the map.
	 */
	@Override
	protected void initUI() {
		super.initUI();
		findViewById(R.id.ivBank).setOnClickListener(this);
		findViewById(R.id.ivLocation).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lvMap);
		mapLayout = (RelativeLayout) findViewById(R.id.rlMap);
		mapView = (MyLocationMapView) findViewById(R.id.map);

		mapView.setNearBankMap(this);
		mapView.getController().setZoom(zoomLevel);
		mapView.getController().setRotationGesturesEnabled(false);
		mapView.getController().enableClick(true);
		mapView.setBuiltInZoomControls(false);

		initPopup();
	}

	/**
	 * The location button asks the helper for a new fix. The bank button clears routeMode first so
	 * searchPois is not skipped, and it searches around the current map center rather than the
	 * device location.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivLocation:
				locationHelper.requestLocation();
				break;
			case R.id.ivBank:
				routeMode = false;
				// 以当前中心点搜索
				searchPois(mapView.getMapCenter());
				break;
			default:
				break;
		}
	}

	/**
	 * Clears and destroys the map view before the map manager is destroyed, then drops the
	 * location references so they are recreated by the next onResume.
	 */
	@Override
	public void onDestroy() {
		if (mapView != null) {
			AppLogger.log("Creditcard", this + " onDestroy");
			mapView.getOverlays().clear();
			mapView.destroy();
			mapView = null;
			locationHelper = null;
			locationSource = null;
			locationOverlay = null;
		}
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	/**
	 * Unregisters the location listener so no updates arrive while paused; onResume registers it
	 * again.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
		}
		if (locationHelper != null) {
			locationHelper.unregisterListener(locationSource);
		}
	}

	/**
	 * Reads the same keys that onSaveViewState writes, restoring the map's own state first.
	 */
	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		if (mapView != null) {
			mapView.onRestoreInstanceState(savedInstanceState);
		}
		selectedPoi = savedInstanceState.getParcelable("Map_Locationdestpos");

		showingMap = savedInstanceState.getBoolean("Map_map_to_list");
		poiSearchDone = savedInstanceState.getBoolean("Map_Comload");
		routeMode = savedInstanceState.getBoolean("Map_Search_way");
		bankKeyword = savedInstanceState.getString("Map_poi_Contain");
		pointType = savedInstanceState.getInt("Map_Point_Type");
		searchRadius = savedInstanceState.getInt("Map_Radius");
		poiList = savedInstanceState.getParcelableArrayList("Map_PidDatas");
		routeSteps = savedInstanceState.getStringArrayList("Map_Routes");

		super.onRestoreViewState(savedInstanceState);
	}

	/**
	 * The helper and source are created once and registered on every resume, matching the
	 * unregister in onPause.
	 */
	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}

		if (locationHelper == null) {
			locationHelper = new LocationHelper(getContext());
		}
		if (locationSource == null) {
			locationSource = new LocationSource(this);
		}

		locationHelper.registerListener(locationSource);
		super.onResume();
	}

	/**
	 * Each key here must match the one read in onRestoreViewState.
	 */
	@Override
	protected void onSaveViewState(Bundle outState) {
		outState.putBoolean("Map_map_to_list", showingMap);
		outState.putBoolean("Map_Comload", poiSearchDone);
		outState.putBoolean("Map_Search_way", routeMode);
		outState.putString("Map_poi_Contain", bankKeyword);
		outState.putInt("Map_Point_Type", pointType);
		outState.putInt("Map_Radius", searchRadius);
		outState.putParcelableArrayList("Map_PidDatas", poiList);
		outState.putStringArrayList("Map_Routes", routeSteps);
		outState.putParcelable("Map_Locationdestpos", selectedPoi);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
		super.onSaveViewState(outState);
	}

	/**
	 * Starts the map manager before the base class runs its start logic.
	 */
	@Override
	protected void onStart() {
		mapManager.start();
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (mapManager != null) {
			mapManager.stop();
		}
		super.onStop();
	}

	@Override
	protected void refresh() {
		applyViewMode();
	}

	/**
	 * routeMode is cleared before searchAtLocation runs, so searchPois is not skipped.
	 */
	public void setSearchBankDistance(int distance) {
		searchRadius = distance;
		routeMode = false;
		searchAtLocation();
	}

	/**
	 * Clears routeMode and then searches again at the device location with the new keyword.
	 */
	public void setSearchBankName(String name) {
		bankKeyword = name;
		routeMode = false;
		searchAtLocation();
	}

	/**
	 * Clears routeMode and then searches again at the device location with the new type filter.
	 */
	public void setSearchBankType(int type) {
		pointType = type;
		routeMode = false;
		searchAtLocation();
	}

}
