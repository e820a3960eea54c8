/*
 * Detail card for one map point: shows its name and address and, when present, a phone number
 * whose icon dials it. The GPS view returns the PoiData to the caller as an OK result under the
 * same key used for saved state, then goes back. refresh renders nothing until setPoiData or a
 * restore supplies the data.
 */
package com.jalvotra.creditcard.bank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class BankMapDetail extends BaseView implements View.OnClickListener {

    public BankMapDetail(Context context) {
        super(context);
    }

    private PoiData poiData;

    @Override
    protected void refresh() {
        if (poiData != null) {
            TextView tv = (TextView) findViewById(R.id.tvBankName);
            tv.setText(poiData.getName());
            tv = (TextView) findViewById(R.id.tvBankAddress);
            tv.setText(poiData.getAddress());
            tv = (TextView) findViewById(R.id.tvBankTel);
            ImageView img = (ImageView) findViewById(R.id.tvBankTelicon);
            // A null or empty phone hides both the number and its icon. Only a non-empty phone
            // stores the number in the icon's tag and wires the click that onClick reads.
            if (poiData.getPhone() == null || "".equals(poiData.getPhone())) {
                tv.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                tv.setText(poiData.getPhone());
                img.setTag(poiData.getPhone());
                img.setOnClickListener(this);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bank_map_detail;
    }

    @Override
    protected void initUI() {

        super.initUI();
        findViewById(R.id.vGps).setOnClickListener(this);
        findViewById(R.id.vSetting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBankTelicon:
                String tel = v.getTag().toString();
                // Parentheses are removed before dialling, so "(12)345" becomes "12345".
                tel = tel.replace("(", "").replace(")", "");
                CommonUtils.callPhone(getContext(), tel);
                break;
            case R.id.vSetting:
                performBack();
                break;
            case R.id.vGps:
                Intent data = new Intent();
                data.putExtra("BankMapDetail_poiData", this.poiData);
                // The result is set before performBack so it is in place when the view closes.
                this.setResultCode(Activity.RESULT_OK, data);
                performBack();
                break;
            default:
                break;
        }
    }

    public void setPoiData(PoiData poiData) {
        this.poiData = poiData;
    }

    @Override
    protected void onSaveViewState(Bundle bundle) {
        // Nothing is saved when poiData is null; restore then reads null and refresh does nothing.
        if (this.poiData != null) {
            bundle.putParcelable("BankMapDetail_poiData", this.poiData);
        }
        super.onSaveViewState(bundle);
    }

    @Override
    protected void onRestoreViewState(Bundle bundle) {
        this.poiData = (PoiData) bundle.getParcelable("BankMapDetail_poiData");
        super.onRestoreViewState(bundle);
    }
}
