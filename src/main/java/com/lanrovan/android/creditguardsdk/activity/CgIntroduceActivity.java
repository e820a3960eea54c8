/*
 * Shows an introduction page as an expandable list with a header row on a transparent background,
 * plus a right-side feedback action that hands off to the host. Expanding one group collapses
 * every other group.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lanrovan.android.creditguardsdk.R;

import unnamed.CgManager;
import unnamed.IntroduceAdapter;
import unnamed.PageName;

@PageName(name = "CgIntroduceActivity")
public class CgIntroduceActivity extends CgBaseActivity {

    ExpandableListView groupList;
    IntroduceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_act_introduce);
        createBaseView();
    }

    @Override
    protected int getBackgroundColorRes() {
        return android.R.color.transparent;
    }

    @Override
    protected int getRightTextRes() {
        return R.string.cg_feedback;
    }

    @Override
    protected void onTabClick(View v, int tag) {
        // The tag is ignored; any tab click opens the host's feedback screen.
        CgManager.getHost().openFeedback(this);
    }

    void createBaseView() {
        groupList = (ExpandableListView) findViewById(R.id.elIntroduce);
        View headerView = getLayoutInflater().inflate(R.layout.cg_item_ex_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        groupList.addHeaderView(headerView);

        adapter = new IntroduceAdapter(this, null);
        groupList.setAdapter(new IntroduceAdapter(this, null));

        // Keep only one group expanded at a time
        groupList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The loop bound comes from the adapter field; for example, expanding group 2 of 4
                // collapses groups 0, 1 and 3.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        groupList.collapseGroup(i);
                    }
                }
            }
        });
    }
}
