/*
 * Hosts a WebView-based container page. onCreate inflates a layout looked up by name and collects
 * its views. It hands them to a DazeContainerController and then wires click listeners. From then
 * on the controller loads pages, while this activity forwards button clicks, activity results and
 * back-key navigation to it. A root launch must carry three credential extras, which are saved to
 * shared preferences. The same preferences receive the city and province from a Baidu location
 * request, and hold a refresh flag that makes a resumed page reload itself.
 */
package com.calvator.car.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calvator.car.sdk.container.DazeContainerController;
import com.calvator.car.sdk.util.FileUtil;
import com.calvator.car.sdk.util.StringUtils;
import com.calvator.car.sdk.util.ToastUtil;

public class ContainerActivity extends Activity implements View.OnClickListener {

	private DazeContainerController dazeContainerController;
	LocationClient locationClient;
	/**
	 * Assigned in loadData, which runs before onResume, so onResume and onClick can rely on it
	 * being set. It holds the credentials, city, province and the orderPageRefresh flag.
	 */
	SharedPreferences sp;
	private BDLocationListener locationListener;
	
	private WebView webView;
	
	
	private Button btCarema;
	private Button btAlbum;
	private Button btCancelPicture;
	private View pictureSelectView;
	
	private Button btCall;
	private Button btNotCall;
	private View callPhoneAlert;
	private TextView tvPhone;
	

	private View loadingView;
	private TextView loadingTextview;
	
	private View progressView;
	private TextView progressLabel;
	private ProgressBar progressBar;
	private View titlebar;
	private String appId;
	
	
	private Button backButton;
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and every view id are resolved by name at runtime, so they must exist under
		// these names in the running package. getIdentifier returns 0 for a name it cannot find.
		setContentView(getResources().getIdentifier("daze_container", "layout", this.getPackageName()));
		
		// initViews must run before loadData, which passes these view references to the
		// controller. setListeners still runs even when loadData has called finish().
		initViews();
        loadData();
		
		setListeners();
	}

	
	private void initViews(){
		Resources r = getResources();
		
		webView = (WebView) findViewById(r.getIdentifier("webView", "id", getPackageName()));
		
		pictureSelectView = findViewById(r.getIdentifier("picture_select_view", "id", getPackageName()));
		btCarema = (Button) findViewById(r.getIdentifier("btCarema", "id", getPackageName()));
		btAlbum = (Button) findViewById(r.getIdentifier("btAlbum", "id", getPackageName()));
		btCancelPicture = (Button) findViewById(r.getIdentifier("btCancelPicture", "id", getPackageName()));
		
		callPhoneAlert = findViewById(r.getIdentifier("callPhoneAlert", "id", getPackageName()));
		tvPhone =  (TextView) findViewById(r.getIdentifier("tvPhone", "id", getPackageName()));
		btCall = (Button) findViewById(r.getIdentifier("btCall", "id", getPackageName()));
		btNotCall = (Button) findViewById(r.getIdentifier("btNotCall", "id", getPackageName()));
		
		loadingView = findViewById(r.getIdentifier("page_loading", "id", getPackageName()));
		loadingTextview = (TextView) findViewById(r.getIdentifier("loadingTextview", "id", getPackageName()));
		progressView = findViewById(r
				.getIdentifier("progressView", "id", getPackageName()));
		progressLabel = (TextView) findViewById(r.getIdentifier("progressLabel", "id", getPackageName()));
		progressBar = (ProgressBar) findViewById(r.getIdentifier("progressBar", "id", getPackageName()));
		titlebar = findViewById(r.getIdentifier("titlebar", "id", getPackageName()));
		backButton = (Button) findViewById(r.getIdentifier("backButton", "id", getPackageName()));
		
	}
	
	
	private void loadData(){
		FileUtil.packageName = getPackageName();
		sp = getSharedPreferences("comkpluscarsdk", Context.MODE_PRIVATE);
		appId = getIntent().getStringExtra("appId");
    	// A missing or empty appId falls back to a fixed default. The literal string "null"
    	// becomes a real null, which reaches the controller unchanged.
    	if (StringUtils.isEmpty(appId)) {
			appId = "20000002";
		} else {
			if (appId.equals("null")) {
				appId = null;
			}
		}
        
        dazeContainerController = new DazeContainerController(this);
        
        dazeContainerController.setWebView(webView);
        
        dazeContainerController.setPictureSelectView(pictureSelectView);
        
        dazeContainerController.setCallPhoneAlert(callPhoneAlert);
        dazeContainerController.setTvPhone(tvPhone);
        
        dazeContainerController.setLoadingView(loadingView);
        dazeContainerController.setLoadingTextview(loadingTextview);
        
        dazeContainerController.setProgressView(progressView);
        dazeContainerController.setProgressLabel(progressLabel);
        dazeContainerController.setProgressBar(progressBar);
        
        dazeContainerController.setTitlebar(titlebar);
        
        // isRoot defaults to true, so only an explicit false skips the credential checks and the
        // location request.
        if (!getIntent().getBooleanExtra("isRoot", true)) {
			dazeContainerController.setRoot(false);
		} else {			
			dazeContainerController.setRoot(true);
			String clientId = getIntent().getStringExtra("clientId");
	    	// Each required extra is checked in turn. The first missing one shows a toast,
	    	// finishes the activity and returns before any page is loaded. Values saved by earlier
	    	// checks stay in the preferences.
	    	if (StringUtils.isEmpty(clientId)) {
				ToastUtil.TextToast(ContainerActivity.this, "缺少参数1", Toast.LENGTH_SHORT, Gravity.CENTER);
				finish();
				return;
			}
	    	sp.edit().putString("clientId", clientId).commit();
	    	
	    	String appkey = getIntent().getStringExtra("appkey");
	    	if (StringUtils.isEmpty(appkey)) {
				ToastUtil.TextToast(ContainerActivity.this, "缺少参数2", Toast.LENGTH_SHORT, Gravity.CENTER);
				finish();
				return;
			}
	    	sp.edit().putString("appkey", appkey).commit();
	    	
	    	String appsecret = getIntent().getStringExtra("appsecret");
	    	if (StringUtils.isEmpty(appsecret)) {
				ToastUtil.TextToast(ContainerActivity.this, "缺少参数3", Toast.LENGTH_SHORT, Gravity.CENTER);
				finish();
				return;
			}
	    	sp.edit().putString("appsecret", appsecret).commit();
	    	
	    	// City and province are cleared before location starts, so readers see empty strings
	    	// rather than an earlier session's values until a fix arrives.
	    	sp.edit().putString("city", "").commit();
	   		sp.edit().putString("provience", "").commit();
	    	// The client and listener are kept in fields, so onDestroy can stop the same client
	    	// that was started here.
	    	if (locationClient == null) {
				locationClient = new LocationClient(getApplicationContext());
			} 
	        if (locationListener == null) {
				locationListener = new BDLocationListener() {
					@Override
					public void onReceiveLocation(BDLocation location) {
						if (location != null) {
							String city = location.getCity();
							if (city != null) {
								// The name is cut to at most three characters before the city
								// suffix is removed. A five-character name keeps its first three,
								// and a three-character name ending in the suffix drops to two.
								if (city.length() > 3) {
									city = city.substring(0, 3);
								}
								city = city.replace("市","");
								sp.edit().putString("city", city).commit();
								String provience = location.getProvince();
								if (provience != null) {
									provience = provience.replace("省", "");
							   		sp.edit().putString("provience",provience).commit();
								}
								// Stopping only after a non-null city keeps the client reporting
								// until one arrives, or until onDestroy stops it.
								locationClient.stop();
							}
						}
					}
				};
	        }
	        locationClient.registerLocationListener(locationListener);
	        LocationClientOption option = new LocationClientOption();
	        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
	        option.setCoorType("bd09ll");
	        option.b(false);
	        option.setIsNeedAddress(true);
	        locationClient.setLocOption(option);
	        locationClient.start();
		}
        
        // Without a startPage the controller picks its page from appId alone. Otherwise both are
        // passed, and appId may be null.
        String startPage = getIntent().getStringExtra("startPage");
        if (StringUtils.isEmpty(startPage)) {
			dazeContainerController.initWithAppId(appId);
		} else {
			if (appId == null) {
				dazeContainerController.initWithStartPageAndAppId(startPage, null);
			} else {
				dazeContainerController.initWithStartPageAndAppId(startPage, appId);
			}
		}
		
	}
	
	
	private void setListeners(){
		
		btCarema.setOnClickListener(this);
		btAlbum.setOnClickListener(this);
		btCancelPicture.setOnClickListener(this);
		
		btCall.setOnClickListener(this);
		btNotCall.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		// Buttons are matched against the View instances found in initViews. The two dismiss
		// buttons only hide their overlay and do not involve the controller.
		if (v.equals(btCall)) {
			dazeContainerController.callPhone();
		} else if (v.equals(btNotCall)) {
			callPhoneAlert.setVisibility(View.GONE);
		} else if (v.equals(btAlbum)) {
			dazeContainerController.openAlbum();
		} else if (v.equals(btCarema)) {
			dazeContainerController.openCarema();
		} else if (v.equals(btCancelPicture)) {
			pictureSelectView.setVisibility(View.GONE);
		} else if (v.equals(backButton)) {
			// The flag is set before finishing so that whatever activity resumes next and reads
			// these preferences, such as another ContainerActivity, reloads its page.
			sp.edit().putBoolean("orderPageRefresh", true).commit();
			finish();
			overridePendingTransition(0, getResources().getIdentifier("slide_out_to_right", "anim", getPackageName()));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded to the controller, whatever its request code.
		dazeContainerController.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//重写此方法，进行webview后退历史记录的拦截
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				WebBackForwardList backForwardList = dazeContainerController.getWebView().copyBackForwardList();//获取后退列表 
				// An empty history finishes the activity but returns false, unlike the other
				// finishing branch, which returns true.
				if (backForwardList == null || backForwardList.getSize() <= 0) {
					finish();
					overridePendingTransition(0, getResources().getIdentifier("slide_out_to_right", "anim", getPackageName()));
					return false;
				} else {
					WebHistoryItem currentItem = backForwardList.getCurrentItem();//获取当前浏览的网页 
					int currentIndex = backForwardList.getCurrentIndex();
					boolean allTheSame = true;
					int index = 0;
					// Walks backwards from the entry before the current one to find the nearest
					// entry with a different original URL. For history [A, B, B] at current index
					// 2, index 1 (B) matches and index 0 (A) differs. index becomes 0, and the
					// WebView moves -2 steps straight to A, skipping the repeated B. At current
					// index 0 the loop never runs and the activity finishes.
					for (int i = currentIndex - 1; i >= 0; i--) {//以下遍历全部的url检测是否相同
						if (!backForwardList.getItemAtIndex(i).getOriginalUrl().equals(currentItem.getOriginalUrl())) {
							allTheSame = false;
							index = i;
							break;
						}
					}
					if (allTheSame == true) {//如果全相等,就视为从当前浏览网页也就是第一个网页后退,即直接推出该Activity
						finish();
						overridePendingTransition(0, getResources().getIdentifier("slide_out_to_right", "anim", getPackageName()));
						return true;
					} else {//反之则是正常的网页跳转记录
						if (index < 0) {
							index = 0;
						}
						// If the WebView refuses that step count, control falls through to the
						// default back-key handling.
						if (webView.canGoBackOrForward(index - currentIndex)) {//如果能后退到当前分析的网页就后退过去
							webView.goBackOrForward(index - currentIndex);
							return true;
						}
					}
				}
			} catch (Exception e) {
				// Any exception while reading the history also falls through to the default key
				// handling.
				e.printStackTrace();
			}
	    }
		return super.onKeyDown(keyCode, event);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		// The reload runs inside the page. evaluateJavascript exists only from API 19, so older
		// devices load a javascript: URL instead. The flag is cleared afterwards, so each set of
		// the flag causes a single reload.
		if (sp.getBoolean("orderPageRefresh", false)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            webView.evaluateJavascript("javascript:window.location.reload()", null);
	        } else {
	            webView.loadUrl("javascript:window.location.reload()");
	        }
			sp.edit().putBoolean("orderPageRefresh", false).commit();
		}
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		// locationClient is only created on root launches, hence the null check.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
}
