package com.jalvotra.financessdk.app.fragment;

import unnamed.OnRefreshDoneListener;

/**
 * Ends the pull-to-refresh animation once the loader finishes.
 */
public class ProductRecommendFragment$1
  implements OnRefreshDoneListener
{
  final ProductRecommendFragment fragment;

  ProductRecommendFragment$1(ProductRecommendFragment paramProductRecommendFragment)
  {
    this.fragment = paramProductRecommendFragment;
  }

  public void onRefreshDone()
  {
    // Skipped when the fragment is not added or shown; getActivity() may be null then.
    if (!this.fragment.isFragmentAddedAndShown())
      return;
    this.fragment.getActivity().runOnUiThread(new ProductRecommendFragment$1$1(this));
  }
}
