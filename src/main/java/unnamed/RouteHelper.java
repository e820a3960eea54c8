package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrovan.android.creditguardsdk.activity.CreditGuardActivity;

/**
 * The intent of an app link: lanrovan://guardlist is the credit guard's home; any other link is
 * handed to this app's pages that view it.
 */
public class RouteHelper {

    public static Intent getIntent(Context context, String link) {
        if ("guardlist".equals(Uri.parse(link).getHost())) {
            return new Intent(context, CreditGuardActivity.class);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(context.getPackageName());
    }
}
