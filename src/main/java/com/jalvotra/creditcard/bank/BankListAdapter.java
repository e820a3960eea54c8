package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotra.creditcard.R;

import java.util.ArrayList;

/**
 * A filter list of the bank map's header: type 1 the banks (the first row is every bank), type 2
 * the point types (all, banks, ATMs). The chosen row is shown selected; a tap shows it in the
 * header, closes the panel and searches again.
 */
public class BankListAdapter extends BaseAdapter {

	private final TopBankMap topBankMap;
	private final Context context;
	private final ArrayList names;
	private final int type;
	private final int selected;

	public BankListAdapter(TopBankMap topBankMap, Context context, ArrayList names, int type, int selected) {
		this.topBankMap = topBankMap;
		this.context = context;
		this.names = names;
		this.type = type;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		final String name = (String) names.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name);
		convertView.setSelected(position == selected);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(position, name);
			}
		});
		return convertView;
	}

	private void choose(int position, String name) {
		if (type == 1) {
			topBankMap.bankPosition = position;
			topBankMap.bankStr = position == 0 ? context.getString(R.string.bankNameStr) : name;
			topBankMap.bankText.setText(name);
			topBankMap.selectTab(0);
			topBankMap.nearBankMap.setSearchBankName(topBankMap.bankStr);
		} else {
			topBankMap.pointPosition = position;
			topBankMap.pointStr = name;
			topBankMap.pointText.setText(name);
			topBankMap.selectTab(1);
			topBankMap.nearBankMap.setSearchBankType(position);
		}
	}
}
