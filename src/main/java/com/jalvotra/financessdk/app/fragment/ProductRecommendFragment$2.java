package com.jalvotra.financessdk.app.fragment;

import unnamed.BannerHolderCreator;
import unnamed.BannerImageHolder;

/**
 * Supplies a new BannerImageHolder for each banner page.
 */
class ProductRecommendFragment$2
  implements BannerHolderCreator
{
  ProductRecommendFragment$2(ProductRecommendFragment paramProductRecommendFragment)
  {
  }

  public BannerImageHolder createHolder()
  {
    return new BannerImageHolder();
  }
}
