/*
 * Passed to LoginNavigator.launchLogin for the first bottom banner; onLoginReady does nothing.
 */
package com.lanrovan.creditcardmgr.ui.view

import unnamed.LoginSuccessBridge

internal class LoginFromBannerOneCallback : LoginSuccessBridge() {

    public override fun onLoginReady() {

    }
}
