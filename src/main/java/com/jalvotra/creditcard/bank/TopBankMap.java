/*
 * Hosts a NearBankMap under three filter tabs (bank, point type, distance) and a map/list switch.
 * initUI sizes the tab buttons and drop-down lists from the screen width and moves the NearBankMap
 * into the map area. selectTab opens or closes the filter panels, and refresh fills the bank and
 * type lists and restores the labels from saved strings. A detail result carrying a POI starts a
 * route search on the map and returns it to map mode. mapToList and the label strings and
 * positions are saved and restored through the view-state bundle.
 */
package com.jalvotra.creditcard.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRepository;
import com.jalvotra.uiframe.BaseView;
import com.lanrovan.creditcardmgr.ui.view.AutoAdjustTextView;
import com.lanrovan.creditcardmgr.ui.view.ChooseRangeView;

import java.util.ArrayList;

public class TopBankMap extends BaseView implements View.OnClickListener {

	private ListView bankListView;
	private ListView pointListView;

	private ChooseRangeView distanceChooser;

	private RelativeLayout mapLayout;
	private RelativeLayout distanceLayout;
	private RelativeLayout.LayoutParams mapLayoutParams;

	/**
	 * True while the map is showing; the switch icon then offers the list.
	 */
	private boolean mapToList = true;
	/**
	 * A true entry means that panel is closed, so all three start closed.
	 */
	private boolean[] tabSelected = { true, true, true };
	private View[] tabViews;

	AutoAdjustTextView bankText;
	AutoAdjustTextView pointText;
	AutoAdjustTextView distanceText;

	NearBankMap nearBankMap;

	/**
	 * Label texts and list positions that refresh applies and the view state saves.
	 */
	String bankStr = "";
	String pointStr = "";
	String distanceStr = "";
	int bankPosition = 0;
	int pointPosition = 0;

	public TopBankMap(Context context) {
		this(context, null);
	}

	public TopBankMap(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Toggles the clicked panel and closes all the others. Starting from all closed, selectTab(1)
	 * gives {true,false,true} and shows panel 1; calling selectTab(1) again finds the entry false
	 * and closes it.
	 */
	public void selectTab(int position) {
		int count = tabSelected.length;
		for (int index = 0; index < count; ++index) {

			if (index == position && tabSelected[index]) {
				tabSelected[index] = false;
				tabViews[index].setVisibility(VISIBLE);
			} else {
				tabSelected[index] = true;
				tabViews[index].setVisibility(GONE);
			}
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.near_bank_map_top;
	}

	@Override
	protected boolean handleResult(int requestCode, int resultCode, Intent data) {
		boolean consumed = true;
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				PoiData poi = data.getParcelableExtra("BankMapDetail_poiData");
				if (nearBankMap != null) {
					if (poi != null) {
						nearBankMap.searchRoute(poi.getPoint());
					}
					if (!mapToList) {
						nearBankMap.toggleListMap();
						mapToList = true;
						((ImageView) findViewById(R.id.vMapToList)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_list_navibar));
					}
				}
			}
			break;
		default:
			consumed = super.handleResult(requestCode, resultCode, data);
		}
		return consumed;
	}

	@Override
	protected void initUI() {
		super.initUI();

		findViewById(R.id.vSetting).setOnClickListener(this);
		findViewById(R.id.vMapToList).setOnClickListener(this);
		findViewById(R.id.llBank).setOnClickListener(this);
		findViewById(R.id.llPoint).setOnClickListener(this);
		findViewById(R.id.llDistance).setOnClickListener(this);

		mapLayout = (RelativeLayout) findViewById(R.id.rlMap);

		bankText = (AutoAdjustTextView) findViewById(R.id.tvBankChoosed);
		pointText = (AutoAdjustTextView) findViewById(R.id.tvBankPoint);
		distanceText = (AutoAdjustTextView) findViewById(R.id.tvDistance);

		// Widths are derived from a third of the screen. With width 1080 and density 3, the bank
		// and point buttons are 372 and the distance button is 360-24=336, which adds up to 1080;
		// the point list is 360*2+12=732 wide.
		int screenWidth = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int dividerWidth = screenWidth / 3;

		int widthForListView = dividerWidth;
		LinearLayout bankBtn = (LinearLayout) findViewById(R.id.llBank);
		LinearLayout pointBtn = (LinearLayout) findViewById(R.id.llPoint);
		LinearLayout distanceBtn = (LinearLayout) findViewById(R.id.llDistance);

		float den = getContext().getResources().getDisplayMetrics().density;
		int bankBtnWidth = (int) ((dividerWidth + 4 * den) + 0.5);
		int pointBtnWidth = (int) ((dividerWidth + 4 * den) + 0.5);
		int distanceBtnWidth = dividerWidth - 2 * (int) (4 * den + 0.5);
		bankBtn.setLayoutParams(new LinearLayout.LayoutParams(bankBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		pointBtn.setLayoutParams(new LinearLayout.LayoutParams(pointBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		distanceBtn.setLayoutParams(new LinearLayout.LayoutParams(distanceBtnWidth, LinearLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams bankLayoutParams = new RelativeLayout.LayoutParams(widthForListView, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bankLayoutParams.setMargins(0, (int) (22 * den), 0, 0);
		bankListView = (ListView) findViewById(R.id.lvChooseBank);
		bankListView.setLayoutParams(bankLayoutParams);

		RelativeLayout.LayoutParams pointLayoutParams = new RelativeLayout.LayoutParams(widthForListView * 2 + (int) (4 * den + 0.5), RelativeLayout.LayoutParams.WRAP_CONTENT);
		pointLayoutParams.setMargins(0, (int) (22 * den), 0, 0);
		pointListView = (ListView) findViewById(R.id.lvChoosePoint);
		pointListView.setLayoutParams(pointLayoutParams);

		distanceLayout = (RelativeLayout) findViewById(R.id.rlDis);
		distanceChooser = (ChooseRangeView) findViewById(R.id.chooseDis);
		distanceChooser.setOnDistanceChooseListener(new DistanceChooseListener(this));

		// 三个筛选面板
		tabViews = new View[3];

		tabViews[0] = findViewById(R.id.rlBank);
		tabViews[1] = findViewById(R.id.rlPoint);
		tabViews[2] = distanceLayout;

		mapLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Reused when initUI runs again; it is detached from any earlier parent first, because a
		// view can have only one parent.
		if (nearBankMap == null) {
			nearBankMap = new NearBankMap(getContext());
		}

		nearBankMap.setId(102);
		if (nearBankMap.getParent() != null) {
			((ViewGroup) nearBankMap.getParent()).removeView(nearBankMap);
		}
		mapLayout.addView(nearBankMap, mapLayoutParams);
	}

	@Override
	public boolean interceptTouchEvent(MotionEvent ev) {
		if (mapToList || !tabSelected[2]) {
			View v = mapLayout;
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			Rect rect = new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
			if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		} else {
			return super.interceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vSetting:
			performBack();
			break;
		// Flips the mode and shows the icon of the other mode before toggling the map view;
		// nothing happens while nearBankMap is null.
		case R.id.vMapToList:
			ImageView iv = (ImageView) findViewById(R.id.vMapToList);
			if (nearBankMap != null) {
				if (mapToList) {
					iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_map_navibar));
					mapToList = false;
				} else {
					iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_list_navibar));
					mapToList = true;
				}
				nearBankMap.toggleListMap();
			}
			break;
		case R.id.llBank:
			// invalidateViews redraws the rows so the current choice is marked when the panel
			// opens.
			selectTab(0);
			bankListView.invalidateViews();
			break;
		case R.id.llPoint:
			selectTab(1);
			pointListView.invalidateViews();
			break;
		case R.id.llDistance:
			selectTab(2);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRestoreViewState(Bundle savedInstanceState) {
		mapToList = savedInstanceState.getBoolean("TopMap_map_to_list");
		bankStr = savedInstanceState.getString("TopMap_Bank_str");
		pointStr = savedInstanceState.getString("TopMap_Point_str");
		distanceStr = savedInstanceState.getString("TopMap_Dis_str");
		bankPosition = savedInstanceState.getInt("TomMap_Bank_Position");
		pointPosition = savedInstanceState.getInt("TomMap_Point_Position");
		super.onRestoreViewState(savedInstanceState);
	}

	@Override
	protected void onSaveViewState(Bundle outState) {
		outState.putBoolean("TopMap_map_to_list", mapToList);
		outState.putString("TopMap_Bank_str", bankStr);
		outState.putString("TopMap_Point_str", pointStr);
		outState.putString("TopMap_Dis_str", distanceStr);
		outState.putInt("TomMap_Bank_Position", bankPosition);
		outState.putInt("TomMap_Point_Position", pointPosition);
		super.onSaveViewState(outState);
	}

	@Override
	protected void refresh() {

		ArrayList banks = BankRepository.getBankName(getContext().getString(R.string.bankNameStr2));

		BankListAdapter bankAdapter = new BankListAdapter(this, getContext(), banks, 1, bankPosition);
		bankListView.setAdapter(bankAdapter);
		bankListView.setSelection(bankPosition);
		bankListView.invalidateViews();

		ArrayList points = new ArrayList();

		points.add(getContext().getString(R.string.totalPoint));
		points.add(getContext().getString(R.string.bankPoint));
		points.add(getContext().getString(R.string.atmPoint));

		BankListAdapter pointAdapter = new BankListAdapter(this, getContext(), points, 2, pointPosition);
		pointListView.setAdapter(pointAdapter);
		pointListView.invalidateViews();

		ImageView iv = (ImageView) findViewById(R.id.vMapToList);

		if (mapToList) {
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_list_navibar));
		} else {
			iv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.btn_map_navibar));
		}

		if (!"".equals(bankStr) && !getContext().getString(R.string.bankNameStr).equals(bankStr)) {
			bankText.setText(bankStr);
		}
		if (!"".equals(pointStr)) {
			pointText.setText(pointStr);
		}
		if (!"".equals(distanceStr)) {
			distanceText.setText(distanceStr);
		}
		
	}

}
