/*
 * Turns contact records into JSON. createJson and createSimJson build a JSON array with one object
 * per ContactEntry, holding userName, an emails array and a phoneNos array. Both return that array
 * gzipped, or null when the list is null or empty. createSelectedJson builds a single object for a
 * Contact and returns plain, uncompressed JSON text. The private getEmails overloads and
 * getPhoneNos always return an array, which is empty when the contact or its list is null or
 * empty.
 */
package com.lanrovan.creditcardmgr.mode.helper;

import java.io.IOException;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.GzipUtils;
import unnamed.StringUtils2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ContactJsonParser2 {

    public static byte[] createJson(List<ContactEntry> contactEntries) throws IOException {
        JsonArray jsonArray = new JsonArray();
        // Example: one entry with displayName null, emails [e1] and phone numbers [p1] becomes
        // [{"userName":"","emails":[{"email":"e1"}],"phoneNos":["p1"]}] before gzip.
        if(contactEntries != null && contactEntries.size() > 0) {
            for (ContactEntry contact : contactEntries) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userName", StringUtils2.nullToEmpty(contact.displayName));
                // contact is a ContactEntry, so this resolves to the ContactEntry overload, whose
                // email objects carry only an email key.
                jsonObject.add("emails", getEmails(contact));
                jsonObject.add("phoneNos",getPhoneNos(contact));
                jsonArray.add(jsonObject);
            }
            return GzipUtils.gzip(jsonArray.toString());
        }
        return null;
    }

    public static String createSelectedJson(Contact contact, String jsonString) throws IOException {
        JsonObject jsonObject = new JsonObject();
        // Unlike the list builders, this does not pass displayName through nullToEmpty, so a null
        // name becomes JSON null. jsonString is stored as one string value under phoneNos rather
        // than as an array.
        jsonObject.addProperty("userName", contact.displayName);
        jsonObject.add("emails", getEmails(contact));
        jsonObject.addProperty("phoneNos", jsonString);
        return jsonObject.toString();
    }

    public static byte[] createSimJson(List<ContactEntry> contactEntries) {
        JsonArray jsonArray = new JsonArray();

        if(contactEntries != null && contactEntries.size() > 0) {
            for (ContactEntry contact : contactEntries) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("userName", StringUtils2.nullToEmpty(contact.displayName));

                // This is the only difference from createJson: the emails key is left out entirely
                // when the entry has no emails, instead of holding an empty array.
                if (!CommonUtils.isCollectionEmpty(contact.emails)) {
                    jsonObject.add("emails", getEmails(contact));
                }
                jsonObject.add("phoneNos",getPhoneNos(contact));
                jsonArray.add(jsonObject);
            }
            return GzipUtils.gzip(jsonArray.toString());
        }
        return  null;
    }

    private static JsonArray getEmails(Contact contact) {
        JsonArray emailArray = new JsonArray();
        if(contact != null && contact.getEmailList() != null && contact.getEmailList().size() > 0){
            List<Contact.EmailData> emailList=contact.getEmailList();
            for(Contact.EmailData emailData:emailList){
                JsonObject emailObject = new JsonObject();
                // Each email object here also has a title, which is the email's type converted by
                // Integer.valueOf and stored next to the address.
                emailObject.addProperty("title",Integer.valueOf(emailData.type));
                emailObject.addProperty("email",emailData.data);
                emailArray.add(emailObject);
            }
        }


        return emailArray;
    }

    private static JsonArray getPhoneNos(ContactEntry contact){
        JsonArray PhoneNumArray = new JsonArray();
        if(contact != null && contact.phoneNumbers != null && contact.phoneNumbers.size() > 0){
            List<String> phoneNos=contact.phoneNumbers;
            for(String phone:phoneNos){
                PhoneNumArray.add(new JsonPrimitive(phone));
            }
        }
        return PhoneNumArray;
    }

    private static JsonArray getEmails(ContactEntry contact){
        JsonArray emailArray = new JsonArray();

        if(contact != null && contact.emails != null && contact.emails.size() > 0){
            List<String> emails = contact.emails;
            for(String email:emails){
                JsonObject emailObject = new JsonObject();
                emailObject.addProperty("email",email);
                emailArray.add(emailObject);
            }
        }
        return emailArray;
    }
}
