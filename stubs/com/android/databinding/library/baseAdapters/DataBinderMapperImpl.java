// Stand-in for the data-binding adapters library's generated mapper (com.android.databinding:adapters, not served): it holds no layouts.
package com.android.databinding.library.baseAdapters;

import android.databinding.ViewDataBinding;
import android.view.View;

import unnamed.DataBinderMapper;
import unnamed.DataBindingComponent;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
