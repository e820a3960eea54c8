package com.jalvotra.uiframe.widget;

/** Told the pattern drawn on a GesturesPwdView (the numbers of its dots, 1-9, in drawing order). */
public interface PasswordListener extends com.lanrovan.creditcardmgr.ui.view.GesturesPwdView.OnPasswordListener {
}
