/*
 * Callback interface: implementers receive an action's name, success flag and account.
 */
package com.lanrovan.creditcardmgr.mode.helper;

public interface SelectContactLister {
    void postActionFinishCallback(String actionName, boolean isSuccess, String account);

    void toContactsView();
}
