package com.jalvotra.financessdk.app.fragment;

class ProductRecommendFragment$1$1
  implements Runnable
{
  final ProductRecommendFragment$1 outer;

  ProductRecommendFragment$1$1(ProductRecommendFragment$1 param1)
  {
    this.outer = param1;
  }

  /**
   * Runs on the UI thread because completeRefresh changes views.
   */
  public void run()
  {
    this.outer.fragment.ptrFrame.refreshComplete();
  }
}
