package com.android.wacai.webview.middleware.internal.selector;

import android.content.Intent;
import android.net.Uri;

/**
 * One way to pick a file for a page's file input: the intent to start, and the file's uri from
 * its result.
 */
public interface IRepoSelector {
    Intent createIntent();

    Uri onResult(Intent data);
}
