/*
 * Passed to LoginNavigator.launchLogin by NoCardView's add-card button; onLoginReady does nothing
 * after login.
 */
package com.lanrovan.creditcardmgr.ui.view

import unnamed.LoginSuccessBridge

internal class LoginFromAddCardCallback : LoginSuccessBridge() {

    public override fun onLoginReady() {

    }
}
