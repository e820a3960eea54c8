package com.lanrovan.creditcardmgr.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.util.List;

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
     * Also forgets the tabs the support host keeps apart from the TabHost's, so that tabs added
     * again under the same tags show their fragments again (the main screen rebuilds its tabs this
     * way when the tab config changes).
     */
    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        try {
            Field tabs = android.support.v4.app.FragmentTabHost.class.getDeclaredField("mTabs");
            tabs.setAccessible(true);
            ((List<?>) tabs.get(this)).clear();
            Field lastTab = android.support.v4.app.FragmentTabHost.class.getDeclaredField("mLastTab");
            lastTab.setAccessible(true);
            lastTab.set(this, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tab fragments are added under their tab's tag.
     */
    public Fragment getCurrentTabFragment() {
        return manager == null ? null : manager.findFragmentByTag(getCurrentTabTag());
    }
}
