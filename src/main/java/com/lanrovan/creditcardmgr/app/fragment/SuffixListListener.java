package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.ListData;

/**
 * Stores the supported suffixes and builds the text joined with "、" that the not-supported message
 * uses.
 */
class SuffixListListener implements Response.Listener<ListData.ListString> {

    final ImportEmailFragment fragment;

    SuffixListListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ListData.ListString response) {
        onSuffixesLoaded(response);
    }

    public void onSuffixesLoaded(ListData.ListString response) {
        fragment.supportedSuffixes = response.getList();
        // Example: ["a","b"] gives "a、b". An empty or null list leaves supportedSuffixText
        // unchanged.
        if (fragment.supportedSuffixes != null && fragment.supportedSuffixes.size() > 0) {
            fragment.supportedSuffixText = "";
            boolean isFirst = true;
            for (String suffix : fragment.supportedSuffixes) {
                fragment.supportedSuffixText = fragment.supportedSuffixText + (isFirst ? "" : "、") + suffix;
                isFirst = false;
            }
        }
    }
}
