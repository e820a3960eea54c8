/*
 * Passed to LoginNavigator.launchLogin for the second bottom banner; onLoginReady does nothing.
 */
package com.lanrovan.creditcardmgr.ui.view

import unnamed.LoginSuccessBridge

internal class LoginFromBannerTwoCallback : LoginSuccessBridge() {

    public override fun onLoginReady() {

    }
}
