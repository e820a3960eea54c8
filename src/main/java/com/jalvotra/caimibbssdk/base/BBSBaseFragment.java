/*
 * Abstract base fragment. A subclass gives a layout id, which onCreateView inflates into rootView
 * before it calls the initView hook. The fragment's findViewById searches that root, so it only
 * works from initView onward. A click on llBack finishes the host activity, and the loading dialog
 * follows the same lazy show-and-reuse pattern as the base activity.
 */
package com.jalvotra.caimibbssdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotra.caimibbssdk.R;

import unnamed.LoadingDialog;

public abstract class BBSBaseFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        return rootView;
    }

    public void initView(){

    };

    public View findViewById(int id) {
        // rootView is null until onCreateView runs, so calling this earlier throws a
        // NullPointerException.
        return rootView.findViewById(id);
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        if(v.getId() ==R.id.llBack)
            finishActivity();

    }

    public void finishActivity() {
        FragmentActivity fractivity = getActivity();
        // Skipped when the fragment is detached or the activity is already finishing.
        if ((fractivity != null) && (!fractivity.isFinishing())) {
            fractivity.finish();
        }
    }

    public void showLoadingDialog(Activity mActivity) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(mActivity);
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Only a showing dialog is dismissed and forgotten; a hidden one is kept for reuse.
        if ((null != loadingDialog) && (loadingDialog.isShowing())) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
