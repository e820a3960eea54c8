/*
 * Drives the placeholder shown in place of a bill list. It manages a status text with an icon on
 * top, plus a manual-entry notice block with two link buttons. setColorTheme resolves the
 * ImportType and caches a text color. setVisible(true) then applies that color and a matching
 * button background to the notice and links, and shows the notice. setState switches the status
 * text between refreshing, timeout and no-result. Every colour and drawable choice branches on the
 * shared colorTheme field, so setColorTheme must run before setVisible, which reads the cached
 * textColor rather than recomputing it.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.R;

public class BillListEmptyView {
    private Context context;
    private TextView reloadView;
    private TextView bankLink;
    private TextView emailLink;
    private TextView noticeTextView;
    private View manualNoticeLayout;
    private ImportTypes.ImportType colorTheme;
    private int textColor;
    private int layoutBackground;
    /**
     * Last value given to setVisible; showManualNotice does nothing while it is false.
     */
    private boolean visible;

    /**
     * Set by the first full showManualNotice run. Later runs only make the notice layout visible
     * again, without resetting its text or icon and without hiding reloadView.
     */
    private boolean noticeShowed;

    /**
     * The root must contain all five views. findViewById returns null for a missing id, and the
     * first call that touches that view then throws NullPointerException.
     */
    public BillListEmptyView(Context context, View root) {
        this.context = context;
        reloadView = (TextView) root.findViewById(R.id.tvReload);
        emailLink = (TextView) root.findViewById(com.jalvotra.creditcard.R.id.go_to_email);
        bankLink = (TextView) root.findViewById(com.jalvotra.creditcard.R.id.go_to_bank);
        noticeTextView = (TextView) root.findViewById(com.jalvotra.creditcard.R.id.noticeTextView);
        manualNoticeLayout = root.findViewById(com.jalvotra.creditcard.R.id.manualNoticeLayout);
    }

    /**
     * Only reloadView gets the new colour at once; the notice text and links pick it up on the
     * next setVisible(true).
     */
    public void setColorTheme(int type) {
        colorTheme = ImportTypes.fromValue(type);
        textColor = getTextColor();
        reloadView.setTextColor(textColor);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Passing false only records the flag; no view is hidden here.
        if(!visible){
            return;
        }
        // The background is recomputed on each call, so a theme change between calls is picked up.
        layoutBackground = getLayoutBackground();
        noticeTextView.setTextColor(textColor);
        emailLink.setTextColor(textColor);
        bankLink.setTextColor(textColor);
        emailLink.setBackgroundResource(layoutBackground);
        bankLink.setBackgroundResource(layoutBackground);
        // On its first run this hides reloadView, so the notice replaces the status text.
        showManualNotice();
    }

    /**
     * BULE, GREEN and YELLOW map to their own colours. Any other theme, including RED and a null
     * theme before setColorTheme, falls through to red.
     */
    private int getTextColor() {
        if (colorTheme == ImportTypes.ImportType.BULE) {
            return context.getResources().getColor(com.jalvotra.creditcard.R.color.card_detail_blue);
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {
            return context.getResources().getColor(com.jalvotra.creditcard.R.color.card_detail_green);
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {
            return context.getResources().getColor(com.jalvotra.creditcard.R.color.card_detail_yellow);
        }
        return context.getResources().getColor(com.jalvotra.creditcard.R.color.card_detail_red);

    }

    /**
     * Same mapping as getTextColor but to button drawables: unmatched themes fall through to the
     * red button.
     */
    private int getLayoutBackground(){
        if (colorTheme == ImportTypes.ImportType.BULE) {
            return com.jalvotra.creditcard.R.drawable.btn_click_blue;
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {
            return com.jalvotra.creditcard.R.drawable.btn_click_green;
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {
            return com.jalvotra.creditcard.R.drawable.btn_click_yellow;
        }
        return com.jalvotra.creditcard.R.drawable.btn_click_red;
    }

    public enum LoadState {
        LOADING,
        FAIL,
        MANUAL,
        NORMAL_DATA,
        GROUP_EMPTY
    }

    /**
     * MANUAL shows the same refreshing state as LOADING. NORMAL_DATA changes nothing, so whatever
     * was last shown stays. A null state throws NullPointerException from the enum switch.
     */
    public void setState(LoadState state) {
        switch (state) {
            case FAIL:
                showFail();
                break;
            case NORMAL_DATA:
                break;
            case LOADING:
                showLoading();
                break;
            case MANUAL:
                showLoading();
                break;
            case GROUP_EMPTY:
                showGroupEmpty();
                break;
        }
    }

    /**
     * Unlike loading and failure, this leaves manualNoticeLayout as it is. The icon is set only
     * for the four named themes; any other theme keeps the previous icon.
     */
    private void showGroupEmpty(){
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setText(com.jalvotra.creditcard.R.string.cd_no_result);
        if (colorTheme == ImportTypes.ImportType.BULE) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_blue, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_green, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_yellow, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.RED) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult, 0, 0);
        }
    }

    /**
     * Hides the notice and shows the refreshing text. Unlike the other show methods, the final
     * else gives an unmatched or null theme the red loading icon. The RED and fallback icons come
     * from the sdkebanklogin resources rather than the creditcard ones.
     */
    private void showLoading() {

        manualNoticeLayout.setVisibility(View.GONE);
        reloadView.setText(com.jalvotra.creditcard.R.string.cd_is_refreshing_bill_list);
        reloadView.setVisibility(View.VISIBLE);
        if (colorTheme == ImportTypes.ImportType.BULE) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.loading_blue, 0, 0);
            // Index 1 of getCompoundDrawables is the top drawable set on the line above. The cast
            // requires that resource to be an animation drawable, or a ClassCastException is
            // thrown.
            final AnimationDrawable drawable = (AnimationDrawable) reloadView.getCompoundDrawables()[1];
            // Starting is posted to the view's message queue instead of run inline, so the
            // animation begins after the current UI work finishes.
            reloadView.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {

            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.loading_green, 0, 0);
            final AnimationDrawable drawable = (AnimationDrawable) reloadView.getCompoundDrawables()[1];
            reloadView.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {

            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.loading_yellow, 0, 0);
            final AnimationDrawable drawable = (AnimationDrawable) reloadView.getCompoundDrawables()[1];
            reloadView.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        } else if (colorTheme == ImportTypes.ImportType.RED) {

            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.sdkebanklogin.R.drawable.loading_red, 0, 0);
            final AnimationDrawable drawable = (AnimationDrawable) reloadView.getCompoundDrawables()[1];
            reloadView.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        }else {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.sdkebanklogin.R.drawable.loading_red, 0, 0);
            final AnimationDrawable drawable = (AnimationDrawable) reloadView.getCompoundDrawables()[1];
            reloadView.post(new Runnable() {

                @Override
                public void run() {
                    drawable.start();
                }
            });
        }
    }

    /**
     * Hides the notice and shows the timeout text. Only the four named themes get a refresh icon;
     * any other keeps the previous one.
     */
    private void showFail() {
        manualNoticeLayout.setVisibility(View.GONE);
        reloadView.setVisibility(View.VISIBLE);
        reloadView.setText(com.jalvotra.creditcard.R.string.cd_timeout_reload);
        if (colorTheme == ImportTypes.ImportType.BULE) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_refresh_blue, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_refresh_green, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_refresh_yellow, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.RED) {
            reloadView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_refresh_red, 0, 0);
        }
    }

    /**
     * A no-op while hidden. Only the first visible call fills the notice text and icon; repeated
     * calls just re-show the layout.
     */
    private void showManualNotice() {
        if(!visible){
            return;
        }
        if(noticeShowed){
            manualNoticeLayout.setVisibility(View.VISIBLE);
            return;
        }else{
            noticeShowed = true;
        }

        reloadView.setVisibility(View.GONE);
        manualNoticeLayout.setVisibility(View.VISIBLE);
        noticeTextView.setText(com.jalvotra.creditcard.R.string.manual_detail_empty);
        if (colorTheme == ImportTypes.ImportType.BULE) {
            noticeTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_blue, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.GREEN) {
            noticeTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_green, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.YELLOW) {
            noticeTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult_yellow, 0, 0);
        } else if (colorTheme == ImportTypes.ImportType.RED) {
            noticeTextView.setCompoundDrawablesWithIntrinsicBounds(0, com.jalvotra.creditcard.R.drawable.list_noresult, 0, 0);
        }
    }
}
