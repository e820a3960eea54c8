/*
 * Holds one contact's name with its phone numbers and emails. Both lists exist from construction,
 * and toString prints only their sizes, never the numbers or addresses themselves.
 */
package com.lanrovan.creditcardmgr.vo;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsData {
    public String name;
    public List<String> phoneList = new ArrayList<String>();
    public List<String> emailList = new ArrayList<String>();

    @Override
    public String toString() {
        return "PhoneContactsData{" +
                "name='" + name + '\'' +
                ", phoneSize='" + phoneList.size() + '\'' +
                ", email='" + emailList.size() + '\'' +
                '}';
    }
}
