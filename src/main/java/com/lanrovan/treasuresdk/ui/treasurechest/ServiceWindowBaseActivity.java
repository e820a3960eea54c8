/*
 * Builds an activity screen from a shared title-bar layout. The subclass layout goes into its
 * sw_content area, the left title goes back on click, and the "title" intent extra is shown as the
 * centre title.
 */
package com.lanrovan.treasuresdk.ui.treasurechest;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanrovan.treasuresdk.R;

public abstract class ServiceWindowBaseActivity extends FragmentActivity
{

    private View screenView = null;
    private TextView titleView = null;
    private TextView leftTitleView = null;

    protected abstract int getContentLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, which comes later in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.sw_custom_title, null);
        screenView = root.findViewById(R.id.sw_screen);
        titleView = (TextView) screenView.findViewById(R.id.sw_head_center_text);
        leftTitleView = (TextView) screenView.findViewById(R.id.sw_head_left_text);
        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup content = (ViewGroup) root.findViewById(R.id.sw_content);
        // Passing content as the parent attaches the subclass layout directly to that container.
        inflater.inflate(getContentLayoutId(), content);
        setContentView(root);
        // The title is set only after titleView has been found, since showTitle dereferences it.
        showTitle(getIntent().getStringExtra("title"));
    }

    protected void showTitle(CharSequence titleText)
    {
        if(titleText!=null)
        titleView.setText(titleText);
    }
}
