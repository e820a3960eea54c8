/*
 * Declares an entry activity with no members of its own; all its behavior comes from
 * WXBaseActivity.
 */
package com.jalvotra.creditcard.wxapi;

import com.soltabex.share.activity.WXBaseActivity;

public class WXEntryActivity extends WXBaseActivity {

}
