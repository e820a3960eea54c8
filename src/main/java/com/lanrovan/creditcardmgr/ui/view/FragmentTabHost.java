package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

/**
 * The support tab host that also hands out the fragment of the tab shown.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
    private FragmentManager manager;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
    }

    /**
     * Tab fragments are added under their tab's tag.
     */
    public Fragment getCurrentTabFragment() {
        return manager == null ? null : manager.findFragmentByTag(getCurrentTabTag());
    }
}
