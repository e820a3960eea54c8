/*
 * Treasure tab host. It sets the tab's action bar title and colours, then places a single
 * TreasureInnerFragment into ccm_fragment_container as a child. The content view is an empty
 * holder layout, and the bar is configured once that view exists. onActivityCreated adds the inner
 * fragment on the first pass and re-attaches or re-shows it on later passes.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;

public class TreasureFragment extends BaseActionBarFragment {
    /**
     * Kept across view rebuilds of this fragment so the same inner instance is reused instead of a
     * new one being added.
     */
    private TreasureInnerFragment innerFragment;

    public void refreshActionBar() {
        configureActionBar();
    }

    /**
     * Unlike NormalBarWvFragment, sets no left or right items; the item text uses the title
     * colour.
     */
    public void configureActionBar() {
        getActionBarHelper().setTitleRes(R.string.ccm_tab_treasure, R.color.ccm_tab_bar_title);

        getActionBarHelper().setItemTextColorRes(R.color.ccm_tab_bar_title);
        getActionBarHelper().setBarBackgroundRes(R.color.ccm_tab_bar_bg);
        getActionBarHelper().setItemBackgroundRes(R.drawable.ripple_action_bar);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccm_fragment_empty, container, false);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState) {
        super.onContentViewCreated(view, savedInstanceState);
        refreshActionBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The first pass adds the child. Later passes, with the field set, only attach a detached
        // child or show a hidden one, and leave a visible child untouched.
        if (null == innerFragment) {
            innerFragment = new TreasureInnerFragment();
            transaction.add(R.id.ccm_fragment_container, innerFragment);
        }
        else if (null != innerFragment) {
            if (!innerFragment.isAdded() || innerFragment.isDetached())
                transaction.attach(innerFragment);
            else if (innerFragment.isHidden())
                transaction.show(innerFragment);
        }

        transaction.commit();
    }

}
