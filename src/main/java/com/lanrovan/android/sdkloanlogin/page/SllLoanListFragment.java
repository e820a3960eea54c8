/*
 * Shows a list of loan groups that a LoanGroupListPresenter loads, and routes a chosen group or a
 * custom bill entry to SllEditLoanActivity. The presenter reports back through onLoadStart,
 * onGroupsLoaded and onLoadError, and these switch the screen between three states: a loading
 * label with an animation, the list with a custom-bill row, and a clickable failure panel that
 * reloads. A pick reaches onPairResult, which logs analytics and starts the edit screen with
 * request code 1012. onActivityResult then either finishes the host activity or tells the shared
 * choose-loan listener, depending on the IS_ONLY_FRAGMENT argument.
 */
package com.lanrovan.android.sdkloanlogin.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.listener.SllChooseLoanListener;
import com.lanrovan.android.sdkloanlogin.vo.SllLoanGroup;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.HashMap;
import java.util.List;

import unnamed.LoanGroupCallback;
import unnamed.LoanGroupListPresenter;
import unnamed.LoanListAdapter;
import unnamed.SllListenerHolder;
import unnamed.StringUtils3;
import unnamed.Analytics2;
import unnamed.EventTracker2;

public class SllLoanListFragment extends Fragment implements LoanGroupCallback,
        View.OnClickListener {

    private LoanListAdapter adapter;
    /**
     * Taken lazily from reloadText in onLoadStart, then stopped and set back to null in
     * showLoanList.
     */
    AnimationDrawable loadingDrawable;
    private TextView reloadText;
    private TextView failText;
    private LinearLayout failLayout;
    private LoanGroupListPresenter presenter;
    private ListView listView;
    private View editBillView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sll_loan_activity, container, false);
        // The presenter and views are set up before loadList because the load callbacks use
        // presenter, listView, reloadText and failLayout.
        presenter = new LoanGroupListPresenter(this);
        initViews(view);
        bindListeners(view);
        loadList();
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        reloadText = (TextView) view.findViewById(R.id.tvReload);
        failText = (TextView) view.findViewById(R.id.tvFail);
        failLayout = (LinearLayout) view.findViewById(R.id.lyFailed);
        editBillView = view.findViewById(R.id.self_edit_bill);

        adapter = new LoanListAdapter(getActivity());
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
        // The adapter also handles row taps, and this fragment is its click listener.
        listView.setOnItemClickListener(adapter);

        ((ImageView) (editBillView.findViewById(R.id.icon_iv))).setImageResource(R.drawable.sll_bill_input);
        ((TextView) (editBillView.findViewById(R.id.title))).setText("自定义账单");
        // The custom-bill row shows only its icon and title.
        editBillView.findViewById(R.id.desc).setVisibility(View.GONE);
    }

    private void bindListeners(View view) {
        editBillView.setOnClickListener(this);
        failLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.self_edit_bill) {
            // The code "-1" with an empty name marks a custom bill, and onPairResult takes its
            // custom-analytics branch for it.
            onPairResult("-1", "");
        } else if (id == R.id.lyFailed) {
            // A retry from the failure panel passes true, while the first load passes false; both
            // read the list type from the arguments, with "type_loan" as the default.
            presenter.loadGroups(true, getArguments().getString("loan_list_type", "type_loan"));
        }
    }

    private void loadList() {
        presenter.loadGroups(false, getArguments().getString("loan_list_type", "type_loan"));
    }

    @Override
    public void onGroupsLoaded(List<SllLoanGroup> loanGroups) {
        // A null result shows a "no data" failure, but an empty list still goes to showLoanList.
        if (loanGroups == null) {
            showFailure("无数据");
            return;
        }
        showLoanList(loanGroups);
    }

    @Override
    public void onLoadError(WacError error) {
        if (error == null) {
            showFailure("未知错误");
        } else {
            // An empty message from the error falls back to the default title in showFailure.
            showFailure(error.getErrMsg());
        }
    }

    public boolean isOnlyFragment() {
        // If there are no arguments, the NullPointerException is caught and the result is false.
        try {
            return getArguments().getBoolean("IS_ONLY_FRAGMENT", false);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onPairResult(String code, String name) {
        // Calling equalsIgnoreCase on the literal means a null code is not dereferenced here.
        if ("-1".equalsIgnoreCase(code)) {
            Analytics2.onEvent("IMPORT_OTHERBILL_CUSTOM");
            HashMap<String, String> map = new HashMap<>();
            map.put("typid", "自定义账单");
            EventTracker2.logEventWithParams("IMPORT_MANUAL_LOAN_TYPE",  map);
        } else {
            Analytics2.onEventWithLabel("IMPORT_OTHERBILL_SELECT", code);
        }

        Intent intent = new Intent(getActivity(), SllEditLoanActivity.class);
        // Extras are added only when they are non-empty, so a custom bill ("-1", "") sends
        // product_code "-1" and no product_name.
        if (!StringUtils3.isEmpty((CharSequence) code)) {
            intent.putExtra("product_code", code);
        }
        if (!StringUtils3.isEmpty((CharSequence) name)) {
            intent.putExtra("product_name", name);
        }
        // onActivityResult checks for this same request code, 1012.
        startActivityForResult(intent, 1012);
    }

    @Override
    public void onMessage(String url) {
        WebViewSDK.openWebView(getActivity(), url);
    }

    @Override
    public void onDeleteResult(String listType) {
        // A delete result only changes the adapter's list type and does not reload.
        adapter.setListType(listType);
    }

    @Override
    public void onLoadStart() {
        /** 显示加载中 **/
        listView.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);

        reloadText.setVisibility(View.VISIBLE);
        reloadText.setText(R.string.sll_is_refreshing_bill_list);
        reloadText.setTextColor(getResources().getColor(R.color.sll_theme_red));
        reloadText.setClickable(false);

        // Index 1 of the compound drawables is the top drawable. It is cached until showLoanList
        // clears it, so the next load looks it up again.
        if (loadingDrawable == null) {
            loadingDrawable = (AnimationDrawable) reloadText.getCompoundDrawables()[1];
        }
        loadingDrawable.start();
    }

    public void showLoanList(List<SllLoanGroup> loanGroups) {
        listView.setVisibility(View.VISIBLE);
        /**
         * 隐藏失败item
         */
        failLayout.setVisibility(View.GONE);
        failLayout.setClickable(false);

        reloadText.setVisibility(View.GONE);
        reloadText.setClickable(false);

        editBillView.setVisibility(View.VISIBLE);

        /**
         * 加载成功后隐藏加载效果
         */
        loadingDrawable.stop();
        // This assumes onLoadStart ran first, since loadingDrawable is used here without a null
        // check.
        loadingDrawable = null;

        if (adapter != null) {
            adapter.setGroups(loanGroups);
        }
    }

    public void showFailure(String errorMsg) {
        // A detached fragment has no activity, and getResources below would throw, so this returns
        // early.
        if (getActivity() == null) {
            return;
        }
        listView.setVisibility(View.GONE);

        reloadText.setVisibility(View.GONE);
        reloadText.setClickable(false);

        failLayout.setVisibility(View.VISIBLE);
        failLayout.setClickable(true);

        // For example, a null or empty errorMsg becomes the default network-failure title,
        // followed by a newline and the refresh hint.
        String title = StringUtils3.isEmpty((CharSequence) errorMsg) ? "网络加载失败" : errorMsg;

        editBillView.setVisibility(View.GONE);

        SpannableString spannableString = new SpannableString(title + "\n " +
                "别紧张，试试看刷新页面~");
        // The range from 0 to the title length covers the first line, which is coloured and
        // enlarged 1.33 times. The rest keeps the gray set below.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cb_txt_black)),
                0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.33f), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        failText.setText(spannableString);
        // The gray applies to the whole text, and the black span above overrides it on the title
        // line only.
        failText.setTextColor(getResources().getColor(R.color.sll_add_card_gray1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // When the fragment is not the only one, an OK result finishes the host with OK. When it
        // is the only one, the listener gets onSuccess. A cancel always goes to the listener, and
        // other request codes are ignored.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK && !isOnlyFragment()){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == 1012 && resultCode == Activity.RESULT_OK){
            SllChooseLoanListener listener = SllListenerHolder.getInstance().getChooseLoanListener();
            if (listener != null) {
                listener.onSuccess();
            }
        } else if (requestCode == 1012 && resultCode == Activity.RESULT_CANCELED){
            SllChooseLoanListener listener = SllListenerHolder.getInstance().getChooseLoanListener();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
