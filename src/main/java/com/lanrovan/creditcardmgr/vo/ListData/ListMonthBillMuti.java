/*
 * Holds month bills parsed from a JSON array and turns them into MonthBill objects whose amount is
 * one display string. fromJson parses with Gson into a new instance. chageMultiToMonthBill is a
 * separate step: it converts whatever list it is given as an argument and does not read or change
 * the stored list.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.MonthBill;
import com.lanrovan.creditcardmgr.vo.MonthBillMuti;
import com.lanrovan.creditcardmgr.vo.Multi;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import unnamed.JsonDeserializable;

public class ListMonthBillMuti  implements JsonDeserializable<ListMonthBillMuti> {

    private ArrayList<MonthBillMuti> list;

    public ArrayList<MonthBillMuti> getList() {
        return list;
    }

    public void setList(ArrayList<MonthBillMuti> list) {
        this.list = list;
    }

    public ListMonthBillMuti()
    {
    }

    public ListMonthBillMuti(ArrayList<MonthBillMuti> list)
    {
        this.list = list;
    }

    public ArrayList<MonthBill> chageMultiToMonthBill(ArrayList<MonthBillMuti> monthBillMutis)
    {
        ArrayList<MonthBill> monthBills = new  ArrayList<MonthBill>();
        // A null argument list throws NullPointerException in this loop. Null entries are skipped
        // and produce no bill, so the output can be shorter than the input.
        for(MonthBillMuti muti: monthBillMutis )
        {
            if(muti != null )
            {
                MonthBill bill = new MonthBill();
                bill.setEndDate(muti.getEndDate());
                bill.setStartDate(muti.getStartDate());
                bill.setId(muti.getId());
                ArrayList<Multi> multis = muti.getBillAmountModels();
                // A null or empty model list gives the bill an empty amount string.
                if(multis == null || multis.size() <=0)
                {
                    bill.setAmount("");
                }
                else
                {
                    StringBuilder amount = new StringBuilder();
                    // Walks the models from last to first and puts a grey HTML separator between
                    // the entries that are written.
                    for(int i =multis.size()-1; i>=0;i--)
                    {
                        Multi m = multis.get(i);
                        if(m != null)
                        {
                            try
                            {
                                // Amounts arrive as strings. A negative value gets a fixed text
                                // label before its sign and is then shown as its absolute value.
                                // For example, amount "-120.5" with sign "¥" becomes the label
                                // followed by ¥120.5.
                                boolean negative = Float.parseFloat(m.getAmount()) < 0.0f;
                                // The separator is added only once something has already been
                                // written, so a single entry has no separator and none comes
                                // before the first written entry.
                                if(amount.length() > 0)
                                    amount.append("<font color='#cccccc'> | </font>");
                                if(negative)
                                {
                                    amount.append("富余");
                                }
                                amount.append(m.getSign()).append(Math.abs(Float.parseFloat(m.getAmount())));
                            }
                            catch (Exception e)
                            {
                                amount.append("");
                            }
                        }
                    }
                    bill.setAmount(amount.toString());
                }
                monthBills.add(bill);
            }
        }
        return monthBills;
    }
    @Override
    public ListMonthBillMuti fromJson(String json) {
        ArrayList<MonthBillMuti> list = new Gson().fromJson(json, new TypeToken<ArrayList<MonthBillMuti>>() {}.getType());

        return new ListMonthBillMuti(list);
    }
}
