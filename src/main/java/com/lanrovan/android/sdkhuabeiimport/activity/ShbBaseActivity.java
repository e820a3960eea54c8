/*
 * Base activity for the Huabei screens that removes the window title bar.
 */
package com.lanrovan.android.sdkhuabeiimport.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

public class ShbBaseActivity extends Activity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added. Subclasses
        // call super.onCreate before setContentView, so this request always comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
