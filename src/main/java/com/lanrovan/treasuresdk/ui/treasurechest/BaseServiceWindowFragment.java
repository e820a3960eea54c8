/*
 * Wraps a subclass's content layout inside a shared title-bar layout and keeps the bar's title in
 * step with the "title" intent extra. onCreate runs before any views exist, so the title is stored
 * in currentTitle there and applied once onCreateView finds the centre text view. A click on the
 * left title goes back through the activity.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovan.treasuresdk.R;

public abstract class BaseServiceWindowFragment extends Fragment {
    private View screenView = null;
    private TextView titleView = null;
    private TextView leftTitleView = null;

    protected abstract int getContentLayoutId();

    private boolean titleHidden = false;

    private CharSequence currentTitle = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Activity act = getActivity();
        showTitle(act.getIntent().getStringExtra("title"));
    }

    /**
     * A null title is ignored and the previous one is kept. A title given before the views exist
     * is applied later, in onCreateView.
     */
    protected void showTitle(CharSequence titleText)
    {
        if(titleText!=null) {
            currentTitle = titleText;
            if(titleView!=null)
            titleView.setText(titleText);
        }
    }

    /**
     * leftTitleView is set only in onCreateView, so this must be called after the view has been
     * created.
     */
    protected void showLeftTitle(CharSequence titleText)
    {
        if(titleText!=null)
        leftTitleView.setText(titleText);
    }

    public void goBack()
    {
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.sw_custom_title, null);
        screenView = root.findViewById(R.id.sw_screen);
        // The whole title bar is removed from layout when titleHidden is true.
        screenView.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
        titleView = (TextView) screenView.findViewById(R.id.sw_head_center_text);
        if(currentTitle!=null)
        titleView.setText(currentTitle);
        leftTitleView = (TextView) screenView.findViewById(R.id.sw_head_left_text);
        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        ViewGroup content = (ViewGroup) root.findViewById(R.id.sw_content);
        // The subclass layout is inflated without a parent and then added to the sw_content
        // container.
        View v = inflater.inflate(getContentLayoutId(), null);
        content.addView(v);
        return root;
    }
}
