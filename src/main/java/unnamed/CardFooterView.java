/*
 * Inflates a bank card footer layout and wires its hide area to the click listener given at
 * construction. createView returns null when the context is null and inflates a new view on each
 * call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalvotra.creditcard.R;

public class CardFooterView {
    private Context context;
    private View.OnClickListener hideClickListener;

    public CardFooterView(Context context, View.OnClickListener hideClickListener) {
        this.context = context;
        this.hideClickListener = hideClickListener;
    }

    public View createView() {
        View rootView = null;
        if (context != null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.item_bank_card_footer,null, false);
            View hideView = rootView.findViewById(R.id.manage_hide_card_layout);
            hideView.setOnClickListener(hideClickListener);
        }

        return rootView;
    }
}
