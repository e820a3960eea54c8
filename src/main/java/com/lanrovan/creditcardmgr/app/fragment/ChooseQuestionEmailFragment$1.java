package com.lanrovan.creditcardmgr.app.fragment;

import android.widget.Toast;

/**
 * Short toast for login status -6; 0 is Toast.LENGTH_SHORT.
 */
public class ChooseQuestionEmailFragment$1 implements Runnable {
    final ChooseQuestionEmailFragment fragment;

    ChooseQuestionEmailFragment$1(ChooseQuestionEmailFragment chooseQuestionEmailFragment) {
        this.fragment = chooseQuestionEmailFragment;
    }

    @Override
    public void run() {
        Toast.makeText(fragment.getActivity(), "账户被冻结", 0).show();
    }
}
