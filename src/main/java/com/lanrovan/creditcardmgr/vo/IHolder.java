package com.lanrovan.creditcardmgr.vo;

import android.content.Context;
import android.view.View;

/**
 * Item view holder: inflate builds the view, and fillView binds one data object to it.
 */
public interface IHolder {

	/**
	 * Inflate the item view while need to create the item view dynamically
	 * 
	 * @param context
	 * @return
	 */
	public View inflate(Context context);

	/**
	 * Fill the item data to the item view
	 * 
	 * @param data
	 */
	public void fillView(Object data);
	
}
