package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The found points as a list: name, then distance and address; a tap opens the point's detail page. */
public class PoiAdapter extends BaseAdapter {

	private final NearBankMap nearBankMap;
	private final Context context;
	private final ArrayList poiList;

	public PoiAdapter(NearBankMap nearBankMap, Context context, ArrayList poiList) {
		this.nearBankMap = nearBankMap;
		this.context = context;
		this.poiList = poiList;
	}

	@Override
	public int getCount() {
		return poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final PoiData poi = (PoiData) poiList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(poi.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(poi.getDistance() + "m  " + poi.getAddress());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nearBankMap.selectedPoi = poi;
				BankMapDetail detail = new BankMapDetail(context);
				detail.setPoiData(poi);
				nearBankMap.popToForResult(detail, 1);
			}
		});
		return convertView;
	}
}
