package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The steps of the driving route, one a row, each shown in at most maxLines lines. */
public class RouteStepAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList steps;
	private final int maxLines;

	public RouteStepAdapter(Context context, ArrayList steps, int maxLines) {
		this.context = context;
		this.steps = steps;
		this.maxLines = maxLines;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		tv.setMaxLines(maxLines);
		tv.setText((position + 1) + ". " + steps.get(position));
		return convertView;
	}
}
