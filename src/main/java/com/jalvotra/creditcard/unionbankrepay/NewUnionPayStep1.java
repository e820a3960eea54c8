/*
 * Runs the first step of a UnionPay quick repayment. It collects the amount, credit card number,
 * debit card number and city, checks them locally, then queues a card query and moves to the next
 * screen. The city comes from two sources. onResume requests a location while cityPending is set,
 * and onLocationReceived reverse-geocodes it through the Baidu map SDK. Otherwise the city is
 * picked from CityChooser and returned through handleResult. payData is the shared state: it is
 * filled by the setters and the form, saved and restored with the view state, and handed on to the
 * next screen. The map manager is started in onStart, stopped in onStop and destroyed in
 * onDestroy.
 */
package com.jalvotra.creditcard.unionbankrepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.UnionPayData;
import com.jalvotra.creditcard.task.CardQueryRequest;
import com.jalvotra.creditcard.task.NetTask;
import com.jalvotra.creditcard.task.TaskManager;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.uiframe.BaseView;

/**
 * 银联快捷支付step1
 */
public class NewUnionPayStep1 extends BaseView implements View.OnClickListener {

    /**
     * Splits a comma-separated region string and joins its parts with no separator. The first part
     * is dropped when it equals one of the four municipality names read from resources. For
     * example, "A,B" gives "AB", and a first part equal to the Beijing string leaves only the
     * rest. Input without a comma yields an empty builder, and fullCity must not be null.
     */
    static public StringBuilder buildCityText(Context context, String fullCity) {
        String beijing = context.getString(R.string.beijing);
        String shanghai = context.getString(R.string.shanghai);
        String tianjin = context.getString(R.string.tianjin);
        String chongqing = context.getString(R.string.chongqing);
        String[] cityPart = fullCity.split(",");
        StringBuilder builder = new StringBuilder();
        if (cityPart != null && cityPart.length > 1) {
            for (int i = 0; i < cityPart.length; i++) {
                if (i == 0) {
                    if (!beijing.equals(cityPart[0]) && !shanghai.equals(cityPart[0]) && !tianjin.equals(cityPart[0]) && !chongqing.equals(cityPart[0])) {
                        builder.append(cityPart[0]);
                    }
                } else {
                    builder.append(cityPart[i]);
                }
            }
        }
        return builder;
    }

    private BMapManager mapManager;
    private LocationProvider locationManager;
    private LocationData location;
    private LocationCallback locationCallback;
    /**
     * Stays true until the first refresh has loaded the cached city; while it is true, onResume
     * requests a location.
     */
    private boolean cityPending = true;//是否需要获取当前城市
    private UnionPayData payData = new UnionPayData();
    /**
     * Holds the most recently queued card-query task.
     */
    NetTask currentTask;

    public NewUnionPayStep1(Context context) {
        this(context, null);
    }

    public NewUnionPayStep1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapManager = new BMapManager(getContext());
        // A failed init is only logged, and construction continues with the same manager.
        if (!mapManager.init("YOUR_BAIDU_MAP_KEY", null)) {
            AppLogger.log("Creditcard", this + "init baidu map manager failed!!!");
        }
    }

    /**
     * 校验输入内容并提交信息
     */
    private void submitRepayment() {
        // Fields are checked in a fixed order: amount, credit card, debit card, city. The first
        // failure shows a prompt and returns, so later fields are not checked and no request is
        // sent.
        String money = ((EditText)findViewById(R.id.repayment_amount)).getText().toString();
        if (money.length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editAmountPrompt));
            return;
        } else {
            try {
                // Any parse failure, such as "abc" or "1.2.3", shows the amount prompt and stops.
                payData.setAmount(CommonUtils.parseMoney(Double.parseDouble(money)));
            } catch (Exception e) {
                AppLogger.getInstance().showMessage(getContext().getString(R.string.editAmountPrompt));
                return;
            }
            // Amounts below 100, in the units returned by CommonUtils.parseMoney, are rejected
            // with the same prompt.
            if (payData.getAmount() < 100) {
                AppLogger.getInstance().showMessage(getContext().getString(R.string.editAmountPrompt));
                return;
            }
        }
        // Spaces are removed before storing and checking, so grouped input like "1234 5678" is
        // checked as "12345678".
        String cardNo = stripSpaces(((EditText)findViewById(R.id.creditNo)).getText().toString());
        payData.setCreditNo(cardNo);
        if (payData.getCreditNo().length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.inputCreditCardNo));
            return;
        } else if (!isValidCardNo(payData.getCreditNo())) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.inputValidCreditCardNo));
            return;
        }

        String bankNo = stripSpaces(((EditText)findViewById(R.id.debitNo)).getText().toString());
        payData.setDebitNo(bankNo);
        if (payData.getDebitNo().length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.inputBankCardNO));
            return;
        } else if (!isValidCardNo(payData.getDebitNo())) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.inputValidDebitCardNo));
            return;
        }
        // The city must already be set, either by location lookup, the cached value or the
        // chooser.
        if (payData.getCity().length() <= 0) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.editCityPrompt));
            return;
        }
        requestBinding();
    }

    /**
     * 校验银行卡规则
     *
     * @param cardId 卡号
     * @return 是否有效的银行卡号
     */
    private boolean isValidCardNo(String cardId) {
        // Applies the Luhn check. It returns false for null, for fewer than 8 characters, for a
        // first digit outside 1–9, and for any non-digit.
        if (cardId == null)
            return false;
        int ct, sum[] = new int[2], j = 0;
        int len = cardId.length();

        if (len < 8)
            return false;
        // The first character must be a digit from 1 to 9; resetting sum[1] here has no effect
        // because the array starts at zero.
        if ((ct = cardId.charAt(0) - '0') > 0 && ct < 10)
            sum[1] = 0;
        else
            return false;

        // Luhn 校验：从右数偶数位乘2
        for (int i = len - 1; i >= 0; i--, j ^= 1) {
            ct = cardId.charAt(i) - '0';
            if (ct < 0 || ct >= 10)
                return false;
            // Shifting by j doubles the digit only on odd positions from the right; a result above
            // 9 is reduced by 9, so 8 becomes 16 and then 7.
            ct <<= j;
            if (ct > 9)
                ct -= 9;

            sum[j] += ct;
        }

        sum[0] += sum[1];
        sum[0] %= 10;

        if (sum[0] == 0)
            return true;
        else
            return false;
    }

    /**
     * 过滤掉空格
     */
    private String stripSpaces(String source) {
        // Null or empty input gives ""; only the space character is removed, not tabs or other
        // whitespace.
        if (source != null && source.length() > 0) {
            int length = source.length();
            String result = "";
            for (int i = 0; i < length; i++) {
                if (source.charAt(i) != ' ')
                    result += source.charAt(i);
            }
            return result;
        }
        return "";
    }

    ProgressBar progressBar;

    /**
     * 提交绑定信息到服务器
     */
    private void requestBinding() {
        // Requires initUI to have run, since progressBar is assigned there.
        final View button = findViewById(R.id.nextBtn);
        if (payData == null || payData.getCreditNo() == null) {
            return;
        }

        // Without a network only a message is shown and the button stays clickable.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.networkSettingMsg));
        } else {
            // Disables the next button and shows progress while the query runs. The button is
            // passed to NextStepCallback along with this view.
            button.setClickable(false);
            progressBar.setVisibility(View.VISIBLE);
            // The query carries only the credit card number.
            CardQueryRequest request = new CardQueryRequest(payData.getCreditNo());
            currentTask = new NetTask(request, new NextStepCallback(this, button), 0);
            TaskManager.getInstance().addTask(currentTask);
        }
    }

    /**
     * 百度地图根据经纬度获取当前城市名
     */
    private void searchCurrentCity() {
        // Needs location to be set, so it is called from onLocationReceived.
        GeocodeListener listener = new GeocodeListener(this);
        MKSearch mkSearch = new MKSearch();
        mkSearch.init(mapManager, listener);
        // GeoPoint takes integer microdegrees, so a latitude of 39.9 becomes 39900000.
        GeoPoint l = new GeoPoint((int)(location.latitude * 1E6), (int)(location.longitude * 1E6));
        mkSearch.reverseGeocode(l);
    }

    /**
     * The label and payData are updated only when the city differs from the cached one. An equal
     * city changes nothing, because refresh already showed it from the cache. city must not be
     * null.
     */
    final void saveCity(String city) {
        // The preferences file is named after the class's toString, and it is shared with
        // getCityPreferences.
        SharedPreferences sp = getContext().getSharedPreferences(getClass().toString(), Context.MODE_PRIVATE);
        String lastCity = getCityPreferences();
        if (!city.equals(lastCity)) {
            setCity(city);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("City_saved", city);
            editor.commit();
        }
    }

    /**
     * 从SharedPreferences获取缓存的最新城市名
     */
    private String getCityPreferences() {
        SharedPreferences sp = getContext().getSharedPreferences(getClass().toString(), Context.MODE_PRIVATE);
        // Returns "" when no city has been cached yet.
        return sp.getString("City_saved", "");
    }

    /**
     * Updates the city label and payData together, so the display and the submitted city stay in
     * step.
     */
    final void setCity(String city) {
        ((TextView)findViewById(R.id.provinceBtn)).setText(buildCityText(getContext(), city));
        if (payData != null) {
            payData.setCity(city);
        }
    }

    /**
     * 成功获取到地理位置时调用
     */
    public void onLocationReceived(LocationData ld) {
        location = ld;
        searchCurrentCity();
    }

    /**
     * A true flag leads to ICBCChooseCity, with the credit card city copied from the current city.
     * Otherwise step 2 opens with the shared payData and the bank name.
     */
    public void onCheckResult(boolean city, final String bankName) {
        if (city) {
            ICBCChooseCity chooseCity = new ICBCChooseCity(getContext());
            payData.setCreditCity(payData.getCity());
            chooseCity.setUnionPayData(payData);
            popTo(chooseCity);
        } else {
            NewUnionPayStep2 step2 = new NewUnionPayStep2(getContext());
            step2.setPayData(payData);
            step2.setBankName(bankName);
            popTo(step2);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_unionpay_step1;
    }

    @Override
    protected boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the CityChooser launch in onClick. The result is consumed even
        // when cancelled. Only payData is updated here; the label is redrawn from payData in
        // refresh.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                payData.setCity(data.getStringExtra("extra_city"));
            }
            return true;
        }
        return super.handleResult(requestCode, resultCode, data);
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
        findViewById(R.id.ivChoose).setOnClickListener(this);
        findViewById(R.id.rlChooser).setOnClickListener(this);

        // Prefills values given through setMoney and setCreditCardNo; the debit field is never
        // prefilled.
        if (payData.getAmount() != 0) {
            ((EditText)findViewById(R.id.repayment_amount)).setText(CommonUtils.formatMoney(payData.getAmount()));
        }
        EditText creditEt = (EditText)findViewById(R.id.creditNo);
        creditEt.addTextChangedListener(new CardNoWatcher(creditEt));
        // The text is set after the watcher is attached, so the prefilled number passes through
        // CardNoWatcher.
        creditEt.setText(payData.getCreditNo());
        EditText debitEt = (EditText)findViewById(R.id.debitNo);
        debitEt.addTextChangedListener(new CardNoWatcher(debitEt));

        progressBar = (ProgressBar)findViewById(R.id.pbBindAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:  //返回
                performBack();
                break;
            case R.id.ivChoose:
            case R.id.rlChooser:
                popToForResult(new CityChooser(getContext()), 1);
                break;
            case R.id.nextBtn:  //下一步
                com.lotuseed.android.b.a("repayment_start_type1");
                submitRepayment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        locationManager = null;
        locationCallback = null;
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreViewState(Bundle savedInstanceState) {
        // Replaces payData with the parcel stored under the same key used in onSaveViewState.
        payData = savedInstanceState.getParcelable("NewUnionPayStep1_data");
        super.onRestoreViewState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Creates the provider and callback lazily and reuses them across resumes. onDestroy
        // clears both.
        if (locationManager == null) {
            locationManager = new LocationProvider(getContext());
        }
        if (locationCallback == null) {
            locationCallback = new LocationCallback(this);
        }
        if (cityPending) {
            locationManager.requestLocation(locationCallback);
        }
        super.onResume();
    }

    @Override
    protected void onSaveViewState(Bundle outState) {
        outState.putParcelable("NewUnionPayStep1_data", payData);
        super.onSaveViewState(outState);
    }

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
        ((TextView)findViewById(R.id.provinceBtn)).setText(buildCityText(getContext(), payData.getCity()));
        if (cityPending) {
            setCity(getCityPreferences());
            cityPending = false;
        }
    }

    /**
     * Meant to be called before the view is shown, so initUI can prefill the field.
     */
    public void setCreditCardNo(String creditCardNo) {
        payData.setCreditNo(creditCardNo);
    }

    public void setMoney(long money) {
        payData.setAmount(money);
    }

    public void setName(String name) {
        if (payData != null) {
            payData.setName(name);
        }
    }
}
