/*
 * Turns a bank id, a fixed name or a loan name into a drawable resource id. It builds a resource
 * name and looks it up at run time, falling back to a default drawable when no resource has that
 * name.
 */
package unnamed;

import android.content.Context;

import com.jalvotra.creditcard.R;

public class BankIconResolver3 {

    public static int getBankIconRes(long bankId) {
        Context context = AppGlobals.getApplicationInstance().getContext();
        // For bankId 3 the lookup name is "bank_3". getIdentifier returns 0 when no such drawable
        // exists, which selects bank_10.
        String drawableName = "bank_" + bankId;
        int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return drawableId > 0 ? drawableId : R.drawable.bank_10;
    }

    public static int getHuabeiIconRes() {
        Context context = AppGlobals.getApplicationInstance().getContext();
        String drawableName = "bank_huabei";
        int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return drawableId > 0 ? drawableId : R.drawable.bank_10;
    }

    public static int getLoanIconRes(String name) {
        Context context = AppGlobals.getApplicationInstance().getContext();
        String drawableName = "loan_" + name;

        int drawableId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        return drawableId > 0 ? drawableId : R.drawable.loan_default;
    }
}
