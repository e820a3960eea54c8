/*
 * Shows the search layout and finishes itself, through goBack, when a view it listens to is
 * clicked; its Refreshable refresh does nothing.
 */
package com.lanrovan.android.billimport.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanrovan.android.R;

import unnamed.Refreshable;

public class SearchBillActivity extends Activity implements View.OnClickListener, Refreshable {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void onClick(View view) {
        goBack();
    }

    @Override
    public void refresh() {

    }

    public void goBack() {
        finish();
    }
}
