/*
 * Resolves generated data-binding classes for six layouts. getDataBinder turns a layout resource
 * id into a local code from 1 to 6, checks the root view's tag against the single tag that layout
 * accepts, and constructs the matching binding implementation. The two nested lookup tables serve
 * the reverse queries: a tag string to its layout id, and a binding-variable id to its name. The
 * only dependency reported is the mapper from the base adapters library.
 */
package com.lanrovan.android.sdkmanuallogin;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SmlBankCardBindingImpl;
import unnamed.SmlBankStatusBinderImpl;
import unnamed.SmlDraweeBindingImpl;
import unnamed.SmlInputBindingImpl;
import unnamed.SmlManualCardBinderImpl;
import unnamed.SmlRightArrowBinderImpl;
import unnamed.DataBinderMapper;
import unnamed.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each layout resource id to a local code from 1 to 6. SparseIntArray.get returns 0 for ids
   * that are not in the table, which is why the lookups below test for a code greater than 0.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(6);

  static {
    layoutCodes.put(R.layout.sml_activity_manual_cards_detail,  1);
    layoutCodes.put(R.layout.sml_fragment_choose_import_lists,  2);
    layoutCodes.put(R.layout.sml_item_bank_lists,  3);
    layoutCodes.put(R.layout.sml_item_bank_lists_for_fragment,  4);
    layoutCodes.put(R.layout.sml_item_manual_card_edit,  5);
    layoutCodes.put(R.layout.sml_item_manual_card_text,  6);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id that is not registered here yields 0, skips the switch and ends in the null return.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag must be present for any of the six layouts. Each case then accepts only the exact
      // "_0" tag for its own layout and throws IllegalArgumentException on any other tag rather
      // than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/sml_activity_manual_cards_detail_0".equals(tag)) {
            return new SmlManualCardBinderImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_activity_manual_cards_detail is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/sml_fragment_choose_import_lists_0".equals(tag)) {
            return new SmlBankStatusBinderImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_fragment_choose_import_lists is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/sml_item_bank_lists_0".equals(tag)) {
            return new SmlRightArrowBinderImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_item_bank_lists is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/sml_item_bank_lists_for_fragment_0".equals(tag)) {
            return new SmlDraweeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_item_bank_lists_for_fragment is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/sml_item_manual_card_edit_0".equals(tag)) {
            return new SmlInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_item_manual_card_edit is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/sml_item_manual_card_text_0".equals(tag)) {
            return new SmlBankCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sml_item_manual_card_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Only the first view's tag is checked, and only for presence. No case builds a binding from
    // several views, so every path here ends either in null or in the RuntimeException for a
    // missing tag.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag or an unknown tag gives 0. For example, "layout/sml_item_bank_lists_0" gives
    // R.layout.sml_item_bank_lists.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for ids outside 0 to 14, for example 15.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for its single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    /**
     * Binding-variable names indexed 0 to 14, with "_all" at 0. The capacity of 16 is only the
     * initial size.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "leftTitle");
      sKeys.put(3, "billDay");
      sKeys.put(4, "cardHolder");
      sKeys.put(5, "bankName");
      sKeys.put(6, "repayDay");
      sKeys.put(7, "nowLoan");
      sKeys.put(8, "rightHint");
      sKeys.put(9, "cardNum");
      sKeys.put(10, "rightClickEnable");
      sKeys.put(11, "rightValue");
      sKeys.put(12, "limit");
      sKeys.put(13, "model");
      sKeys.put(14, "initShowInfo");
    }
  }

  static class InnerLayoutIdLookup {
    /**
     * This is the inverse of the tag checks in getDataBinder. Each key must match the string
     * tested in its case exactly, or getLayoutId and getDataBinder will disagree.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/sml_activity_manual_cards_detail_0", R.layout.sml_activity_manual_cards_detail);
      sKeys.put("layout/sml_fragment_choose_import_lists_0", R.layout.sml_fragment_choose_import_lists);
      sKeys.put("layout/sml_item_bank_lists_0", R.layout.sml_item_bank_lists);
      sKeys.put("layout/sml_item_bank_lists_for_fragment_0", R.layout.sml_item_bank_lists_for_fragment);
      sKeys.put("layout/sml_item_manual_card_edit_0", R.layout.sml_item_manual_card_edit);
      sKeys.put("layout/sml_item_manual_card_text_0", R.layout.sml_item_manual_card_text);
    }
  }
}
