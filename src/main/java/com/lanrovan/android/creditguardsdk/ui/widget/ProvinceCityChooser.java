/*
 * A compound view that shows a chosen province and city and opens a ProvinceCityDialog when either
 * row is tapped. The dialog reports back through onChosen, which stores the province object and
 * both names, writes them into the two labels in black and then signals the optional
 * OnAreaSelectedListener. Callers read the result through getProvince and getCity, which return
 * empty strings until a first choice is made.
 */
package com.lanrovan.android.creditguardsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

import unnamed.OnAreaSelectedListener;
import unnamed.OnProvinceCityChosenListener;
import unnamed.Province;
import unnamed.ProvinceCityDialog;

public class ProvinceCityChooser extends RelativeLayout implements OnProvinceCityChosenListener {
    private TextView provinceText;
    private TextView cityText;
    /**
     * Last province returned by the dialog; null until the first choice, and its code preselects
     * that province when the dialog is opened again.
     */
    private Province selection;

    /**
     * The province and city names are kept as plain strings for the getters and stay null until
     * onChosen runs.
     */
    private String province;
    private String city;

    private OnAreaSelectedListener selectedListener;

    public ProvinceCityChooser(final Context context) {
        super(context);
        initView(context);
    }

    public ProvinceCityChooser(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProvinceCityChooser(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors call this, so the view is built the same way whether it is created in
     * code or inflated from XML.
     */
    private void initView(Context context) {
        inflate(context, R.layout.cg_lay_province_city_chooser, this);

        provinceText = (TextView) findViewById(R.id.tv_province);
        cityText = (TextView) findViewById(R.id.tv_city);

        findViewById(R.id.rl_choose_province).setOnClickListener(clickListener);
        findViewById(R.id.rl_choose_city).setOnClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it to both rows.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.rl_choose_province || id == R.id.rl_choose_city) {
                showChooser();
            }
        }
    };

    /**
     * A new dialog is built on every call, so the only state carried between openings is the
     * preselected province code.
     */
    final void showChooser() {
        ProvinceCityDialog chooser = new ProvinceCityDialog(getContext());

        if (selection != null) {
            chooser.setSelectedProvince(selection.getCode());
        }
        chooser.setOnChosenListener(this);

        chooser.show();
    }

    @Override
    public void onChosen(Province selection, String area) {
        // The selection must be non-null here because its name is read right away.
        this.selection = selection;
        this.province = selection.getName();
        this.city = area;

        // Both labels switch to the black text color once a real value is shown.
        int colorBlack = getResources().getColor(R.color.cg_txt_black);
        provinceText.setTextColor(colorBlack);
        provinceText.setText(province);

        cityText.setTextColor(colorBlack);
        cityText.setText(city);

        // The listener gets no arguments; it must call getProvince and getCity to learn what was
        // picked.
        if (selectedListener != null) {
            selectedListener.onSelected();
        }
    }

    public String getCity() {
        return city == null ? "" : city;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public void setSelectedListener(OnAreaSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }
}
