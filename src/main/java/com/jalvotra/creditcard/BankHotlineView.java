/*
 * Shows a list of bank hotlines. initUI binds the list and the back button to handler objects.
 * Each refresh reads the SIM operator code, empties the list and requests the bank list
 * asynchronously, giving the callback this view.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.uiframe.BaseView;

public class BankHotlineView extends BaseView {
	ListView hotlineList;
	int simOperator;
	
	// Reads a static int field (e.g. a drawable id) by name, falling back to the default bank icon
	public static int getStaticIntField(Class resClass, String resName) {
		// getField finds public fields only, so any failure, such as a missing name or a field
		// that is not an int, drops into the catch and returns the default icon.
		try{
			return resClass.getField(resName).getInt(null);
		}catch (Exception e) {
		}
		return R.drawable.bank_10;
	} 
	
	private int getSimOperator() {  
        // Returns 3, 4 or 5 for the listed operator code groups, and 0 for any other value or when
        // there is none.
        int simopt=0;  
        TelephonyManager telManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);  
          
        String operator = telManager.getSimOperator();  
        if(operator!=null){  
           if(operator.equals("46000")||operator.equals("46002")||operator.equals("46007")){  
        	   //中国移动  
               simopt=3;  
           }else if(operator.equals("46001")){  
        	 //中国联通  
               simopt=4;  
           }else if(operator.equals("46003")){  
        	 //中国电信  
            simopt=5;  
           }  
        }  
        return simopt;  
    }  

	
	public BankHotlineView(Context context) {
		super(context);

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.bank_hotline;
	}
	
	protected void initUI() {
		super.initUI();
		hotlineList=(ListView) findViewById(R.id.lvBankHotLinelist);
		hotlineList.setOnItemClickListener(new HotlineItemClickListener(this));
		findViewById(R.id.ivBack).setOnClickListener(new HotlineBackClickListener(this));
	}
	
	protected void refresh() {
		simOperator=getSimOperator();
		// Clearing the adapter first keeps old rows from showing while the async load runs.
		hotlineList.setAdapter(null);
		BankRecord.getBanksForEbillAsync(new HotlineBanksCallback(this));
	}



}
