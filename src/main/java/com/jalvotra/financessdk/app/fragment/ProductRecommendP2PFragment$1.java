package com.jalvotra.financessdk.app.fragment;

import android.os.CountDownTimer;

class ProductRecommendP2PFragment$1 extends CountDownTimer
{
  final ProductRecommendP2PFragment fragment;

  ProductRecommendP2PFragment$1(ProductRecommendP2PFragment paramProductRecommendP2PFragment, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.fragment = paramProductRecommendP2PFragment;
  }

  public void onFinish()
  {
    // After the fragment leaves the screen, the card is not rebound.
    if (!this.fragment.isFragmentAddedAndShown())
      return;
    // Sets saleState to 1 before rebinding, so bindViews sees the updated product.
    this.fragment.product.saleState = 1;
    this.fragment.bindViews();
  }

  public void onTick(long paramLong)
  {
    // paramLong is the number of milliseconds left.
    this.fragment.updateCountDown(paramLong);
  }
}
