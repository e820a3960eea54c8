/*
 * Maps this module's layout resources to their data-binding classes. layoutCodes turns each
 * R.layout id into a dense code from 1 to 17. getDataBinder switches on that code and builds the
 * binding only if the root view's tag is the expected "layout/<name>_0" string.
 * InnerLayoutIdLookup maps those tag strings back to layout ids, and InnerBrLookup maps binding
 * property ids to property names. collectDependencies names the mappers of other modules so the
 * data-binding framework can consult them too.
 */
package com.lanrovan.android;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityManualCardBindingImpl;
import unnamed.ActivityManualChargeBindingImpl;
import unnamed.BankImportBindingImpl;
import unnamed.BankStatusBinding;
import unnamed.DataBinderMapper;
import unnamed.BillItemBindingImpl;
import unnamed.BillRowBindingImpl;
import unnamed.BillRowSelectableBindingImpl;
import unnamed.BillSummaryBindingImpl;
import unnamed.BillTitleBindingImpl;
import unnamed.DataBindingComponent;
import unnamed.BlItemManualCardEditBindingImpl;
import unnamed.BlItemManualCardTextBindingImpl;
import unnamed.EbankImportCardTipBindingImpl;
import unnamed.ItemOtherEmailBindingImpl;
import unnamed.LayCustomBillBindingImpl;
import unnamed.ManualImportBindingImpl;
import unnamed.SearchEtBindingImpl;
import unnamed.SpareLyBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a missing key, so a code of 0 means the layout does not
   * belong to this module. That is why the codes start at 1.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(17);

  static {
    layoutCodes.put(R.layout.activity_import, 1);
    layoutCodes.put(R.layout.activity_import_charge, 2);
    layoutCodes.put(R.layout.activity_manual_card, 3);
    layoutCodes.put(R.layout.activity_manual_charge, 4);
    layoutCodes.put(R.layout.bl_item_manual_card_edit, 5);
    layoutCodes.put(R.layout.bl_item_manual_card_text, 6);
    layoutCodes.put(R.layout.ebank_import_card_tip, 7);
    layoutCodes.put(R.layout.fragment_choose_import_list, 8);
    layoutCodes.put(R.layout.item_bank_list, 9);
    layoutCodes.put(R.layout.item_custom_bill, 10);
    layoutCodes.put(R.layout.item_eamil_list, 11);
    layoutCodes.put(R.layout.item_email_import, 12);
    layoutCodes.put(R.layout.item_manual_import, 13);
    layoutCodes.put(R.layout.item_other_email, 14);
    layoutCodes.put(R.layout.lay_custom_bill, 15);
    layoutCodes.put(R.layout.search_et, 16);
    layoutCodes.put(R.layout.spare_ly, 17);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, the id of activity_manual_card gives 3, while an id from another module gives
    // 0, which skips to the final return null.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // A layout known to this module must have a tagged root view. A missing tag throws
      // RuntimeException, and a wrong tag throws IllegalArgumentException instead of returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_import_0".equals(tag)) {
            // Binding class names do not follow the layout names; here activity_import is bound to
            // BankImportBindingImpl. This switch is the only place that links each layout to its
            // class.
            return new BankImportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_import is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_import_charge_0".equals(tag)) {
            return new ManualImportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_import_charge is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_manual_card_0".equals(tag)) {
            return new ActivityManualCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_card is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_manual_charge_0".equals(tag)) {
            return new ActivityManualChargeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_charge is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/bl_item_manual_card_edit_0".equals(tag)) {
            return new BlItemManualCardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bl_item_manual_card_edit is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/bl_item_manual_card_text_0".equals(tag)) {
            return new BlItemManualCardTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bl_item_manual_card_text is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/ebank_import_card_tip_0".equals(tag)) {
            return new EbankImportCardTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ebank_import_card_tip is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/fragment_choose_import_list_0".equals(tag)) {
            // fragment_choose_import_list is built as BankStatusBinding, the one class in the
            // switch without the Impl suffix.
            return new BankStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_choose_import_list is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/item_bank_list_0".equals(tag)) {
            return new BillItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_bank_list is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/item_custom_bill_0".equals(tag)) {
            return new BillSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_custom_bill is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/item_eamil_list_0".equals(tag)) {
            // The tag keeps the item_eamil_list spelling of the layout name. Renaming the layout
            // would require changing this string, the error message and the InnerLayoutIdLookup
            // key together.
            return new BillTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_eamil_list is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/item_email_import_0".equals(tag)) {
            return new BillRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_email_import is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_manual_import_0".equals(tag)) {
            return new BillRowSelectableBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_manual_import is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/item_other_email_0".equals(tag)) {
            return new ItemOtherEmailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_other_email is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/lay_custom_bill_0".equals(tag)) {
            return new LayCustomBillBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lay_custom_bill is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/search_et_0".equals(tag)) {
            return new SearchEtBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_et is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/spare_ly_0".equals(tag)) {
            return new SpareLyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for spare_ly is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null for every input. For a layout known to this module, it only checks that the
    // first view has a tag and throws if it does not.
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
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A tag that is not in the table unboxes no value and yields 0 instead of throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The framework's base-adapters mapper comes first, then the mapper of the sdkmanuallogin
    // module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanrovan.android.sdkmanuallogin.DataBinderMapperImpl());
    return result;
  }

  static class InnerBrLookup {
    /**
     * Ids run from 0 to 23, with 0 being "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(25);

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
      sKeys.put(15, "item1");
      sKeys.put(16, "presenter");
      sKeys.put(17, "leftSubTitle");
      sKeys.put(18, "leftImage");
      sKeys.put(19, "itemInfo4");
      sKeys.put(20, "itemInfo3");
      sKeys.put(21, "itemInfo2");
      sKeys.put(22, "itemInfo1");
      sKeys.put(23, "linkUrl");
    }
  }

  static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks. Adding a layout means adding an
     * entry to layoutCodes, a case to the switch and a key here, all kept in step.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_import_0", com.lanrovan.android.R.layout.activity_import);
      sKeys.put("layout/activity_import_charge_0", com.lanrovan.android.R.layout.activity_import_charge);
      sKeys.put("layout/activity_manual_card_0", com.lanrovan.android.R.layout.activity_manual_card);
      sKeys.put("layout/activity_manual_charge_0", com.lanrovan.android.R.layout.activity_manual_charge);
      sKeys.put("layout/bl_item_manual_card_edit_0", com.lanrovan.android.R.layout.bl_item_manual_card_edit);
      sKeys.put("layout/bl_item_manual_card_text_0", com.lanrovan.android.R.layout.bl_item_manual_card_text);
      sKeys.put("layout/ebank_import_card_tip_0", com.lanrovan.android.R.layout.ebank_import_card_tip);
      sKeys.put("layout/fragment_choose_import_list_0", com.lanrovan.android.R.layout.fragment_choose_import_list);
      sKeys.put("layout/item_bank_list_0", com.lanrovan.android.R.layout.item_bank_list);
      sKeys.put("layout/item_custom_bill_0", com.lanrovan.android.R.layout.item_custom_bill);
      sKeys.put("layout/item_eamil_list_0", com.lanrovan.android.R.layout.item_eamil_list);
      sKeys.put("layout/item_email_import_0", com.lanrovan.android.R.layout.item_email_import);
      sKeys.put("layout/item_manual_import_0", com.lanrovan.android.R.layout.item_manual_import);
      sKeys.put("layout/item_other_email_0", com.lanrovan.android.R.layout.item_other_email);
      sKeys.put("layout/lay_custom_bill_0", com.lanrovan.android.R.layout.lay_custom_bill);
      sKeys.put("layout/search_et_0", com.lanrovan.android.R.layout.search_et);
      sKeys.put("layout/spare_ly_0", com.lanrovan.android.R.layout.spare_ly);
    }
  }
}
