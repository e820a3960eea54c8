/*
 * Runs the forum home screen: a title bar, a tab strip over a ViewPager of forum boards, and a
 * board manager panel that can be slid in. On first view creation it sets up the bar and pager,
 * then requests the board list. The response goes through setForums, which filters, sorts and
 * reorders the boards and rebuilds the pager at a start position taken from the arguments. The
 * full board list and the visible subset are shared by the adapter, the manager toggle and
 * plate-id lookups. Static pending flags and ErrorHandler2 flags are read in onResume, which then
 * reloads the current page, fetches the list again or rebuilds the tabs.
 */
package com.jalvotra.caimibbssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.jalvotra.caimibbssdk.base.BBSBaseFragment;
import com.jalvotra.caimibbssdk.widget.PagerSlidingTabStrip;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.UrlRouter3;
import unnamed.IntentFactory;
import unnamed.ForumPagerAdapter;
import unnamed.ForumItem;
import unnamed.ErrorHandler2;
import unnamed.ApiClient3;
import unnamed.EnvUtil;
import unnamed.ToastUtil2;
import unnamed.NetworkUtil;
import unnamed.OnSameTabClickListener;
import unnamed.PageSelectedListener;
import unnamed.ForumListResponse;
import unnamed.BaseResponse;
import unnamed.PrefsStore;

/**
 * BBS主版块Fragment，实现整体界面的显示
 */
public class BBSMainFragment extends BBSBaseFragment {

    /**
     * A new instance is created each time refreshPagerAdapter runs, and the tab listeners read
     * this field, so they always reach the current adapter.
     */
    ForumPagerAdapter forumAdapter;
    /**
     * Full board list in display order, unsubscribed removable boards included; it is handed to
     * the pager adapter and to the board manager.
     */
    private ArrayList<ForumItem> forums = new ArrayList<ForumItem>();
    /**
     * Subset of boards that getStartPosition, indexOfPlate and getCurrentPlateId index by pager
     * position; setForums fills it with subscribed or non-removable boards, the manager close path
     * with subscribed ones only.
     */
    private ArrayList<ForumItem> visibleForums = new ArrayList<ForumItem>();
    private Handler handler = new Handler();
    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Cached root view, kept across onCreateView calls so initView and the first load run once per
     * fragment instance.
     */
    private View rootView2;
    /**
     * Non-null only while the board manager is shown; whether it is set decides what back and the
     * arrow button do.
     */
    private BBSForumManagerFragment forumManager;
    /**
     * Static, so any screen can ask for work at the next onResume: reloadPending reloads the
     * current page and refreshPending fetches the board list again; onResume clears both.
     */
    private static boolean reloadPending = false;
    private static boolean refreshPending = false;

    @Override
    public int getLayoutId() {
        return R.layout.bbs_main_fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 防止主Fragment的View被重复创建
        if (rootView2 == null) {
            rootView2 = inflater.inflate(getLayoutId(), container, false);

            // 初始化View
            initView();
        }

        return rootView2;
    }

    /**
     * Order matters: the pager must exist before loadData, because a board-list response calls
     * refreshPagerAdapter, which does nothing while pager is null.
     */
    @Override
    public void initView() {
        //初始化标题
        initTitleBar();

        //初始化ViewPager
        initViewPager();

        //加载数据
        loadData();
    }

    /**
     * Looks up views in the cached root rather than getView(), so it works inside onCreateView
     * before the view is returned; rootView2 must already be inflated.
     */
    @Override
    public View findViewById(int id) {
        return rootView2.findViewById(id);
    }

    protected void initTitleBar() {
        if (getArguments() != null) {
            // The title bar is hidden only when the argument is present and explicitly false; a
            // missing key keeps it visible.
            if (!getArguments().getBoolean("isNeedShowActionBar", true)) {
                findViewById(R.id.inTitle).setVisibility(View.GONE);
            }
        }

        // The back button appears only when IntentFactory allows it; its clicks go to onClick.
        if (!IntentFactory.isBackEnabled()) {
            findViewById(R.id.llBack).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llBack).setOnClickListener(this);
            findViewById(R.id.llBack).setVisibility(View.VISIBLE);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.bbs_txtBBS);
        findViewById(R.id.tabSwitch).setVisibility(View.GONE);

        findViewById(R.id.ivMenu0).setVisibility(View.VISIBLE);
        findViewById(R.id.ivMenu0).setOnClickListener(this);

        findViewById(R.id.ivMenu1).setVisibility(View.VISIBLE);
        findViewById(R.id.ivMenu1).setOnClickListener(this);

        findViewById(R.id.tvMenu0).setVisibility(View.GONE);

        findViewById(R.id.bbs_fourm_bar_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.bbs_fourm_arrow_iv).setOnClickListener(this);

        // All of these clickable views share onClick, which tells them apart by view id.
        findViewById(R.id.refreshNetData).setOnClickListener(this);
    }

    private void initViewPager() {
        forumAdapter = new ForumPagerAdapter(getActivity(), getChildFragmentManager(), forums);
        pager = (ViewPager) findViewById(R.id.bbs_fourm_pager);
        pager.setAdapter(forumAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.bbs_forum_tabs);
        tabStrip.setViewPager(pager);
        tabStrip.setOnSameTabClickListener(new OnSameTabClickListener() {
            @Override
            public void onSameTabClick(int position) {
                // Tapping the tab that is already selected reloads it even when offline; the toast
                // is only a warning.
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), R.string.bbs_offline_error, Toast.LENGTH_SHORT).show();
                }
                forumAdapter.reload(position);
            }
        });

        tabStrip.setOnPageChangeListener(new PageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                if (!NetworkUtil.isNetworkConnected(getActivity())) {
                    Toast.makeText(getActivity(), R.string.bbs_offline_error, Toast.LENGTH_SHORT).show();
                }
                forumAdapter.onPageSelected(position);
            }
        });
    }

    private void ensureForums() {
        // The built-in defaults are used only when no list has been loaded yet, so an error screen
        // keeps boards that were already shown.
        if (forums.size() == 0) setForums(ForumItem.getDefaultForums());
    }

    private void setForums(ArrayList<ForumItem> forums) {
        // A null or empty list from the server leaves the current boards untouched.
        if (forums == null || forums.isEmpty()) {
            return;
        }

        this.forums = forums;
        visibleForums.clear();
        // 只显示已订阅或不可移除的版块
        for (int i = 0; i < forums.size(); i++) {
            if (forums.get(i).subscribed || !forums.get(i).removable) {
                visibleForums.add(forums.get(i));
            }
        }

        // If no board qualifies, the defaults replace the full list and the visible list is left
        // empty; only the other branch rebuilds the pager.
        if (visibleForums.isEmpty()) {
            this.forums = ForumItem.getDefaultForums();
            visibleForums.clear();
        } else {
            // Sorting uses ForumItem's natural order, then reorderPlates moves the fixed boards
            // ahead while keeping that order inside each group.
            Collections.sort(this.forums);
            Collections.sort(visibleForums);
            this.forums = reorderPlates(this.forums);
            visibleForums = reorderPlates(visibleForums);
            refreshPagerAdapter(getStartPosition(getArguments()));
        }
    }

    // 可移除的版块排在最后
    public static ArrayList<ForumItem> reorderPlates(ArrayList<ForumItem> forums) {
        // The split is stable and done in place: the input list is cleared and refilled, and the
        // same object is returned. Example: [A removable, B fixed, C removable] becomes [B, A, C].
        ArrayList<ForumItem> normalPlates = new ArrayList<ForumItem>();
        ArrayList<ForumItem> existedPlates = new ArrayList<ForumItem>();
        for (ForumItem forum : forums) {
            if (forum.removable) {
                normalPlates.add(forum);
            } else {
                existedPlates.add(forum);
            }
        }
        forums.clear();
        forums.addAll(existedPlates);
        forums.addAll(normalPlates);

        return forums;
    }

    private int getStartPosition(Bundle args) {
        // A plate id in the arguments takes priority over a raw position, and any result outside
        // visibleForums becomes 0. Example: plate id 7 that matches no visible board gives -1,
        // which becomes 0; with no arguments the result is 0.
        int startPosition = 0;
        if (args != null) {
            int startPlateId = args.getInt("extra-key-plate-id", -1);
            if (startPlateId < 0) {
                startPosition = args.getInt("extra-key-position", 0);
            } else {
                startPosition = indexOfPlate(startPlateId);
            }

            if (startPosition < 0 || startPosition >= visibleForums.size()) {
                startPosition = 0;
            }
        }

        return startPosition;
    }

    private int indexOfPlate(int plateId) {
        // Board ids are stored as strings, so the int is compared by its decimal text.
        String plateIdStr = String.valueOf(plateId);
        for (int i = 0; i < visibleForums.size(); i++) {
            ForumItem item = visibleForums.get(i);
            if (item != null && plateIdStr.equals(item.id)) {
                return i;
            }
        }

        return -1;
    }

    private void loadData() {
        // When offline the no-data panel is shown, which also installs the default boards if none
        // are loaded.
        if (!ToastUtil2.isNetworkAvailable(getActivity())) {
            ToastUtil2.showToast(getActivity(), getString(R.string.bbs_NetUnavailable));
            showNoData(true);
        } else {
            showNoData(false);
            // 取版块列表
            if (IntentFactory.isLoggedIn()) {
                // Both branches fetch the board list in the same way; only logged-in users also
                // get member info.
                ApiClient3.getInstance(getActivity()).loadForums(new Response.Listener<ForumListResponse>() {
                    @Override
                    public void onResponse(ForumListResponse response) {
                        setForums(response.getForums());
                        dismissLoadingDialog();
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handleError(getActivity(), error);
                        dismissLoadingDialog();
                        showNoData(true);
                    }
                });

                // 如果登录取MemberInfo
                ApiClient3.getInstance(getActivity()).loadMemberInfo(new Response.Listener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {
                        // Only the member object is kept, serialized as JSON text under the
                        // more_data preference key.
                        JSONObject memObject = response.getJson().optJSONObject("member");
                        if (memObject != null) {
                            PrefsStore.getInstance().put("more_data", memObject.toString());
                        }
                    }
                }, null);
            } else {
                ApiClient3.getInstance(getActivity()).loadForums(new Response.Listener<ForumListResponse>() {
                    @Override
                    public void onResponse(ForumListResponse response) {
                        setForums(response.getForums());
                        dismissLoadingDialog();
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handleError(getActivity(), error);
                        dismissLoadingDialog();
                        showNoData(true);
                    }
                });
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Before the pager is set up there is nothing to reload, so all results are ignored.
        if (forumAdapter != null) {
            // The reload request code is checked first and reloads the current page whatever the
            // result code is.
            if (requestCode == ToastUtil2.reloadRequestCode) {
                forumAdapter.reload(pager.getCurrentItem());
            } else if (resultCode == Activity.RESULT_OK) {
                // Code 101 comes back from the post screen started in onClick; clearing
                // reloadPending keeps the following onResume from reloading a second time.
                if (requestCode == 101) {
                    setReloadPending(false);
                    forumAdapter.reload(pager.getCurrentItem());
                } else if (requestCode == 102) {
                    forumAdapter.reload(pager.getCurrentItem());
                }
            } else if (requestCode == ToastUtil2.moreRequestCode && resultCode == 12) {
                setRefreshPending(false);
                loadData();
            }
        }
    }

    /**
     * Switches between the no-data panel and the pager; showing the panel also fills in the
     * default boards when none are loaded.
     */
    private void showNoData(boolean show) {
        if (show) {
            findViewById(R.id.ll_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.bbs_fourm_pager).setVisibility(View.GONE);
            ensureForums();
        } else {
            findViewById(R.id.ll_no_data).setVisibility(View.GONE);
            findViewById(R.id.bbs_fourm_pager).setVisibility(View.VISIBLE);
        }
    }

    //跳转昵称设置界面
    public static void openChangeNameActivity(Context context) {
        // The test host is used when EnvUtil reports a test environment; the same host is also
        // placed in the url query parameter, together with the /m/ path and need_zinfo=1.
        String host = "https://www.bbs-host.example";
        if (EnvUtil.isTestEnv()) {
            host = "http://www.bbs-test-host.example";
        }
        String myNameParam = "url=" + host + "/m/";
        String url = host + "/user/editNickname.action?" + myNameParam;
        url += "&need_zinfo=1";
        Intent intent = new Intent(context, BBSChangeNameActivity.class);
        intent.putExtra("from_url", url);
        context.startActivity(intent);
    }

    public static void setReloadPending(boolean pending) {
        BBSMainFragment.reloadPending = pending;
    }

    public static void setRefreshPending(boolean pending) {
        BBSMainFragment.refreshPending = pending;
    }

    @Override
    public void onClick(View v) {
        // Back closes the board manager if it is open, and otherwise finishes the activity.
        if (v.getId() == R.id.llBack) {
            if (forumManager != null) {
                toggleForumManager();
            } else {
                finishActivity();
            }
        } else if (v.getId() == R.id.refreshNetData) {
            loadData();
        } else {
            // Every other button needs a login; setting loginRequested makes onResume rebuild the
            // tabs after the login screen returns.
            if (!IntentFactory.isLoggedIn()) {
                ToastUtil2.showToast(getActivity(), getString(R.string.bbs_DoLogin));
                UrlRouter3.route(getActivity(), "lanrovan://login", null);
                ErrorHandler2.loginRequested = true;
            } else {
                if (v.getId() == R.id.ivMenu0) {
                    // 发帖
                    if (ToastUtil2.isNetworkAvailable(getActivity())) {
                        Intent i = new Intent(getActivity(), BBSPostActivity.class);
                        i.putExtra("page_type", 6);
                        i.putExtra("plates_id", getCurrentPlateId());
                        // onActivityResult handles request code 101 by reloading the current page.
                        startActivityForResult(i, 101);
                    } else
                        ToastUtil2.showToast(getActivity(), getString(R.string.bbs_NetUnavailable));
                } else if (v.getId() == R.id.ivMenu1) {
                    // 更多
                    if (ToastUtil2.isNetworkAvailable(getActivity())) {
                        Intent i = new Intent(getActivity(), BBSMoreActivity.class);
                        startActivityForResult(i, ToastUtil2.moreRequestCode);
                    } else
                        ToastUtil2.showToast(getActivity(), getString(R.string.bbs_NetUnavailable));
                } else if (v.getId() == R.id.bbs_fourm_arrow_iv) {
                    // Taps are ignored while the manager is animating, so repeated taps cannot add
                    // or remove it twice.
                    if (forumManager == null || !forumManager.isAnimating()) {
                        toggleForumManager();
                    }
                }
            }
        }

    }

    public String getCurrentPlateId() {
        // Takes the last fid=<digits> value from the current board's URL query; for example, a
        // query of fid=12&page=2 gives 12. Any exception, such as a null query or an unparsable
        // URL, falls back to the board's own id. A query without fid, or a position past the list,
        // gives an empty string.
        int currentPos = pager.getCurrentItem();
        String plateId = "";
        try {
            URI uri = new URI(visibleForums.get(currentPos).url);
            String query = uri.getQuery();
            Pattern intId = Pattern.compile("fid=(\\d+)");
            Matcher matchInt = intId.matcher(query);
            while (matchInt.find()) {
                plateId = matchInt.group(1);
            }
        } catch (Exception e) {
            if (visibleForums != null && visibleForums.size() > currentPos) {
                plateId = visibleForums.get(currentPos).id;
            }
        }


        return plateId;
    }

    private void toggleForumManager() {
        // The same custom animations apply whether the manager is being added or removed.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.page_down, R.anim.page_up);
        final ImageView imageView = (ImageView) findViewById(R.id.bbs_fourm_arrow_iv);
        final View tabView = findViewById(R.id.bbs_forum_manager_tabs);
        if (forumManager != null) {
            // 关闭ForumManager
            transaction.remove(forumManager);
            transaction.commit();

            // 回收ForumManager
            ArrayList<ForumItem> sorted = forumManager.getSortedForums();
            forumManager.releaseLists();
            forumManager = null;

            // 重置版块排序数据
            if (forumAdapter != null && sorted != null) {
                forums = sorted;

                visibleForums.clear();
                // Unlike setForums, only subscribed boards count here, and the pager restarts at
                // the first tab.
                for (int i = 0; i < sorted.size(); i++) {
                    if (sorted.get(i).subscribed) {
                        visibleForums.add(sorted.get(i));
                    }
                }
                refreshPagerAdapter(0);

                //保存板块排序到服务器
                if (ToastUtil2.isNetworkAvailable(getActivity())) {
                    ApiClient3.getInstance(getActivity()).savePlateOrder(forumAdapter.getPlateOrder(),
                            new Response.Listener<BaseResponse>() {
                                @Override
                                public void onResponse(BaseResponse response) {
                                    ToastUtil2.showToast(getActivity(), getString(R.string.bbs_SendPlateSuccess));
                                }
                            }, new WacErrorListener() {

                                @Override
                                public void onErrorResponse(WacError error) {
                                    ErrorHandler2.handleError(
                                            getActivity(),
                                            error);
                                }
                            });
                }
            }

            // The arrow icon and the manager tab row change only after a 200 ms delay, using the
            // views captured when the toggle started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabView.setVisibility(View.INVISIBLE);
                    imageView.setImageResource(R.drawable.bbs_ico_forum_arrowdown);
                }
            }, 200);
        } else {
            // 显示ForumManager
            forumManager = new BBSForumManagerFragment();
            // The manager is given the full list, unsubscribed boards included, before it is
            // added.
            forumManager.splitForums(forums);
            transaction.add(R.id.bbs_fourm_manager_fl, forumManager);
            transaction.commit();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.bbs_ico_forum_arrowup);
                }
            }, 200);
        }
    }

    /**
     * Always reports the back press as handled: an open manager is closed first, otherwise the
     * activity finishes.
     */
    public boolean handleBack() {
        if (forumManager != null) {
            toggleForumManager();
        } else {
            finishActivity();
        }
        return true;
    }

    /**
     * Builds a fresh adapter instead of updating the old one, then rebuilds the tabs with the
     * given position selected; before initViewPager this does nothing.
     */
    private void refreshPagerAdapter(int position) {
        if (pager != null) {
            forumAdapter = new ForumPagerAdapter(getActivity(), getChildFragmentManager(), forums);
            pager.setAdapter(forumAdapter);
            forumAdapter.setForums(forums);
            tabStrip.populateTabs(position);
        }
    }

    @Override
    public void onResume() {
        // The login and plate-change flags force a tab rebuild at the start position from the
        // arguments, and are then reset.
        if (ErrorHandler2.loginRequested || ErrorHandler2.platesChanged) {
            refreshPagerAdapter(getStartPosition(getArguments()));
            ErrorHandler2.loginRequested = false;
            ErrorHandler2.platesChanged = false;
        }
        // Fetching the board list again takes priority over reloading the current page; both flags
        // are cleared either way, so each request is served at most once.
        if (refreshPending) {
            loadData();
        } else if (reloadPending) {
            forumAdapter.reload(pager.getCurrentItem());
        }
        setRefreshPending(false);
        setReloadPending(false);
        super.onResume();
    }
}
