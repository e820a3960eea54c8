/*
 * Registers eight class names, from this package and the unnamed package, with the WaxDim base,
 * all sharing one WaxInfo built from a module name and version string.
 */
package com.lanrovan.sdk.ebanklogin.app.widget;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.SlideExpandableListAdapter;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginAppWidget_GeneratedWaxDim extends WaxDim{
  public SdkEbankLogin_ComLanrovanSdkEbankloginAppWidget_GeneratedWaxDim(){
    // The 8 matches the number of registerWaxDim calls below.
    super.init(8);
    final WaxInfo info =new WaxInfo("sdk-ebank-login","6.1.8");
    registerWaxDim(AbstractSlideExpandableListAdapter.class.getName(),info);
    registerWaxDim(ActionSlideExpandableListView.class.getName(),info);
    registerWaxDim(BAACircleProgressView.class.getName(),info);
    // Passed as plain strings, so these need no class reference at compile time.
    registerWaxDim("unnamed.ExpandableListSupport",info);
    registerWaxDim("unnamed.ExpandableListHelper",info);
    registerWaxDim(SlideExpandableListAdapter.class.getName(),info);
    registerWaxDim(SlideExpandableListView.class.getName(),info);
    registerWaxDim("unnamed.ExpandableListWrapper",info);
  }
}
