/*
 * Maps a product code to a drawable named "loan_" plus the code, looked up by name at runtime in
 * the package of the context from HostSdkManager. An unknown name yields id 0, so the default loan
 * icon is returned.
 */
package unnamed;

import android.content.Context;

import com.lanrovan.android.sdkloanlogin.R;

public class LoanIconResolver {
    private LoanIconResolver(){
    }

    public static int getLoanIconRes(String productCode) {

        Context context = HostSdkManager.getInstance().getContext();


        StringBuilder builder = new StringBuilder();
        builder.append("loan_");
        builder.append(productCode);

        String packageName = context.getPackageName();
        int drawableId = context.getResources().getIdentifier(builder.toString(), "drawable", packageName);
        if (drawableId > 0) {
            return drawableId;
        }
        return R.drawable.sll_loan_default;
    }
}
