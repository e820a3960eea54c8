/*
 * Hosts a child fragment chosen from the bound emails. On every resume, it places
 * ChooseOldEmailFragment in container_email_choose if EmailCache has bound emails; otherwise it
 * opens ImportEmailActivity and finishes its own activity. currentMode records which child was
 * placed, so onHiddenChanged and onActivityResult can forward to the child found by its tag.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.ImportEmailActivity;
import com.lanrovan.creditcardmgr.vo.Email;

import java.util.ArrayList;

import unnamed.EmailCache;
import unnamed.Logger;

public class ChooseHomeEmailFragment extends BaseFragment {
    private ArrayList<Email> emails = new ArrayList<Email>();
    private ChooseOldEmailFragment oldEmailFragment;
    private View loadingView;
    /**
     * Stays -1 until showCurrentMode places a child. While it is -1, getCurrentChildFragment
     * returns null and nothing is forwarded.
     */
    private int currentMode = -1;

    /**
     * Mode values compared with currentMode; each pairs with one of the tags below.
     */
    private int oldMode = 1;
    private int newMode = 0;

    private String oldFragmentTag = "old_tag";
    private String newFragmentTag = "new_tag";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created here; showCurrentMode only creates it again if it is null.
        oldEmailFragment = new ChooseOldEmailFragment();
        View view = inflater.inflate(R.layout.choose_home_email_fragment, null);
        loadingView = view.findViewById(R.id.loading_layout);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen re-reads the bound emails and repeats
        // the replace.
        super.onResume();
        showCurrentMode();
    }

    public void showCurrentMode() {
        // The loading view is hidden again only in the bound-email branch; the other branch
        // finishes the activity instead.
        loadingView.setVisibility(View.VISIBLE);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        emails = EmailCache.getBoundEmails();
        if (emails != null && emails.size() > 0) {
            if (oldEmailFragment == null) {
                oldEmailFragment = new ChooseOldEmailFragment();
            }

            transaction.replace(R.id.container_email_choose, oldEmailFragment, oldFragmentTag);

            currentMode = oldMode;
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // in which case the change is not kept in the saved state.
            transaction.commitAllowingStateLoss();
            loadingView.setVisibility(View.GONE);
        } else {
            startActivity(new Intent(getActivity(), ImportEmailActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards the hidden change to the child selected by currentMode, if one was placed.
        Fragment fragment = getCurrentChildFragment();
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("onActivityResult", "ChooseHomeEmailFragment");
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = getCurrentChildFragment();
        // Passes every result to the current child, whatever its request code.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Looks up the child by the tag that matches currentMode. It returns null while currentMode is
     * -1 or when no fragment carries that tag.
     */
    private Fragment getCurrentChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = null;
        if (currentMode == oldMode) {
            fragment = fragmentManager.findFragmentByTag(oldFragmentTag);
        } else if (currentMode == newMode) {
            fragment = fragmentManager.findFragmentByTag(newFragmentTag);
        }
        return fragment;
    }

}
