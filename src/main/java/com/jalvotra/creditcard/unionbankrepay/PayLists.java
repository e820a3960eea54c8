package com.jalvotra.creditcard.unionbankrepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.util.List;

import unnamed.Province;

/** A list of the quick-pay pages, one text row per item. */
abstract class TextRowAdapter extends BaseAdapter {
    final Context context;
    final List list;

    TextRowAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    abstract String label(Object item);

    /** A tap on the row of the item, for lists whose rows take taps (rowClicks). */
    void onRowClick(Object item, ViewGroup parent) {
    }

    boolean rowClicks() {
        return false;
    }

    static String tail(String no) {
        return no == null || no.length() <= 4 ? String.valueOf(no) : no.substring(no.length() - 4);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        final Object item = list.get(position);
        view.setText(label(item));
        if (rowClicks()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(item, parent);
                }
            });
        }
        return view;
    }
}

class ProvinceAdapter extends TextRowAdapter {
    ProvinceAdapter(CityChooser page, Context context, List list) {
        super(context, list);
    }

    @Override
    String label(Object item) {
        return ((Province) item).getName();
    }
}

class CityAdapter extends TextRowAdapter {
    CityAdapter(CityChooser page, Context context, List list) {
        super(context, list);
    }

    @Override
    String label(Object item) {
        return (String) item;
    }
}

/** A province picked: its cities are listed. */
class ProvinceClickListener implements AdapterView.OnItemClickListener {
    private final CityChooser page;
    private final ListView provinces;

    ProvinceClickListener(CityChooser page, ListView provinces) {
        this.page = page;
        this.provinces = provinces;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Province province = (Province) provinces.getItemAtPosition(position);
        page.selectedProvince = province.getName();
        page.selectedIndex = position;
        page.cityData.setCity(province.getCode());
        page.cityList.setAdapter(new CityAdapter(page, page.getContext(), page.cityData.getCity()));
    }
}

/** A city picked: "province,city" goes back as the page's result (extra_city). */
class CityClickListener implements AdapterView.OnItemClickListener {
    private final CityChooser page;

    CityClickListener(CityChooser page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String city = (String) parent.getItemAtPosition(position);
        page.setResultCode(Activity.RESULT_OK, new Intent().putExtra("extra_city", page.selectedProvince + "," + city));
        page.performBack();
    }
}
