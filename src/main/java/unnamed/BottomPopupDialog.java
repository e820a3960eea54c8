/*
 * Builds a full-width popup pinned to the bottom of the screen whose rows are added at run time.
 * The constructor inflates the layout, sizes the window and wires the cancel view. Each addItem
 * call then appends a centered text row, optionally followed by a thin divider.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrovan.android.R;
import com.lanrovan.creditcardmgr.ui.view.CTextView;

public class BottomPopupDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout moreLayout;
    private CTextView cancelView;

    public BottomPopupDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(com.jalvotra.creditcard.R.layout.dig_popup_window);

        // Stretches the window to the screen width in pixels and pins it to the bottom edge, so
        // the popup spans the display like a sheet.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.BOTTOM;

        findViews();
        bindListeners();
    }

    private void findViews() {
        moreLayout = (LinearLayout) findViewById(com.jalvotra.creditcard.R.id.dig_more_ll);
        cancelView = (CTextView) findViewById(com.jalvotra.creditcard.R.id.cancel_tv);
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Rows stack in call order, and the caller decides where dividers go, for example by passing
     * hasLine false for the last row. A row click reaches only the given listener, so the dialog
     * stays open unless that listener dismisses it.
     */
    public void addItem(String text, int color, boolean hasLine, View.OnClickListener listener) {
        CTextView tvScreen = new CTextView(getContext(), null);
        tvScreen.setText(text);
        tvScreen.setTextColor(color);
        tvScreen.setOnClickListener(listener);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvScreen.setGravity(Gravity.CENTER);
        // 15dp of top and bottom padding is converted to pixels for the device density;
        // setTextSize(20) uses the default scaled-pixel unit.
        tvScreen.setPadding(0, DensityUtil.dpToPx(getContext(), 15), 0, DensityUtil.dpToPx(getContext(), 15));
        tvScreen.setTextSize(20);
        moreLayout.addView(tvScreen, l);

        if (hasLine) {
            View line = new View(getContext());
            line.setBackgroundColor(Color.parseColor("#0d000000"));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 0.5f));
            moreLayout.addView(line, lineParams);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
