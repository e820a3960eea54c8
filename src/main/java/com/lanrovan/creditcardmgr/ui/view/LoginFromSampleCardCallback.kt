/*
 * Passed to LoginNavigator.launchLogin from NoCardView's rlAddCard tap; onLoginReady does nothing.
 */
package com.lanrovan.creditcardmgr.ui.view

import unnamed.LoginSuccessBridge

internal class LoginFromSampleCardCallback : LoginSuccessBridge() {

    public override fun onLoginReady() {

    }
}
