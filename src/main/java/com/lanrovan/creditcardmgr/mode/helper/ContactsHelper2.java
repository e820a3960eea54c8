/*
 * Reads phone numbers and email addresses from the Android contacts provider into LocalContact
 * objects keyed by contact id. getLocalContacts runs queryPhone and then queryEmail over one
 * shared map, so a contact with both phones and emails ends up as a single LocalContact.
 * querySelectedContact works on its own, returning one LocalContact per phone row for the contact
 * id given as a URI's last path segment.
 */
package com.lanrovan.creditcardmgr.mode.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.LocalContact;

public class ContactsHelper2 {



    /**
     * The phone query is sorted by sort key, but collecting the results from a HashMap key set
     * loses that order.
     */
    public static List<LocalContact> getLocalContacts(Context context) {
        List<LocalContact> localContactList = new ArrayList<LocalContact>();
        Map<Long, LocalContact> contactMap = new HashMap<Long, LocalContact>();
        queryPhone(context, contactMap);
        queryEmail(context, contactMap);
        Set<Long> idSet = contactMap.keySet();
        for (Long id : idSet) {
            localContactList.add(contactMap.get(id));
        }
        return localContactList;
    }

    public static void queryPhone(Context context, Map<Long, LocalContact> contactMap) {
        LocalContact currContact = null;
        // lastLookupKey and currContact remember the previous row so that consecutive rows with
        // the same lookup key can be recognised.
        String lastLookupKey = "";
        String[] projection1 = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection1,
                null, null, sortOrder
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Rows are keyed by CONTACT_ID; a contact seen for the first time gets a new
                // LocalContact, stored in the map before its number is added.
                long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                LocalContact currPerson = contactMap.get(id);
                if (currPerson == null) {
                    currPerson = new LocalContact();
                    contactMap.put(id, currPerson);
                }
                String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
                // If this row's lookup key matches the previous row, the number goes to the
                // contact remembered from that row. Otherwise it goes to the contact found by id,
                // which then becomes the remembered one. Either way, each row appends exactly one
                // number.
                if (lookupKey.equals(lastLookupKey) && currContact != null) { // 上个联系人多个号码
                    currContact.phones.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                } else {
                    currPerson.phones.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    lastLookupKey = lookupKey;
                    currContact = currPerson;
                }
                // The display name is overwritten on every row, so the name from the contact's
                // last row is kept.
                currPerson.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            }
            cursor.close();
        }
    }

    public static void queryEmail(Context context, Map<Long, LocalContact> contactMap) {
        String[] projection1 = {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DATA
        };

        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection1,
                null, null, null
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
                // A contact that has only emails gets a new entry here with no phones and a null
                // displayName, because the email projection does not include a name.
                LocalContact currPerson = contactMap.get(id);
                if (currPerson == null) {
                    currPerson = new LocalContact();
                    contactMap.put(id, currPerson);
                }

                currPerson.emails.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));

            }
            cursor.close();
        }
    }

    public static List<LocalContact> querySelectedContact(Context context, Uri uri) {
        String[] projection1 = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        // The URI's last path segment is taken as the contact id and bound as a selection
        // argument.
        String contactId = uri.getLastPathSegment();

        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection1,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                new String[]{contactId}, null);

        List<LocalContact> mList = new ArrayList<>();

        // If moveToFirst finds no rows, the result is an empty list. Each phone row becomes its
        // own LocalContact, so a contact with two numbers gives two entries with the same name.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LocalContact currPerson = new LocalContact();
                currPerson.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                currPerson.phones.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                mList.add(currPerson);
            } while (cursor.moveToNext());
        }
        // Closed outside the loop condition so that a cursor with no rows is closed too.
        if (cursor != null) {
            cursor.close();
        }
        return mList;
    }
}
