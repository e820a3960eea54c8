/*
 * Builds the banner lists for the personal-center top menu and list menu. The top menu always
 * starts with two fixed entrance banners. Remote banners that BannerManager loads by path are
 * appended after them. The list menu shows the remote banners, or two built-in entries when none
 * are returned. When MirageTankSDK reports the Pending type, the top menu gets a different pair of
 * entrances and the list menu stays empty. Neither method keeps state, so each call builds a fresh
 * list.
 */
package com.lanrovan.creditcardmgr.app.fragment.viewmodel

import com.lanrovan.android.miragetank.MirageTankSDK
import com.lanrovan.android.miragetank.MirageTankType
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.ui.banner.BannerData
import unnamed.AppGlobals
import unnamed.BannerManager
import android.arch.lifecycle.ViewModel

class PersonInfoViewModel : ViewModel() {

    fun getTopMenuBanners(): ArrayList<BannerData>? {
        val result = ArrayList<BannerData>()
        // The load runs even in Pending mode, where its result is then ignored.
        val bannerList = BannerManager.instance.loadBanners("/cd/personal/center/menu/top")
        //活动入口固定为第一个的入口位置
        result.addAll(buildEntranceBanners())
        //内审
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            // Clearing drops the normal entrances that were already added, so the Pending result
            // holds exactly two items. In normal mode with three remote banners, the result has
            // five items, with the entrances at indexes 0 and 1.
            result.clear()
            result.addAll(buildPendingEntranceBanners())
        } else if (bannerList != null) {
            result.addAll(bannerList)
        }
        return result
    }

    /**
     * Returns an empty list, not null, in Pending mode.
     */
    fun getListMenuBanners(): ArrayList<BannerData>? {
        val result = ArrayList<BannerData>()
        //内审
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
        } else {
            val bannerList = BannerManager.instance.loadBanners("/cd/personal/center/menu/list")
            if (bannerList != null) {
                result.addAll(bannerList)
            } else {
                // The fallback applies only when loadBanners returns null. A non-null empty list
                // leaves the menu empty.
                result.addAll(buildDefaultMenuBanners())
            }
        }
        return result
    }

    private fun buildDefaultMenuBanners(): ArrayList<BannerData> {
        val loanBanner = BannerData()
        loanBanner.title = "我的贷款"
        loanBanner.linkUrl = AppGlobals.getServerUrl()
        loanBanner.imgUrl = "http://s1.cdn.example/wis/349/d91ec8ec28b3bc5d_48x48.png"
        val financeBanner = BannerData()
        financeBanner.title = "我的理财"
        financeBanner.linkUrl = "creditcardmanager://finance"
        financeBanner.imgUrl = "http://s1.cdn.example/wis/349/5daa8965833baff4_48x48.png"
        val result = ArrayList<BannerData>()
        result.add(loanBanner)
        result.add(financeBanner)
        return result
    }

    /**
     * The ids 1 and 2 and the local drawable resources tell these entrances apart from server
     * banners.
     */
    private fun buildEntranceBanners(): ArrayList<BannerData> {
        val couponEntrance = BannerData()
        couponEntrance.id = 1
        couponEntrance.linkUrl = "creditcardmanager://repaymentcoupon"
        couponEntrance.title = "红包"
        val walletEntrance = BannerData()
        walletEntrance.id = 2
        walletEntrance.linkUrl = "creditcardmanager://cardpackage"
        walletEntrance.title = "卡包"

        couponEntrance.drawable = R.drawable.entrance_coupon
        walletEntrance.drawable = R.drawable.entrance_wallet
        val result = ArrayList<BannerData>()
        result.add(couponEntrance)
        result.add(walletEntrance)
        return result
    }

    /**
     * The only difference from buildEntranceBanners is the coupon link, which points to a web page
     * instead of an app-scheme link.
     */
    private fun buildPendingEntranceBanners(): ArrayList<BannerData> {
        val couponEntrance = BannerData()
        couponEntrance.id = 1
        couponEntrance.linkUrl = "https://site.example/page/6328"
        couponEntrance.title = "红包"
        val walletEntrance = BannerData()
        walletEntrance.id = 2
        walletEntrance.linkUrl = "creditcardmanager://cardpackage"
        walletEntrance.title = "卡包"

        couponEntrance.drawable = R.drawable.entrance_coupon
        walletEntrance.drawable = R.drawable.entrance_wallet
        val result = ArrayList<BannerData>()
        result.add(couponEntrance)
        result.add(walletEntrance)
        return result
    }

}
