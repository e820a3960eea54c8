/*
 * Maps data-binding layout ids and view tags to binding classes for four layouts. getDataBinder
 * looks the layout id up in layoutIndexes, checks the view's tag against the expected string and
 * builds the matching binding, while getLayoutId reads LayoutIdMap in the other direction.
 * convertBrIdToString reads BrIdNameMap, and every table is filled once in a static initializer
 * and only read afterwards.
 */
package com.lanrovan.creditcardmgr;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.DataBinderMapper;
import unnamed.DataBindingComponent;
import unnamed.FragmentCardDetailDataBindingImpl;
import unnamed.CardSettingBinding;
import unnamed.RepayCycleBinding;
import unnamed.DetailItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Translates R.layout ids into the local case numbers 1 to 4 used by the switch;
   * SparseIntArray.get returns 0 for an id never put here, so 0 marks an unknown layout.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(4);

  static {
    layoutIndexes.put(R.layout.fragment_card_detail_data, 1);
    layoutIndexes.put(R.layout.item_card_detail_data, 2);
    layoutIndexes.put(R.layout.layout_loan_auto_info, 3);
    layoutIndexes.put(R.layout.layout_loan_info, 4);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // A result of 0 means this mapper does not know the layout, so control falls through to return
    // null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root view has no tag cannot be matched to a binding, so it is an
      // error here rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must equal the exact string that LayoutIdMap also keys on; any other tag, such
          // as one ending in _1, throws below.
          if ("layout/fragment_card_detail_data_0".equals(tag)) {
            return new FragmentCardDetailDataBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_detail_data is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_card_detail_data_0".equals(tag)) {
            return new CardSettingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_card_detail_data is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/layout_loan_auto_info_0".equals(tag)) {
            return new RepayCycleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_loan_auto_info is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/layout_loan_info_0".equals(tag)) {
            return new DetailItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_loan_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // For multi-view layouts, a null or empty array returns null before view[0] is read.
    if(view == null || view.length == 0) {
      return null;
    }
      // Only the first view's tag is checked, and only for mapped layouts; whether the tag is
      // present or not, the method then returns null.
      if(layoutIndexes.get(layoutId) > 0) {
          final Object tag = view[0].getTag();
          if(tag == null) {
              throw new RuntimeException("view must have a tag");
          }
      }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0; for example "layout/layout_loan_info_0" gives
    // R.layout.layout_loan_info, while "layout/layout_loan_info_1" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Gives the name stored for a binding id, or null for an id outside 0 to 35, such as 36.
    return BrIdNameMap.nameByBrId.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers are returned in this order: the base adapters first, then the two lanrovan modules;
    // the capacity of 3 matches the three adds.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrovan.android.DataBinderMapperImpl());
    result.add(new com.lanrovan.android.sdkmanuallogin.DataBinderMapperImpl());
    return result;
  }

  static class LayoutIdMap {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(4);

    static {
      tagToLayoutId.put("layout/fragment_card_detail_data_0", R.layout.fragment_card_detail_data);
      tagToLayoutId.put("layout/item_card_detail_data_0", R.layout.item_card_detail_data);
      tagToLayoutId.put("layout/layout_loan_auto_info_0", R.layout.layout_loan_auto_info);
      tagToLayoutId.put("layout/layout_loan_info_0", R.layout.layout_loan_info);
    }
  }

  /**
   * Binding id to property name table, with ids running from 0, mapped to "_all", up to 35 with no
   * gaps.
   */
  static class BrIdNameMap {
    static final SparseArray<String> nameByBrId = new SparseArray<String>(37);
    static {
      nameByBrId.put(0, "_all");
      nameByBrId.put(1, "item");
      nameByBrId.put(2, "item1");
      nameByBrId.put(3, "presenter");
      nameByBrId.put(4, "leftTitle");
      nameByBrId.put(5, "billDay");
      nameByBrId.put(6, "leftSubTitle");
      nameByBrId.put(7, "cardHolder");
      nameByBrId.put(8, "bankName");
      nameByBrId.put(9, "repayDay");
      nameByBrId.put(10, "nowLoan");
      nameByBrId.put(11, "leftImage");
      nameByBrId.put(12, "rightHint");
      nameByBrId.put(13, "cardNum");
      nameByBrId.put(14, "itemInfo4");
      nameByBrId.put(15, "itemInfo3");
      nameByBrId.put(16, "rightClickEnable");
      nameByBrId.put(17, "itemInfo2");
      nameByBrId.put(18, "itemInfo1");
      nameByBrId.put(19, "rightValue");
      nameByBrId.put(20, "linkUrl");
      nameByBrId.put(21, "limit");
      nameByBrId.put(22, "model");
      nameByBrId.put(23, "initShowInfo");
      nameByBrId.put(24, "cardBillDay");
      nameByBrId.put(25, "yearMoney");
      nameByBrId.put(26, "nearBank");
      nameByBrId.put(27, "hasDivide");
      nameByBrId.put(28, "intergration");
      nameByBrId.put(29, "isVisible");
      nameByBrId.put(30, "cardDetailDataModel");
      nameByBrId.put(31, "billCircle");
      nameByBrId.put(32, "cardRepayDay");
      nameByBrId.put(33, "contactBank");
      nameByBrId.put(34, "cardLimit");
      nameByBrId.put(35, "info");
    }
  }
}
