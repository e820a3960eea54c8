/*
 * Shows the details of one bank as a list. A caller sets the bank name, then refresh reads the SIM
 * operator code and fetches that bank's details asynchronously, passing this view to the callback.
 * The scroll helpers act on the list only once initUI has created it.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class BankListView extends BaseView {
	ListView listView;
	View contentView;
	BillView1 billView;
	/**
	 * Empty until setBankName is called, so refresh does nothing before then.
	 */
	private String bankName="";
	int simOperator;
	private int getSimOperator() {  
        // Maps the SIM operator string to 3, 4 or 5 for the listed codes, and to 0 otherwise;
        // BankHotlineView uses the same mapping.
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
	
	
	public BankListView(Context context) {
		super(context);

	}
	
	public BankListView(Context context,AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets billView; the others leave it null.
	 */
	public BankListView(Context context,BillView1 billview) {
		super(context);
		billView=billview;
	}
	
	private void loadBankDetails() {  
        if (CommonUtils.isEmpty(this.bankName)) {
            return;  
        }  
        // The operator code is read again on each load, so it follows a SIM change between
        // refreshes.
        this.simOperator=getSimOperator();
        BankRecord.getBankDetailsAsync(this.bankName, this.simOperator, new BankDetailsCallback(this));  
    }  
	
	public void scrollToTop() {
    	// listView is null until initUI runs, so calls made before that are ignored.
    	if (listView != null) {
    		listView.setSelection(0);
    	}
    }


	protected int getLayoutResId() {
		return R.layout.bank_list_view;
	}
	
	protected void initUI() {
		super.initUI();
		listView=(ListView) findViewById(R.id.lvBankInfo);
		listView.setOnItemClickListener(new BankInfoItemClickListener(this));
	}
	
	protected void refresh() {
		loadBankDetails();
	}

	public void setBankName(String postBankName){
		this.bankName=postBankName;
	}
	
	public void setOnScrollListener(AbsListView.OnScrollListener l){
        if(listView != null){
        	listView.setOnScrollListener(l);
        }
    }

}
