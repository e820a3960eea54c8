package com.lanrovan.creditcardmgr.mode.helper;

import java.io.IOException;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.GzipUtils;
import unnamed.StringUtils2;
import unnamed.lm;
import unnamed.ls;
import unnamed.lv;

public class ContactJsonParser2 {

    /**
     * Returns null, not an empty array, for a null or empty list; otherwise gzipped JSON text.
     */
    public static byte[] createJson(List<ContactEntry> contactEntries) throws IOException {
        lm jsonArray = new lm();
        if(contactEntries != null && contactEntries.size() > 0) {
            for (ContactEntry contact : contactEntries) {
                ls jsonObject = new ls();
                // A null displayName is sent as an empty string.
                jsonObject.a("userName", StringUtils2.nullToEmpty(contact.displayName));
                // Resolves to the ContactEntry overload, which writes only an email key per entry.
                jsonObject.a("emails", getEmails(contact));
                jsonObject.a("phoneNos",getPhoneNos(contact));
                jsonArray.a(jsonObject);
            }
            return GzipUtils.gzip(jsonArray.toString());
        }
        return null;
    }

    public static String createSelectedJson(Contact contact, String jsonString) throws IOException {
        ls jsonObject = new ls();
        // Unlike createJson, displayName is not defaulted here, and phoneNos takes jsonString as
        // given.
        jsonObject.a("userName", contact.displayName);
        // Resolves to the Contact overload, which also writes each email's type as title.
        jsonObject.a("emails", getEmails(contact));
        jsonObject.a("phoneNos", jsonString);
        return jsonObject.toString();
    }

    public static byte[] createSimJson(List<ContactEntry> contactEntries) {
        lm jsonArray = new lm();

        if(contactEntries != null && contactEntries.size() > 0) {
            for (ContactEntry contact : contactEntries) {
                ls jsonObject = new ls();
                jsonObject.a("userName", StringUtils2.nullToEmpty(contact.displayName));

                // The emails key is left out entirely when the contact has none, unlike
                // createJson.
                if (!CommonUtils.isCollectionEmpty(contact.emails)) {
                    jsonObject.a("emails", getEmails(contact));
                }
                jsonObject.a("phoneNos",getPhoneNos(contact));
                jsonArray.a(jsonObject);
            }
            return GzipUtils.gzip(jsonArray.toString());
        }
        return  null;
    }

    private static lm getEmails(Contact contact) {
        lm emailArray = new lm();
        // A null contact or an empty list yields an empty array, never null.
        if(contact != null && contact.getEmailList() != null && contact.getEmailList().size() > 0){
            List<Contact.EmailData> emailList=contact.getEmailList();
            for(Contact.EmailData emailData:emailList){
                ls emailObject = new ls();
                emailObject.a("title",Integer.valueOf(emailData.type));
                emailObject.a("email",emailData.data);
                emailArray.a(emailObject);
            }
        }


        return emailArray;
    }

    private static lm getPhoneNos(ContactEntry contact){
        lm PhoneNumArray = new lm();
        if(contact != null && contact.phoneNumbers != null && contact.phoneNumbers.size() > 0){
            List<String> phoneNos=contact.phoneNumbers;
            for(String phone:phoneNos){
                PhoneNumArray.a(new lv(phone));
            }
        }
        return PhoneNumArray;
    }

    private static lm getEmails(ContactEntry contact){
        lm emailArray = new lm();

        if(contact != null && contact.emails != null && contact.emails.size() > 0){
            List<String> emails = contact.emails;
            for(String email:emails){
                ls emailObject = new ls();
                emailObject.a("email",email);
                emailArray.a(emailObject);
            }
        }
        return emailArray;
    }
}
