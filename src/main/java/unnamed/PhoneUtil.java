package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a bank's number to the phone: the dialer with the number, or the SMS app with number and text.
 */
public class PhoneUtil {

    public static void dial(Context context, String tel) {
        IntentUtil.dialPhone(context, "tel:" + tel);
    }

    public static void sendSms(Context context, String tel, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
        intent.putExtra("sms_body", content);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
