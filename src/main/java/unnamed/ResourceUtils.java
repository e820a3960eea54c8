package unnamed;

import android.content.Context;

import com.lanrovan.android.R;

public class ResourceUtils {

    public static int getColor2(int colorId) {
        int color = 0;
        try {
            Context context = HostSdkManager.getInstance().getContext();
            color = context.getResources().getColor(colorId);
        } catch (Exception e) {
            // 0 is returned when the lookup fails; as an ARGB color, 0 is fully transparent.
            return 0;
        }
        return color;
    }

    public static String getStringRes(int id) {
        try {
            Context context = HostSdkManager.getInstance().getContext();
            return context.getString(id);
        } catch (Exception e) {
            // An empty string is returned when the id is missing or the context is unavailable.
            return "";
        }
    }



    public static int getBankIconRes(long bankId) {

        Context context = HostSdkManager.getInstance().getContext();
        // Drawables are named bank_<id>; for example, bankId 3 looks up bank_3. An unknown name
        // yields 0 and falls back to bank_10.
        String tmpName = "bank_" + bankId;
        int resId = context.getResources().getIdentifier(tmpName, "drawable", context.getPackageName());

        if(resId <= 0) {
            resId = R.drawable.bank_10;
        }
        return resId;
    }


}
