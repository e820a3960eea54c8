/*
 * Shows a list of ReturnDetail entries and acts on long presses of them. A ReturnDetailPresenter
 * reads the intent, owns the list and loads it, and reports back through setLoading, setDetails,
 * onLoadError and onLoadDone. Each of those callbacks sets which of the list, the empty layout,
 * the error layout and the divider are visible. Long-pressing an entry opens a dialog chosen by
 * its repay type, and confirming hands the entry to the presenter.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.ReturnDetail;

import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseConfirmDialog;
import unnamed.ReturnDetailAdapter;
import unnamed.ReturnDetailCallbacks;
import unnamed.ReturnDetailPresenter;
import unnamed.ViewUtils;

public class ReturnPayDetailActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, ReturnDetailCallbacks.ReturnDetailCallback {

    private ListView detailListView;

    private View dividerView;

    private View emptyLayout;

    private View errorLayout;

    private Button reloadButton;

    private ReturnDetailAdapter detailAdapter;

    private ReturnDetailCallbacks.ReturnDetailView presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_return_detail);
        presenter = new ReturnDetailPresenter(this);
        setup();
    }

    /**
     * Order matters here. handleIntent runs before the adapter takes presenter.getDetails(), and
     * showDetails comes last, so a setDetails callback finds detailAdapter already set instead of
     * null.
     */
    public void setup() {
        bindViews();
        bindListeners();

        presenter.handleIntent(getIntent());
        initActionBar();
        initAdapter();
        presenter.showDetails(this);
    }

    private void bindViews() {
        detailListView = (ListView) findViewById(R.id.return_detail_listview);
        emptyLayout = findViewById(R.id.no_data_layout);
        dividerView = findViewById(R.id.divider);
        errorLayout = findViewById(R.id.error_content);
        reloadButton = (Button) findViewById(R.id.reload_btn);
    }

    private void bindListeners() {
        detailListView.setOnItemLongClickListener(this);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    private void initActionBar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.return_pay_detail, R.color.globalTxtBlack);
        getNavigator().setItemBackgroundRes(R.color.white);
    }

    private void initAdapter() {
        // The adapter starts from the presenter's current list; later loads arrive through
        // setDetails and updateData.
        detailAdapter = new ReturnDetailAdapter(this, presenter.getDetails());
        if (detailListView != null) {
            detailListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            detailListView.setAdapter(detailAdapter);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so a position outside its data would fail here. The
        // device then vibrates for 50 ms before any dialog appears.
        final ReturnDetail detail = (ReturnDetail) parent.getAdapter().getItem(position);
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        // A MODE_DEFAULT entry gets a one-button notice with the unable_delete text and no action.
        // A MODE_NONE entry gets a confirm dialog, and any other type returns false so the long
        // press is not consumed.
        if (detail.getRepayType() == ReturnDetailPresenter.MODE_DEFAULT) {
            BaseConfirmDialog dialog = new BaseConfirmDialog(this, null, null, true);
            dialog.setConfirmLonelyText("确定");
            dialog.setContentText(AppUtils.getStringById(R.string.unable_delete));
            dialog.setContentColor(AppUtils.getColorById(R.color.black_deep));
            dialog.show();
            return true;
        } else if (detail.getRepayType() == ReturnDetailPresenter.MODE_NONE) {
            BaseConfirmDialog dialog = new BaseConfirmDialog(this, null, null, false);
            dialog.setContentText(AppUtils.getStringById(R.string.del_repay_detail));
            dialog.setContentColor(AppUtils.getColorById(R.color.black_deep));
            dialog.setListener(new BaseConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // Only confirming reaches the presenter; cancel does nothing.
                    presenter.showDetail(ReturnPayDetailActivity.this, detail);
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Used by the error layout's reload button; it runs the same load as setup.
     */
    public void reload() {
        presenter.showDetails(this);
    }

    @Override
    public boolean setItemTextColorRes(int itemResId) {
        if (itemResId == R.id.backMenu) {
            this.onBackPressed();
        }
        return super.setItemTextColorRes(itemResId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void setDetails(List<ReturnDetail> returnDetails) {
        detailAdapter.updateData(returnDetails);
    }

    @Override
    public void onLoadError() {
        ViewUtils.hide(detailListView);
        ViewUtils.hide(emptyLayout);
        ViewUtils.show(errorLayout);
        ViewUtils.hide(dividerView);
    }

    @Override
    public void setLoading(boolean loading) {
        ViewUtils.show(detailListView);
        ViewUtils.hide(emptyLayout);
        ViewUtils.hide(errorLayout);
        if (loading) {
            ViewUtils.hide(dividerView);
        } else {
            ViewUtils.show(dividerView);
        }
    }

    @Override
    public void onLoadDone() {
        ViewUtils.hide(detailListView);
        ViewUtils.show(emptyLayout);
        ViewUtils.hide(errorLayout);
        ViewUtils.hide(dividerView);
    }
}
