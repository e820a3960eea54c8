package com.jalvotra.financessdk.app.fragment;

import unnamed.BulletinCloseListener;
import unnamed.SdkPreferences;

class ProductRecommendFragment$5
  implements BulletinCloseListener
{
  /**
   * Hash of the bulletin that was shown.
   */
  final int bulletinId;

  ProductRecommendFragment$5(ProductRecommendFragment paramProductRecommendFragment, int paramInt)
  {
    this.bulletinId = paramInt;
  }

  public void onClose()
  {
    // Hides this bulletin until its content or pageUrl changes.
    SdkPreferences.putInt("fin_has_showed_bulletin_id", this.bulletinId);
  }
}
