/*
 * Plain holder for one contact: public name, note and starred fields, plus private lists of which
 * only the email list has a getter. toString prints every field, including each list.
 */
package unnamed;

import java.util.List;

public class Contact {
    public String displayName;
    public String givenName;
    public String familyName;
    public String middleName;
    public String nickName;
    public String note;
    public int starred;

    private List<Object> phoneList;
    private List<EmailData> emailList;
    private List<Object> imList;
    private List<Object> groupList;
    private List<Object> accountList;
    private List<Object> organizationList;
    private List<Object> addressList;
    /**
     * Returns the list itself, or null when it was never filled; there is no setter.
     */
    public List<EmailData> getEmailList() {
        return emailList;
    }
    @Override
    public String toString() {
        // Null strings and lists print as "null" through concatenation, so an empty contact still
        // prints without error.
        return "Contact{" +
                "displayName='" + displayName + '\'' +
                ", givenName='" + givenName + '\'' +
                ", familyName='" + familyName + '\'' +
                ", middleName='" + middleName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", note='" + note + '\'' +
                ", starred=" + starred +
                ", phoneList=" + phoneList +
                ", emailList=" + emailList +
                ", imList=" + imList +
                ", groupList=" + groupList +
                ", accountList=" + accountList +
                ", organizationList=" + organizationList +
                ", addressList=" + addressList +
                '}';
    }

    /**
     * One email entry; its toString labels superPrimary as super_primary.
     */
    public static class EmailData {
        public int type;
        public int primary;
        public int superPrimary;
        public String label;
        public String data;

        @Override
        public String toString() {
            return "EmailData{" +
                    "type=" + type +
                    ", primary=" + primary +
                    ", super_primary=" + superPrimary +
                    ", label='" + label + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }
}
