package com.jalvotra.creditcard.data;

import java.util.ArrayList;

/** Bank names for the pickers. */
public class BankRepository {

	/** The given first row (e.g. "every bank"), then each bank of the bank table once, in stored order. */
	public static ArrayList getBankName(String first) {
		ArrayList names = new ArrayList();
		names.add(first);
		for (Object o : DbHelper.query(BankRecord.class, null, null)) {
			String name = ((BankRecord) o).getBankname();
			if (!names.contains(name)) {
				names.add(name);
			}
		}
		return names;
	}
}
