/*
 * Receives the bound-email list from getBoundEmails and stores it in the fragment's emailList,
 * replacing the initial empty list. It shows emptyHintText when the new list has entries. It then
 * reattaches emailAdapter to suggestListView and notifies it, so the list view redraws from the
 * new data.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;

import unnamed.CollectionUtils;
import unnamed.ViewUtil;

class EmailListListener implements Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.ListEmail> {

    final ImportEmailFragment fragment;

    EmailListListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(com.lanrovan.creditcardmgr.vo.ListData.ListEmail response) {
        onEmailsLoaded(response);
    }

    public void onEmailsLoaded(com.lanrovan.creditcardmgr.vo.ListData.ListEmail list) {
        fragment.emailList = list.getList();

        if (!CollectionUtils.isEmpty(ImportEmailFragment.getEmailList(fragment))) {
            ViewUtil.show(fragment.emptyHintText);
        }
        fragment.suggestListView.setAdapter(fragment.emailAdapter);
        fragment.emailAdapter.notifyDataSetChanged();
    }
}
