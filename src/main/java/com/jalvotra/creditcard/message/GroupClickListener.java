package com.jalvotra.creditcard.message;

import android.view.View;
import android.widget.ExpandableListView;

/** Tapping a message opens its content and closes it again. */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private final MessageCenter page;

    GroupClickListener(MessageCenter page) {
        this.page = page;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }
}
