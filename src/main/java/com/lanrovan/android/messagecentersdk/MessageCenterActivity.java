/*
 * Screen for the message center; it only inflates mc_act_message_center.
 */
package com.lanrovan.android.messagecentersdk;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class MessageCenterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_act_message_center);
    }
}
