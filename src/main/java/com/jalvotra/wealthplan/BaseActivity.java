package com.jalvotra.wealthplan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the wealth plan screens: planType comes with the intent ("planType"; 20 is the plan
 * opened from the fund screen), and once the content is set a screen may show the title bar's
 * share button (R.id.wp_share; null when the layout has none).
 */
public abstract class BaseActivity extends Activity {
    protected int planType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planType = getIntent().getIntExtra("planType", 0);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        showShareButton(findViewById(R.id.wp_share));
    }

    protected void showShareButton(View shareButton) {
    }
}
