/*
 * A dialog that cannot be cancelled and is built from one layout. It has a title, a divider, a
 * text area or a container for a custom view, and either a cancel/confirm pair or a single confirm
 * button. The constructor binds the views, sends clicks from all three buttons to this class's
 * onClick, fills the title and content, and then sets which parts are visible. The setters after
 * it only change the text, padding or visibility of those same views. A tap on any button first
 * calls the optional DialogClick listener, then dismisses the dialog.
 */
package com.android.lanrovan.webview.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lanrovan.webview.R;

import unnamed.ViewUtil;

public class WacCustomDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout mLlContent;
    private TextView mTvCancel;
    private TextView mTvConfime;
    private TextView mTvConfimeLonely;
    private View mLonelyLayout;
    private View mTwoBtnLayout;
    private View mDivider;

    /**
     * Optional; when it is null, a button tap still dismisses the dialog, just without a callback.
     */
    private DialogClick mDialogClick;

    /**
     * Kept so that setContentLayout(int) can inflate custom content.
     */
    private final LayoutInflater mInflater;


    public WacCustomDialog(Context context, String title, String content, boolean isShowLonelyButton) {
        super(context, R.style.webv_CustomDialog);
        this.setContentView(R.layout.webv_dig_kuaidai_authority);
        mTvTitle = findViewById(R.id.webv_tvTitle);
        mTvContent = findViewById(R.id.webv_tvContent);
        mLlContent = findViewById(R.id.webv_llContent);
        mTvCancel = findViewById(R.id.webv_tvCancel);
        mTvConfime = findViewById(R.id.webv_tvConfime);
        mTvConfimeLonely = findViewById(R.id.webv_tvConfimeLonely);
        mLonelyLayout = findViewById(R.id.webv_llLonely);
        mTwoBtnLayout = findViewById(R.id.webv_llHappy);
        mDivider = findViewById(R.id.webv_dig_divider);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTvCancel.setOnClickListener(this);
        mTvConfime.setOnClickListener(this);
        mTvConfimeLonely.setOnClickListener(this);

        // The back key and touches outside won't close the dialog, so only its buttons end it.
        this.setCancelable(false);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the width in the window attributes to the full width of the default display.
        lp.width = display.getWidth(); // 设置宽度
        setTitleText(title);
        setContentText(content);
        // Replaces the two-button row with the single confirm button, which onClick routes to
        // onClickConfirm, the same as the normal confirm button.
        if (isShowLonelyButton) {
            ViewUtil.hide(mTwoBtnLayout);
            ViewUtil.show(mLonelyLayout);
        }

        // This must run after setTitleText, which made the title and divider visible; a null title
        // hides both again.
        if (title == null) {
            ViewUtil.hide(mTvTitle);
            ViewUtil.hide(mDivider);
        }
    }

    public void setHeadDivideLineColor(int color) {
        if (mDivider == null) {
            return;
        }
        mDivider.setBackgroundColor(color);
    }

    /**
     * Also shows the divider again, undoing the constructor's hide when the first title was null.
     */
    public void setTitleText(String title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mDivider.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }
    
    /**
     * Unlike the String overload, this leaves the divider's visibility as it is.
     */
    public void setTitleText(int title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public void setVisibilityTitle(boolean isVisible) {
        if (isVisible) {
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
    }

    public void setContentGravity(int gravity) {
        mTvContent.setGravity(gravity);
    }

    /**
     * A negative value keeps that side's current padding; for example (-1, 20, -1, 20) keeps left
     * and right and sets top and bottom to 20.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
        left = left < 0 ? mTvContent.getPaddingLeft() : left;
        top = top < 0 ? mTvContent.getPaddingTop() : top;
        right = right < 0 ? mTvContent.getPaddingRight() : right;
        bottom = bottom < 0 ? mTvContent.getPaddingBottom() : bottom;
        mTvContent.setPadding(left, top, right, bottom);
    }

    /**
     * Passing true hides the bottom button bar, and false shows it.
     */
    public void isVisibiltyButton(boolean isVis) {
        if (isVis) {
            ViewUtil.hide(findViewById(R.id.webv_rlBottom));
        } else {
            ViewUtil.show(findViewById(R.id.webv_rlBottom));
        }
    }

    public void isVisibilityCancel(boolean visibility) {
        if (visibility) {
            mTvCancel.setVisibility(View.VISIBLE);
        } else {
            mTvCancel.setVisibility(View.GONE);
        }
    }
    
    public void isVisibilityContent(boolean visibility) {
        if (visibility) {
            mTvContent.setVisibility(View.VISIBLE);
        } else {
            mTvContent.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(DialogClick listener) {
        mDialogClick = listener;
    }

    public void setContentText(String content) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(content);
    }
    
    /**
     * Renders the text as HTML markup through Html.fromHtml instead of as plain text.
     */
    public void setContentTextFromHtml(String text){
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(Html.fromHtml(text));
    }

    public void setContentText(int arg) {
        mTvContent.setVisibility(View.VISIBLE);
        mTvContent.setText(arg);
    }

    /**
     * The layout is inflated with no parent, so layout parameters on its root element are not
     * applied; a null result changes nothing.
     */
    public void setContentLayout(int layoutId) {
        View view = mInflater.inflate(layoutId, null);
        if (view == null) {
            return;
        }
        mTvContent.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        // Each call adds another child to the container without removing the earlier ones, and the
        // text area stays hidden.
        mLlContent.addView(view);
    }

    /**
     * Null is ignored; otherwise this works like the int overload but takes a view that is already
     * built.
     */
    public void setContentLayout(View view) {
        if (view == null) {
            return;
        }
        mTvContent.setVisibility(View.GONE);
        mLlContent.setVisibility(View.VISIBLE);
        mLlContent.addView(view);
    }
    
    public void setCancelText(int value){
        mTvCancel.setText(value);
    }
    
    public void setCancelText(String value){
        mTvCancel.setText(value);    
    }
    
    public void setConfimeText(int value){
        mTvConfime.setText(value);
    }
    
    public void setConfimeText(String value){
        mTvConfime.setText(value);    
    }
    
    public void setLonelyConfirmText(int resId) {
        mTvConfimeLonely.setText(resId);
    }
    
    public void setLonelyConfirmText(String text) {
        mTvConfimeLonely.setText(text);
    }
    
    
    public void onClickCancel(){
        this.dismiss();
    }
    
    public void onClickConfime(){
        this.dismiss();
    }
    
    
    /**
     * Both confirm buttons map to onClickConfirm, and the listener runs before dismiss. A view
     * with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.webv_tvCancel) {
            if (mDialogClick != null) {
                mDialogClick.onClickCancel();
            }
            this.dismiss();
        } else if (id == R.id.webv_tvConfime) {
            if (mDialogClick != null) {
                mDialogClick.onClickConfirm();
            }
            this.dismiss();
        } else if (id == R.id.webv_tvConfimeLonely) {
            if (mDialogClick != null) {
                mDialogClick.onClickConfirm();
            }
            this.dismiss();
        }

    }

    /**
     * Callbacks fired from onClick just before the dialog dismisses itself.
     */
    public interface DialogClick {
        void onClickCancel();

        void onClickConfirm();
    }
}
