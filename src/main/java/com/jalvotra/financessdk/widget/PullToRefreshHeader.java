package com.jalvotra.financessdk.widget;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/** The pull-to-refresh header of the finance lists: arrow, state text and last update time. */
public class PullToRefreshHeader extends PtrClassicDefaultHeader {

    public PullToRefreshHeader(Context context) {
        super(context);
    }
}
