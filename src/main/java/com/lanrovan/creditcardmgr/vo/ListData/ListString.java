/*
 * Holds a list of strings read from the mails field of a JSON object. The string overload parses
 * the text into a JSONObject and delegates to the object overload, which reads the field and
 * decodes it with JsonParser.
 */
package com.lanrovan.creditcardmgr.vo.ListData;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.Chainable;
import unnamed.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ListString implements Chainable<ListString>, unnamed.JsonDeserializable<ListString>
{
	private ArrayList<String> list;
	
	public ListString()
	{
		
	}
	
	public ListString(ArrayList<String> list)
	{
		this.list = list;
	}
	
	@Override
	public ListString fromJson(String json)
	{
		// Text that is not a valid JSON object makes the constructor throw JSONException, which is
		// turned into a null result.
		try {
			return fromJson(new JSONObject(json));
		} catch (org.json.JSONException e) {
			return null;
		}
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
	
	@Override
	public ListString fromJson(JSONObject jsonObject) 
	{
		if(jsonObject == null)
		{
			return null;
		}
		// optString turns the field's value into text; for example, an array value of two strings
		// x and y becomes their JSON array text, which is then decoded back into a two-element
		// list.
		String listString = jsonObject.optString("mails");
		ArrayList<String> arrayList = new JsonParser().fromJson(listString, new TypeToken<ArrayList<String>>(){}.getType());
		ListString listReturnDetail=new ListString(arrayList);
		return listReturnDetail;
	}
}
