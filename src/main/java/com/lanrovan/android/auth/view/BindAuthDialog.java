package com.lanrovan.android.auth.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/** Tells the user, on the page they were taken to, that the authorisation went through. */
public class BindAuthDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("授权成功")
                .setPositiveButton("知道了", null)
                .create();
    }
}
