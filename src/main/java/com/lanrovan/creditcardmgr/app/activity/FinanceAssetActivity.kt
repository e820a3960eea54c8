/*
 * Hosts a finance asset fragment that UrlRouter's fallback navigation supplies and places it in
 * the container, with a back item in the action bar.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.lanrovan.creditcardmgr.R
import unnamed.FragmentCallback2
import unnamed.NeutronError
import unnamed.UrlRouter

class FinanceAssetActivity : BaseFragmentActivity() {
var currentFragment: Fragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_finance_asset)
        loadAssetFragment()
    }

    private fun loadAssetFragment() {
        initActionBar()
        UrlRouter.fromActivity(this).navigateWithFallback("nt://sdk-finance-asset/get-asset", this, object : FragmentCallback2 {
            override fun onFragment(fragment: Fragment?) {
                // If the container already holds a fragment, such as one restored after the
                // activity was recreated, that one is kept and the new one is dropped, so no
                // second copy is added. commitAllowingStateLoss lets the add go through even after
                // state was saved.
                currentFragment = supportFragmentManager.findFragmentById(R.id.container)
                if (currentFragment != null) return
                currentFragment = fragment
                supportFragmentManager.beginTransaction()
                        .add(R.id.container, currentFragment as Fragment)
                        .commitAllowingStateLoss()
            }
            override fun onError(error: NeutronError?) {

            }
        })
    }
    private fun initActionBar() {
        navigator.setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left)
        navigator.setTitleRes(R.string.title_my_finance_asset, R.color.globalTxtBlack)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setBarBackgroundRes(R.color.white)
    }
    /**
     * A click on the back item goes to onBackPressed.
     */
    override fun setItemTextColorRes(id: Int): Boolean {
        when (id) {
            R.id.backMenu -> {
                onBackPressed()
            }
        }
        return super.setItemTextColorRes(id)
    }
}
