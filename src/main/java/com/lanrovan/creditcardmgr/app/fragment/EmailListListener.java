package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.ListData;

import unnamed.CollectionUtils;
import unnamed.ViewUtil;

/**
 * Fills the bound-mailbox list. It replaces the list reference, then reattaches the adapter and
 * notifies it so the rows redraw.
 */
class EmailListListener implements Response.Listener<ListData.ListEmail> {

    final ImportEmailFragment fragment;

    EmailListListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ListData.ListEmail response) {
        onEmailsLoaded(response);
    }

    public void onEmailsLoaded(ListData.ListEmail list) {
        fragment.emailList = list.getList();

        if (!CollectionUtils.a(ImportEmailFragment.getEmailList(fragment))) {
            ViewUtil.b(fragment.emptyHintText);
        }
        fragment.suggestListView.setAdapter(fragment.emailAdapter);
        fragment.emailAdapter.notifyDataSetChanged();
    }
}
