/*
 * Provides a dialog on a full-screen PopupWindow behind the DialogInterface contract. The
 * constructor inflates the layout once and wires key and touch handling. The setters only store
 * texts, listeners and flags, and show() copies them into the reused views on every call before
 * displaying the window centred on the activity's decor view. Taps are routed through onClick by
 * the integer tags that show() sets. The context must be an Activity, because showPopupWindow
 * casts it.
 */
package com.android.wacai.webview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.wacai.webview.R;

public class CustomPopupDialog implements DialogInterface, View.OnClickListener{
    /**
     * Tag for the close button. It differs from BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2), so
     * onClick's switch can tell the three apart.
     */
    public final static int DIALOGCANCEL = 1000;
    private Context mContext;

    private CharSequence mTitle;
    private CharSequence mMessage;

    private boolean mIsShowCloseButton;

    private CharSequence mPositiveButtonText;
    private OnClickListener mPositiveButtonListener;

    private CharSequence mNegativeButtonText;
    private OnClickListener mNegativeButtonListener;

    private OnKeyListener mOnKeyListener;
    /**
     * Checked only in the key listener. Button and close taps dismiss whatever its value.
     */
    private boolean mCancelable = true;
    private OnCancelListener mOnCancelListener;

    private ViewGroup mExpansionView;
    private ViewGroup mMessageView;


    private PopupWindow mPopupWindow;

    public CustomPopupDialog(Context context) {
        // With a null context every field stays null. Only dismiss() and cancel() check for a
        // missing popup window.
        if (context == null) {
            return;
        }

        this.mContext = context;
        LayoutInflater li = LayoutInflater.from(context);
        final View layout = li.inflate(R.layout.webv_custom_dialog, null);
        mExpansionView = (ViewGroup) layout.findViewById(R.id.wv_expansionView);
        mMessageView = (ViewGroup) layout.findViewById(R.id.wv_contentView);
        //解决keylistener失效的问题
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Order matters here. A custom key listener receives every key first and its result is
        // returned. Without one, a non-cancelable dialog swallows all keys. Otherwise back
        // ACTION_DOWN calls onCancel and then dismisses, and other keys return false.
        layout.setOnKeyListener((View v, int keyCode, KeyEvent event) -> {
            if (mOnKeyListener != null) {
                return mOnKeyListener.onKey(CustomPopupDialog.this, keyCode, event);
            }
            if(!mCancelable){
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if(mOnCancelListener != null){
                    mOnCancelListener.onCancel(CustomPopupDialog.this);
                }
                dismiss();
                return true;
            }
            return false;
        });
        // Fills the screen so the layout covers the whole window. A focusable popup is needed for
        // key events to reach the layout's listener.
        mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(R.style.webv_dialogWindowAnim);
        mPopupWindow.setFocusable(true);
        //处理点击事件穿透的问题
        mPopupWindow.setTouchInterceptor((View v, MotionEvent event) -> layout.dispatchTouchEvent(event));
    }

    public void setTitle(int resId) {
        // Resolved immediately through mContext, so later locale or resource changes are not
        // picked up.
        this.mTitle = mContext.getText(resId);
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public void setMessage(int resId) {
        this.mMessage = mContext.getText(resId);
    }

    public void setMessage(CharSequence message) {
        this.mMessage = message;
    }

    public void setPositiveButton(int textId, final OnClickListener listener) {
        this.mPositiveButtonText = mContext.getText(textId);
        this.mPositiveButtonListener = listener;
    }

    public void setPositiveButton(CharSequence text, final OnClickListener listener) {
        this.mPositiveButtonText = text;
        this.mPositiveButtonListener = listener;
    }

    public void setNegativeButton(int textId, final OnClickListener listener) {
        this.mNegativeButtonText = mContext.getText(textId);
        this.mNegativeButtonListener = listener;
    }

    public void setNegativeButton(CharSequence text, final OnClickListener listener) {
        this.mNegativeButtonText = text;
        this.mNegativeButtonListener = listener;
    }

    /**
     * Replaces any earlier child, so only the last view passed stays. The null check covers a null
     * context or a layout without the container.
     */
    public void setExpansionView(View expansionView) {
        if (mExpansionView == null) {
            return;
        }
        mExpansionView.removeAllViews();
        mExpansionView.addView(expansionView);
    }

    public void setMessageView(View messageView) {
        if (mMessageView == null) {
            return;
        }
        mMessageView.removeAllViews();
        mMessageView.addView(messageView);
    }

    public void setOnKeyListener(OnKeyListener onKeyListener) {
        this.mOnKeyListener = onKeyListener;
    }

    public void setCancelable(boolean cancelable) {
        this.mCancelable = cancelable;
    }

    public void showCloseButton(boolean showCloseButton) {
        this.mIsShowCloseButton = showCloseButton;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener){
        this.mOnCancelListener = onCancelListener;
    }

    /**
     * Safe to call again after changing fields, since every view state is rewritten. The title is
     * set even when null, which clears old text. A null message leaves the previous message in
     * place.
     */
    public void show() {
        View contentview = mPopupWindow.getContentView();
        TextView titleView = (TextView) contentview.findViewById(R.id.wv_title);
        if(titleView != null){
            titleView.setText(mTitle);
        }

        TextView contentView = (TextView) contentview.findViewById(R.id.wv_content);
        if (contentView != null && mMessage != null && mMessage.length() >= 0) {
            contentView.setText(mMessage);
        }

        // Unlike the other lookups this result is not null-checked, so the layout must contain
        // this id.
        View closeButton = contentview.findViewById(R.id.wv_ivCancel);
        if (mIsShowCloseButton){
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setTag(DIALOGCANCEL);
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        TextView positiveButton = (TextView) contentview.findViewById(R.id.wv_btnOk);
        if (positiveButton != null) {
            // The tag is set even when the button ends up hidden.
            positiveButton.setTag(DialogInterface.BUTTON_POSITIVE);
            // Null or empty text hides the button. Otherwise the button is made visible, so a
            // button hidden by one show() can appear again in later calls.
            if (mPositiveButtonText != null && mPositiveButtonText.length() > 0) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(mPositiveButtonText);
                positiveButton.setOnClickListener(this);
            } else {
                positiveButton.setVisibility(View.GONE);
            }
        }

        TextView negativeButton = (TextView) contentview.findViewById(R.id.wv_btnBack);
        if (negativeButton != null) {
            negativeButton.setTag(DialogInterface.BUTTON_NEGATIVE);

            // Same rule as the positive button: null or empty text hides it.
            if (mNegativeButtonText != null && mNegativeButtonText.length() > 0) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(mNegativeButtonText);
                negativeButton.setOnClickListener(this);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        }
        showPopupWindow();
    }

    /**
     * When the decor view is missing or the activity is finishing, nothing is shown and show()
     * returns quietly.
     */
    private void showPopupWindow() {
        View parent = ((Activity) mContext).getWindow().peekDecorView();
        if (parent != null && !((Activity) mContext).isFinishing()) {
            mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }


    public boolean isShowing(){
        return mPopupWindow.isShowing();
    }


    @Override
    public void onClick(View v) {
        // Every view given this listener received an Integer tag in show(). The listener runs
        // before dismiss, so it still sees the popup as showing.
        int which = (Integer) v.getTag();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (mPositiveButtonListener != null) {
                    mPositiveButtonListener.onClick(CustomPopupDialog.this, which);
                }
                dismiss();
                break;
            case DIALOGCANCEL:
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (mNegativeButtonListener != null) {
                    mNegativeButtonListener.onClick(CustomPopupDialog.this, which);
                }
                dismiss();
                break;
        }
    }

    /**
     * Unlike the back key path, this does not call the cancel listener.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // mPopupWindow is null only after construction with a null context.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
