/*
 * Holds a list of ReturnDetail entries that can be built in two ways: from a JSON object holding a
 * mannuallyRepayDtoList field, or from a bare JSON array in text. Both overloads decode with
 * JsonParser and return a new holder.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import com.lanrovan.creditcardmgr.vo.ReturnDetail;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonDeserializable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListReturnDetail implements Chainable<ListReturnDetail>, JsonDeserializable<ListReturnDetail>
{
	private ArrayList<ReturnDetail> list;
	
	public ListReturnDetail()
	{
		
	}
	
	public ListReturnDetail(ArrayList<ReturnDetail> list)
	{
		this.list = list;
	}
	
	
	public ArrayList<ReturnDetail> getList() {
		return list;
	}

	public void setList(ArrayList<ReturnDetail> list) {
		this.list = list;
	}
	
	/**
	 * Reads mannuallyRepayDtoList as text through optString, which gives an empty string when the
	 * key is missing, and decodes that text as an array.
	 */
	@Override
	public ListReturnDetail fromJson(JSONObject jsonObject) 
	{
		// Only this overload guards against null input.
		if(jsonObject == null)
		{
			return null;
		}
		String listString = jsonObject.optString("mannuallyRepayDtoList");
		ArrayList<ReturnDetail> arrayList = new JsonParser().fromJson(listString, new TypeToken<ArrayList<ReturnDetail>>(){}.getType());
		ListReturnDetail listReturnDetail=new ListReturnDetail(arrayList);
		return listReturnDetail;
	}
	@Override
	public ListReturnDetail fromJson(String jsonString) 
	{
		// Expects the text to be the array itself rather than an object wrapping
		// mannuallyRepayDtoList.
		ArrayList<ReturnDetail> arrayList = new JsonParser().fromJson(jsonString, new TypeToken<ArrayList<ReturnDetail>>(){}.getType());
		ListReturnDetail listReturnDetail=new ListReturnDetail(arrayList);
		return listReturnDetail;
	}
}
