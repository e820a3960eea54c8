package com.lanrovan.creditcardmgr.app.fragment;

import com.android.volley.Response;

/**
 * Stores the supported suffixes and builds the text joined with "、" that the not-supported message
 * uses.
 */
class SuffixListListener implements Response.Listener<com.lanrovan.creditcardmgr.vo.ListData.ListString> {

    final ImportEmailFragment fragment;

    SuffixListListener(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(com.lanrovan.creditcardmgr.vo.ListData.ListString response) {
        onSuffixesLoaded(response);
    }

    public void onSuffixesLoaded(com.lanrovan.creditcardmgr.vo.ListData.ListString response) {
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
