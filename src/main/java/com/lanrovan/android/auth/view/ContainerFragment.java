package com.lanrovan.android.auth.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lanrovan.android.auth.act.AuthActivity;

import unnamed.AuthData;
import unnamed.AuthorizationMap;

/**
 * Stands in for a routed page that needs the user's consent: the page shows once the hand-over is
 * authorised, until then a button leads to the consent screen.
 */
public class ContainerFragment extends Fragment {
    private static final int REQUEST_AUTH = 1;
    private static final int CONTAINER_ID = 0x7e0a0001;

    private Fragment content;
    private AuthData authData;

    public void bind(Fragment content, AuthData authData) {
        this.content = content;
        this.authData = authData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER_ID);
        if (authData == null || AuthorizationMap.isAuthorized(authData.authCode)) {
            return root;
        }
        Button ask = new Button(inflater.getContext());
        ask.setText("授权后使用");
        ask.setOnClickListener(v -> startActivityForResult(
                new Intent(getActivity(), AuthActivity.class).putExtra("auth-data", authData.toJson()),
                REQUEST_AUTH));
        root.addView(ask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (authData == null || AuthorizationMap.isAuthorized(authData.authCode)) {
            showContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_AUTH && resultCode == Activity.RESULT_OK) {
            ((ViewGroup) getView()).removeAllViews();
            showContent();
        }
    }

    private void showContent() {
        if (content != null && getChildFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            getChildFragmentManager().beginTransaction().add(CONTAINER_ID, content).commitAllowingStateLoss();
        }
    }
}
