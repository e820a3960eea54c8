package unnamed;

import android.content.Context;
import android.view.View;

/**
 * One service of a bank on the contact detail page: what it is, its number and, for an SMS
 * service, the text to send (placeholders in brackets).
 */
public class ContactItem {
    public String desc;
    public String tel;
    public String smsContent;

    public ContactItem(Context context, View view) {
    }
}
