/*
 * Shows a modal dialog with an optional title, optional content and up to two buttons, each part
 * appearing only when its text is non-empty. Builder collects texts and listeners: texts travel in
 * the fragment's arguments bundle and are read back in onCreate, while listeners are set straight
 * on the instance. onViewCreated then reveals only the parts with text. A button click runs its
 * listener and then dismisses. showIfNotShowing uses the showRequested flag, which onDismiss
 * clears, to refuse a second show while one is pending or visible.
 */
package com.lanrovan.android.loginregistersdk.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import com.lanrovan.android.loginregistersdk.R;

/**
 * Implements DialogInterface so the button listeners receive this fragment as their dialog
 * argument.
 */
public class UCenterDialog extends DialogFragment implements DialogInterface, View.OnClickListener {

    private CharSequence title;
    private CharSequence content;
    private CharSequence negativeText;
    private CharSequence positiveText;
    /**
     * Builder always stores a value here, 0 (Gravity.NO_GRAVITY) unless center() was called, which
     * makes it Gravity.CENTER.
     */
    private int contentGravity;

    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    private TextView titleView;
    private TextView contentView;
    private View buttonLayout;
    private Button cancelButton;
    private Button okButton;
    private Space spaceView;

    /**
     * True from the moment showIfNotShowing commits a show until onDismiss, covering the gap
     * before getDialog() returns a showing dialog.
     */
    private boolean showRequested;

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window's own title bar; the title is shown through tvTitle
        // instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Lr_Dialog_2);
        // Without arguments all texts stay null, so onViewCreated reveals none of the optional
        // views.
        if (getArguments() != null) {
            title = getArguments().getCharSequence("title");
            content = getArguments().getCharSequence("content");
            negativeText = getArguments().getCharSequence("negative");
            positiveText = getArguments().getCharSequence("positive");
            contentGravity = getArguments().getInt("contentGravity",Gravity.NO_GRAVITY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lr_dialog, container);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        buttonLayout = view.findViewById(R.id.buttonLayout);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);
        okButton = (Button) view.findViewById(R.id.btnOk);
        spaceView = (Space) view.findViewById(R.id.space);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Views are only ever made visible here, never hidden, so a part with null or empty text
        // keeps its layout visibility.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setGravity(contentGravity);
            contentView.setVisibility(View.VISIBLE);
        }
        // The shared button row is revealed when either button has text.
        if (!TextUtils.isEmpty(negativeText)) {
            cancelButton.setText(negativeText);
            cancelButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            okButton.setText(positiveText);
            okButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // The spacer between the buttons appears only when both show: negative "Cancel" plus
        // positive "OK" reveals it, "OK" alone does not.
        if (!TextUtils.isEmpty(negativeText) && !TextUtils.isEmpty(positiveText)) {
            spaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before the dismiss; dismissAllowingStateLoss lets the dismiss go
        // through even after the activity has saved its state.
        if (v.getId() == R.id.btnCancel) {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btnOk) {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void cancel() {
        // Routes the DialogInterface cancel to DialogFragment.onCancel with this fragment as the
        // dialog; it does not dismiss here.
        onCancel(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag lets showIfNotShowing show this instance again after it closes.
        showRequested = false;
        super.onDismiss(dialog);
    }

    /**
     * Does nothing for a null or finishing activity, or while this instance is already showing or
     * about to be shown. A fragment under the same tag is removed in the same transaction, so only
     * this one stays under that tag.
     */
    public void showIfNotShowing(Activity activity, String tag) {
        if (activity == null || activity.isFinishing() || showRequested || isDialogShowing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(tag);
        if (prev != null) {
            t.remove(prev);
        }
        // The flag is set before show because show commits the transaction asynchronously, so
        // getDialog() is still null straight afterwards.
        showRequested = true;
        show(t, tag);
    }

    protected boolean isDialogShowing() {
        // A null dialog, before creation or after teardown, counts as not showing.
        return getDialog() != null ? getDialog().isShowing() : false;
    }

    /**
     * Accumulates settings; unset texts stay null and their views stay as laid out.
     */
    public static final class Builder {

        private CharSequence title;
        private CharSequence content;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private int contentGravity;

        /**
         * Each call creates a fresh dialog from the builder's current values, so one builder can
         * produce several identical dialogs.
         */
        public UCenterDialog build() {
            UCenterDialog dialog = new UCenterDialog();
            dialog.setNegativeListener(negativeListener);
            dialog.setPositiveListener(positiveListener);

            Bundle args = new Bundle();
            args.putCharSequence("title", title);
            args.putCharSequence("content", content);
            args.putCharSequence("negative", negativeText);
            args.putCharSequence("positive", positiveText);
            args.putInt("contentGravity", contentGravity);
            dialog.setArguments(args);
            return dialog;
        }

        public Builder center(){
            this.contentGravity = Gravity.CENTER;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }
    }
}
