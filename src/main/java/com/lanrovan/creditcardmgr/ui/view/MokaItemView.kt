/*
 * Card-style row that inflates item_moka into itself, looks up its four child views once, and
 * fills them from a CardHome.MokaBean. The constructor inflates before initViews because
 * findViewById only finds children after the layout is attached. bind loads the background through
 * Glide, sets the label, button text and thousands-formatted credit limit, and makes the whole row
 * open bean.url in a web view.
 */
package com.lanrovan.creditcardmgr.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.wacai.webview.WebViewSDK
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.vo.CardHome

import unnamed.Analytics2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import unnamed.StringUtils2

class MokaItemView : RelativeLayout {
    private var amountView: TextView? = null
    private var tipsView: TextView? = null
    private var rightClickView: TextView? = null
    private var bgImageView: ImageView? = null

    constructor(context: Context?) : super(context) {
        val inflater: LayoutInflater? = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater?.inflate(R.layout.item_moka, this)
        initViews()
    }

    private fun initViews() {
        amountView = findViewById(R.id.amount_tv) as TextView?
        tipsView = findViewById(R.id.tips_tv) as TextView?
        rightClickView = findViewById(R.id.right_click_tv) as TextView?
        bgImageView = findViewById(R.id.bg_moka_iv) as ImageView?
    }

    fun bind(bean: CardHome.MokaBean) {
        Glide.with(context)
            .load(bean.background)
            .asBitmap()
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(bgImageView)
        tipsView?.text = bean.limitLabel
        rightClickView?.text = bean.button
        amountView?.text = StringUtils2.formatThousands(bean.creditLimit)
        // Each bind replaces the previous listener, so a reused row opens only the url of the bean
        // bound last.
        setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                Analytics2.logEvent("moka_click")
                WebViewSDK.openWebView(getContext(),bean.url)
            }
        })
    }

}
