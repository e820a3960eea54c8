package com.jalvotra.financessdk.app.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.PullRefreshChecks;
import unnamed.PullRefreshHandler;
import unnamed.SdkPreferences;

class ProductRecommendFragment$3
  implements PullRefreshHandler
{
  final ProductRecommendFragment fragment;

  ProductRecommendFragment$3(ProductRecommendFragment paramProductRecommendFragment)
  {
    this.fragment = paramProductRecommendFragment;
  }

  public boolean canRefresh(PtrFrameLayout paramPtrFrameLayout, View paramView1, View paramView2)
  {
    // A pull starts only when PullRefreshChecker allows pulling down from the content view.
    return PullRefreshChecks.canContentPullDown(paramPtrFrameLayout, paramView1, paramView2);
  }

  public void onRefresh(PtrFrameLayout paramPtrFrameLayout)
  {
    // The banner-loaded flag is cleared before every manual refresh, ahead of the reload.
    SdkPreferences.putBoolean("fin_is_banner_loaded", false);
    this.fragment.dataLoader.refresh();
  }
}
