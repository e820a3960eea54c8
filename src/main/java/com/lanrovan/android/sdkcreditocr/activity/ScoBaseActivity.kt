/*
 * Base activity for the card OCR screens; it removes the window title, so subclasses must call
 * setContentView only after super.onCreate.
 */
package com.lanrovan.android.sdkcreditocr.activity

import android.app.Activity
import android.os.Bundle
import android.view.Window

/**
 * 信用卡OCR- 基础页面
 */
open class ScoBaseActivity: Activity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
