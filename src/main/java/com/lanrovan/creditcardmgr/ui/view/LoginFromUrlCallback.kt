/*
 * Passed to LoginNavigator.launchLogin for red-header url taps; onLoginReady does nothing.
 */
package com.lanrovan.creditcardmgr.ui.view

import unnamed.LoginSuccessBridge

internal class LoginFromUrlCallback : LoginSuccessBridge() {

    public override fun onLoginReady() {

    }
}
