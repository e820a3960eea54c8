package com.lanrovan.creditcardmgr.ui.view;

/**
 * Declares no fields or methods.
 */
public class SimpleListView$1
{
}
