/*
 * Wraps a list of NewBankInfoBean entries decoded from a JSON array, with fromJson returning a new
 * holder or null when there is no input.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.NewBankInfoBean;

import java.util.ArrayList;

import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListNewBankInfoBean implements JsonDeserializable<ListNewBankInfoBean>
{

    private ArrayList<NewBankInfoBean> list;

    public ListNewBankInfoBean()
    {
    }

    public ListNewBankInfoBean(ArrayList<NewBankInfoBean> list)
    {
        this.list = list;
    }

    public ArrayList<NewBankInfoBean> getList()
    {
        return list;
    }

    public void setList(ArrayList<NewBankInfoBean> arraylist)
    {
        list = arraylist;
    }

    @Override
    public ListNewBankInfoBean fromJson(String jsonString)
    {
        // A null input yields null, not an empty holder, so callers must check the result before
        // calling getList.
        if (jsonString == null)
        {
            return null;
        }
        // Any non-null text, empty included, goes straight to JsonParser as an array of
        // NewBankInfoBean.
        ArrayList<NewBankInfoBean> bankInfoBeanArrayList =
                (new JsonParser()).fromJson(jsonString, new TypeToken<ArrayList<NewBankInfoBean>>() {}.getType());
        return new ListNewBankInfoBean(bankInfoBeanArrayList);
    }
}
