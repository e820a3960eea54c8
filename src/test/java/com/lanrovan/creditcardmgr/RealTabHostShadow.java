package com.lanrovan.creditcardmgr;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run in tests (tab indicators in the TabWidget, the tab widget
 * found at setup), in place of Robolectric's list-backed TabHost shadow, whose getTabWidget looks
 * the widget up in the activity and so finds none while a fragment builds its view.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /** The framework's TabSpec, which hands its indicator to the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
