/*
 * Maps a broker id or bank code to a drawable resource by building a resource name and looking it
 * up in the app package, falling back to a default drawable when none exists.
 */
package unnamed;

import android.content.Context;

import com.sdkebanklogin.R;

public class IconResolver {
    public static boolean isTypeTwo(String dataType) {
        // A null dataType becomes the string "null" and so simply compares unequal to "2".
        return StringUtils3.isEqual(String.valueOf(dataType), String.valueOf("2"));
    }

    public static int getBrokerIconRes(String brokerId) {
        Context context = AppContext.getContext();

        String brokerName = "baa_broker_icon_" + brokerId;
        // Broker id 12 is looked up as baa_broker_icon_12; getIdentifier returns 0 when no
        // drawable has that name.
        int resId = context.getResources().getIdentifier(brokerName, "drawable", context.getPackageName());

        // 找不到对应的 icon，就使用默认的
        if (resId <= 0) {
            resId = R.drawable.baa_broker_icon_default;
        }
        return resId;
    }

    public static int getBankIconRes(long bankCode) {
        Context context = AppContext.getContext();
        String bankIconName = "baa_bank_" + bankCode;
        int resId = context.getResources().getIdentifier(bankIconName, "drawable", context.getPackageName());

        // 找不到对应的 icon，就使用默认的
        if (resId <= 0) {
            resId = R.drawable.baa_bank_10;
        }
        return resId;
    }
}
