/*
 * Runs after the server deletes an address. It shows a long toast and removes the Email this
 * listener was built with from the fragment's list, matched by equals through List.remove(Object).
 * It hides emptyHintText once the list is empty, then reattaches and notifies emailAdapter so the
 * list redraws.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.mode.remote.result.ResponseStatus;
import com.lanrovan.creditcardmgr.vo.Email;

import unnamed.AppContext;
import unnamed.ViewUtil;

class UnbindResponseListener implements Response.Listener<ResponseStatus> {

    final ImportEmailFragment fragment;
    final Email email;

    UnbindResponseListener(ImportEmailFragment fragment, Email email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onResponse(ResponseStatus response) {
        onUnbindSuccess(response);
    }

    public void onUnbindSuccess(ResponseStatus response) {
        Toast.makeText(AppContext.getAppContext(), "解除绑定成功", Toast.LENGTH_LONG).show();
        ImportEmailFragment.getEmailList(fragment).remove(email);
        if (ImportEmailFragment.getEmailList(fragment).size() <= 0) {
            ViewUtil.hide(fragment.emptyHintText);
        }
        fragment.suggestListView.setAdapter(fragment.emailAdapter);
        fragment.emailAdapter.notifyDataSetChanged();
    }
}
