package com.jalvotra.financessdk.app.fragment;

import unnamed.BannerHolder;
import unnamed.ViewHolderCreator;

/**
 * Supplies a new BannerImageHolder for each banner page.
 */
class ProductRecommendFragment$2
  implements ViewHolderCreator
{
  ProductRecommendFragment$2(ProductRecommendFragment paramProductRecommendFragment)
  {
  }

  public BannerHolder createHolder()
  {
    return new BannerHolder();
  }
}
