/*
 * Lets the user pick a province and a city: refresh loads provinces from a new CityData into one
 * list and the cities of the first province into the other. Item clicks go to
 * ProvinceClickListener and CityClickListener, which are given this view and can reach its
 * package-visible cityList, selectedProvince and cityData. ICBCChooseCity opens it for result with
 * request code 1.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.CityData;
import unnamed.Province;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;

public class CityChooser extends BaseView implements View.OnClickListener {
	ListView cityList;
	String selectedProvince;
	int selectedIndex;
	CityData cityData;

	public CityChooser(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.city_chooser;
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(R.id.ivBack).setOnClickListener(this);
		cityList = (ListView) findViewById(R.id.lvCityType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			performBack();
			break;		
		default:
			break;
		}
	}

	@Override
	protected void refresh() {
		ListView p = (ListView) findViewById(R.id.lvProvinceType);
		cityData = new CityData();
		// setProvince is called before getProvince, and setCity with the province code before
		// getCity.
		cityData.setProvince();
		ArrayList<Province> list = cityData.getProvince();
		if(null != list){
			ProvinceAdapter province = new ProvinceAdapter(this, getContext(), list);

			p.setAdapter(province);
			p.setOnItemClickListener(new ProvinceClickListener(this, p));
			// the first province is preselected and its cities are listed
			selectedProvince = list.get(0).getName();
			cityData.setCity(list.get(0).getCode());
			ArrayList<String> list2 = cityData.getCity();
			CityAdapter citySel = new CityAdapter(this, getContext(), list2);
			cityList.setAdapter(citySel);
			cityList.setOnItemClickListener(new CityClickListener(this));

		}
	}

}
