/*
 * Shows the trades of a selected card and bill as an expandable list under the bill header of the
 * owning BillView1. A caller sets the card and bill, refresh starts one background load task, and
 * updateList receives its groups; it builds the adapter once and afterwards only swaps the data.
 * Clearing the adapter, through resetAdapter or an OK result for request 2, makes the next
 * updateList build a fresh adapter and expand the first groups again. Tapping a trade child opens
 * a detail dialog, and the task is cancelled on destroy.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jalvotra.creditcard.data.Bill;
import com.jalvotra.creditcard.sms.TradeRecord;
import com.jalvotra.uiframe.BaseView;

import java.util.List;

public class BillDetailListView extends BaseView implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {
    private ExpandableListView expandableList;
    private View headerView;
    private Animation expandAnimation;
    private BillDetailAdapter billAdapter;
    /**
     * Set by the first refresh that has a card; while it is non-null, no further load task is
     * started.
     */
    BillDetailLoadTask loadTask;
    CardView.CardItemData cardItem;
    Bill.BillSelectorItem selectedBillItem;
    BillView1 billView;
    int index;

    public BillDetailListView(Context context, BillView1 billView1) {
        super(context);
        this.billView = billView1;
    }

    protected int getLayoutResId() {
        return R.layout.bill_detail_list;
    }

    /**
     * For request 2, dropping the adapter on RESULT_OK makes the next updateList() build a new
     * one. Request 2 is always consumed, so super never sees it.
     */
    protected boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                billAdapter = null;
            }
            return true;
        }
        return super.handleResult(requestCode, resultCode, data);
    }

    

    protected void initUI() {
        super.initUI();
        this.expandableList = (ExpandableListView) findViewById(R.id.elvBillDetail);
        this.expandableList.setOnGroupClickListener(this);
        this.expandableList.setOnChildClickListener(this);
        this.expandableList.setAdapter((ExpandableListAdapter) null);
        View billHeader = this.billView.getBillHeader();
        // On a repeated initUI the existing spacer is detached and reused, so the list keeps a
        // single spacer header.
        if (this.headerView != null) {
            this.expandableList.removeHeaderView(this.headerView);
        } else {
            this.headerView = new View(getContext());
        }
        // Spacer header so the list starts below the bill header overlay
        this.headerView.setMinimumHeight(this.billView.getHeadHeight());
        // The width is read from the bill header at the time initUI runs.
        this.headerView.setMinimumWidth(billHeader.getWidth());
        this.expandableList.addHeaderView(this.headerView);        
        this.expandAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bill_expand);
    }

    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        Object data = expandableListView.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (data instanceof TradeRecord) {
            TradeDetailDialog detailDialog = new TradeDetailDialog(getContext(), this.billView);
            detailDialog.setTradeRecord((TradeRecord) data, this.cardItem);
            detailDialog.show();
        }
        // Returning true consumes every child click, including ones whose data is not a
        // TradeRecord.
        return true;
    }

    protected void onDestroy() {
        if (this.loadTask != null) {
            // cancel(true) asks the task to stop and allows its worker thread to be interrupted.
            this.loadTask.cancel(true);
        }
        super.onDestroy();
    }

    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        View dateView = view.findViewById(R.id.tvDate);
        dateView.startAnimation(this.expandAnimation);
        // Returning false leaves the default expand or collapse to the list; the date view only
        // gets an animation.
        return false;
    }

    public void onGroupCollapse(int groupPosition) {
    }

    public void onGroupExpand(int groupPosition) {
    }

    protected void refresh() {
        // Nothing loads until setCardAndBill has supplied a card.
        if (this.cardItem != null && this.loadTask == null) {
            this.loadTask = new BillDetailLoadTask(this);
            this.loadTask.execute(new Void[0]);
        }
    }

    final void updateList(List result) {
        if (this.billAdapter == null) {
            this.billAdapter = new BillDetailAdapter(getContext(), result, this);
            this.expandableList.setAdapter(this.billAdapter);
            // Only a new adapter expands groups: a result with three groups opens groups 0 and 1,
            // one group opens just group 0, and a null or empty result opens none.
            if (result != null && result.size() > 0) {
                this.expandableList.expandGroup(0);
                if (result.size() > 1) {
                    this.expandableList.expandGroup(1);
                }
            }
        } else {
            // Later results reuse the adapter and expand nothing.
            this.billAdapter.setData(result);
            this.billAdapter.notifyDataSetChanged();
            this.expandableList.invalidateViews();
        }
    }

    public void resetAdapter() {
        this.billAdapter = null;
    }

    public void setCardAndBill(CardView.CardItemData cardItem, Bill.BillSelectorItem billItem) {
        this.cardItem = cardItem;
        this.selectedBillItem = billItem;
    }

    public void scrollToTop() {
        if (this.expandableList != null) {
            this.expandableList.setSelection(0);
        }
    }
    
    public void setOnScrollListener(AbsListView.OnScrollListener l){
        // Calls made before initUI, while the list is null, are ignored.
        if(this.expandableList != null){
            this.expandableList.setOnScrollListener(l);
        }
    }
}
