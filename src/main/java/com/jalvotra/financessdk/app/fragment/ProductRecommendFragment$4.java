package com.jalvotra.financessdk.app.fragment;

import unnamed.BulletinUrlClickListener;

class ProductRecommendFragment$4
  implements BulletinUrlClickListener
{
  final ProductRecommendFragment fragment;

  ProductRecommendFragment$4(ProductRecommendFragment paramProductRecommendFragment)
  {
    this.fragment = paramProductRecommendFragment;
  }

  public void onUrlClick(String paramString)
  {
    // The bulletin is dismissed before its link opens in WebBaseActivity.
    this.fragment.bulletinView.dismiss();
    this.fragment.openWebPage(paramString);
  }
}
