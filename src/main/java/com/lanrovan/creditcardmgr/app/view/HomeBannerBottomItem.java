/*
 * A footer view with three tappable items, all handled by this view's onClick and told apart by
 * view id. The add-card button logs MAIN_IMPORT and opens bill import. The safety text opens the
 * security statement. The handle-card text only logs MAIN_DOWN_CARD.
 */
package com.lanrovan.creditcardmgr.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import unnamed.CardNavigator;
import unnamed.EventTracker2;

public class HomeBannerBottomItem extends LinearLayout implements View.OnClickListener {
    /**
     * Kept so the click handler can start screens with the Context the view was built with.
     */
    private Context context;
    private View addCardButton;
    private TextView safeText;
    private View handleCardText;

    public HomeBannerBottomItem(Context context){
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.item_has_card_footer, this);
        addCardButton = root.findViewById(R.id.add_card_btn);
        safeText = (TextView) root.findViewById(R.id.tv_bottom_safe);
        safeText.setOnClickListener(this);
        addCardButton.setOnClickListener(this);
        handleCardText = root.findViewById(R.id.footer_handle_card_tv);
        handleCardText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_card_btn) {
            EventTracker2.logEvent("MAIN_IMPORT");
            // The same fixed arguments, "0123" and -1, are passed on every tap.
            CardNavigator.openBillImport(context, "0123", -1);
        } else if (v.getId() == R.id.tv_bottom_safe) {
            CardNavigator.openSecurityStatement(context);
        } else if(v.getId() == R.id.footer_handle_card_tv){
            EventTracker2.logEvent("MAIN_DOWN_CARD");
        }

    }
}
