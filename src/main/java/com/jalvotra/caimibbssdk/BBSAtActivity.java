/*
 * Lets the user pick a topic or user to mention. It shows either a list of earlier choices fetched
 * from the server or the results of a user search. onCreate builds the views and a two-tab pager,
 * then loadChoiceList fetches the choices into choiceList, works out tabType from the entry types,
 * and passes it to showState. showState decides which of the pager, the single list and the search
 * list is visible. Typing in the search box switches to the search-only state, and clearing it
 * restores the state held in tabType. A search action sends the text to searchUsers, whose results
 * fill searchResults and the search list. choiceList is handed to the pager adapter at creation
 * and is later cleared and refilled in place, not reassigned.
 */
package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.jalvotra.caimibbssdk.base.BBSBaseActivity;
import com.jalvotra.caimibbssdk.widget.BBSTabPageIndicator;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.net.URLEncoder;
import java.util.ArrayList;

import unnamed.AtUser;
import unnamed.ApiClient3;
import unnamed.ChoiceAdapter;
import unnamed.ErrorHandler2;
import unnamed.RecyclerScrollListener;
import unnamed.RequestParams;
import unnamed.SearchAdapter;
import unnamed.SearchResponse;
import unnamed.TabPagerAdapter;
import unnamed.Topic;
import unnamed.TopicListResponse;
import unnamed.ToastUtil2;

public class BBSAtActivity extends BBSBaseActivity {
    public static String atNameKey = "bbs_at_name";

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    TextView searchButton;
    EditText searchEdit;
    ImageView cleanButton;
    private RecyclerView atUserRecyclerView;
    private RecyclerView searchRecyclerView;

    private MyChoiceFragment myChoiceFragment;
    private MyChoiceFragment userChoiceFragment;


    /**
     * Tab fragments keyed by pager position: 0 holds myChoiceFragment and 1 holds
     * userChoiceFragment, in the same order as tabTitles.
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();
    private String[] tabTitles = new String[2];
    /**
     * Filled by loadChoiceList and read by both filter methods when a single list is built.
     */
    ArrayList<Topic> choiceList = new ArrayList<>();
    /**
     * Replaced as a whole on each non-empty search response; an empty response leaves the previous
     * results in place.
     */
    ArrayList<AtUser> searchResults = new ArrayList<>();

    private SearchAdapter searchAdapter;
    private ChoiceAdapter atUserAdapter;

    /**
     * Stays -1 until choices load, then loadChoiceList sets it to -1, 1, 3 or 4; the text watcher
     * passes it back to showState when the search box is emptied.
     */
    int tabType = -1;
    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_at_choice);
        // One Volley queue for this activity, handed to the search and choice adapters and stopped
        // in onDestroy.
        requestQueue = Volley.newRequestQueue(this);
        initViews();
        // This block runs on every creation, including restores, so the pager always has an
        // adapter.
        if (pagerAdapter == null) {
            myChoiceFragment = new MyChoiceFragment();
            userChoiceFragment = new MyChoiceFragment();
            fragments.put(0, myChoiceFragment);
            fragments.put(1, userChoiceFragment);
            tabTitles[0] = getResources().getString(R.string.bbs_myChoice);
            tabTitles[1] = getResources().getString(R.string.bbs_user);
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles, choiceList);
            viewPager.setAdapter(pagerAdapter);
        }
        BBSTabPageIndicator indicator = (BBSTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Until this fetch returns, the views stay as the layout left them; a failed fetch only
        // reports the error and never calls showState.
        loadChoiceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // once the activity is gone.
        requestQueue.stop();
    }

    private void initViews() {
        initTitleBar();
        // Must run before anything calls showState, because the keyboard thread there uses
        // searchEdit.
        initSearchViews();
        viewPager = (ViewPager) findViewById(R.id.vPager);
        atUserRecyclerView = (RecyclerView) findViewById(R.id.atUserRecyclerView);
        searchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager can be
        // attached to only one RecyclerView.
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        searchRecyclerView.setLayoutManager(layoutManger);
        LinearLayoutManager layoutManger2 = new LinearLayoutManager(this);
        atUserRecyclerView.setLayoutManager(layoutManger2);
    }


    private void searchUsers(String username) {
        // Keeps the raw text if encoding throws; UTF-8 is supported on every Java platform, so the
        // encoded form is the one normally sent, e.g. "a b" becomes "a+b".
        String encodeUserName = username;
        try {
            encodeUserName = URLEncoder.encode(username, "UTF-8");
        } catch (Exception e) {
        }

        RequestParams params = new RequestParams();
        params.put("keyword", encodeUserName);
        // Both callbacks call dismissLoadingDialog, pairing with the checkNetworkAndShowDialog
        // call that each caller makes just before searchUsers.
        ApiClient3.getInstance(BBSAtActivity.this).searchUsers(params, new Response.Listener<SearchResponse>() {
            @Override
            public void onResponse(SearchResponse response) {
                dismissLoadingDialog();
                // An empty result keeps the old results and view and only shows a toast.
                if (response.getUsers().size() == 0) {
                    ToastUtil2.showLongToast(BBSAtActivity.this, getResources().getString(R.string.bbs_SearchNoResult));
                } else {
                    searchResults.clear();
                    searchResults.addAll(response.getUsers());
                    showSearchResults();
                }
            }

        }, new WacErrorListener() {

            @Override
            public void onErrorResponse(WacError error) {
                dismissLoadingDialog();
                ErrorHandler2.handleError(BBSAtActivity.this, error);
            }
        });
    }

    private void loadChoiceList() {
        RequestParams params = new RequestParams();
        ApiClient3.getInstance(BBSAtActivity.this).fetchChoices(params, new Response.Listener<TopicListResponse>() {
            @Override
            public void onResponse(final TopicListResponse response) {
                // Cleared and refilled in place, so the list object passed to the pager adapter in
                // onCreate now holds the new entries.
                choiceList.clear();
                choiceList.addAll(response.getTopics());
                if (choiceList.size() != 0){
                    tabType = -1;
                    // Precedence: any entry with getType() == 2 gives 4. Then any entry with
                    // getType() == 1 gives 1 if no 2 was seen, or 3 if both kinds are present. For example, type
                    // values [1,2] give 3, [2] gives 4, [1] gives 1, and [5] gives -1.
                    for (int i = 0; i < choiceList.size(); i++) {
                        if (choiceList.get(i).getType() == 2){
                            tabType = 4;
                            break;
                        }
                    }
                    for (int i = 0; i < choiceList.size(); i++) {
                        if (choiceList.get(i).getType() == 1){
                            if (tabType == -1){
                                tabType = 1;
                                break;
                            }else {
                                tabType = 3;
                                break;
                            }
                        }
                    }
                }else {
                    tabType = -1;
                }
                // An empty response reaches here with tabType -1, so only the search box stays
                // visible.
                showState(tabType);
            }
        },new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                ErrorHandler2.handleError(BBSAtActivity.this, error);
            }
        });
    }

    public void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tvTitle);
        title.setText(getResources().getString(R.string.bbs_Choose));
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.ivMenu0).setVisibility(View.GONE);
        findViewById(R.id.ivMenu1).setVisibility(View.GONE);
        findViewById(R.id.tvMenu0).setVisibility(View.GONE);
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This listener replaces the one set just above, so pressing back hides the keyboard
        // before leaving.
        findViewById(R.id.llBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        });
    }

    // -1: search box only, 1 and 4: a single list, 2: search results, 3: tabbed pager
    private void showState(final int state) {
        // Hides the pager, its indicator and both lists, leaving the search box as the only active
        // control.
        if (state == -1) {
            findViewById(R.id.indicator).setVisibility(View.GONE);
            findViewById(R.id.vPager).setVisibility(View.GONE);
            findViewById(R.id.atUserRecyclerView).setVisibility(View.GONE);
            findViewById(R.id.searchRecyclerView).setVisibility(View.GONE);
        } else if (state == 1) {
            showUserTab();
        } else if (state == 2) {
            showSearchResults();
        } else if (state == 3) {
            showPagerTab();
        } else if (state == 4) {
            showMyChoiceTab();
        }
        // After every state change a background thread waits, then adjusts the keyboard. For -1 it
        // focuses the search box and shows the keyboard (on the main thread) after 300 ms. Every
        // other state hides it after 400 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (state == -1) {
                        Thread.sleep(300);
                        runOnUiThread(() -> {
                            searchEdit.requestFocus();
                            showKeyboard();
                        });
                    } else {
                        Thread.sleep(400);
                        hideKeyboard();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Reached from showState with state 2 and straight after a non-empty search. It builds a fresh
     * SearchAdapter over searchResults on every call, so the list always reflects the latest
     * response.
     */
    final void showSearchResults() {
        findViewById(R.id.indicator).setVisibility(View.GONE);
        findViewById(R.id.vPager).setVisibility(View.GONE);
        findViewById(R.id.atUserRecyclerView).setVisibility(View.GONE);
        findViewById(R.id.rlMyTab).setVisibility(View.GONE);
        searchAdapter = new SearchAdapter(BBSAtActivity.this, searchResults, requestQueue);
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.setVisibility(View.VISIBLE);
        searchRecyclerView.setOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onListScrolled(recyclerView, dx, dy);
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                 if (recyclerView.getChildAt(0).getTop() >= 0) {
                 }
                }
            }
        });
    }

    /**
     * Shows choiceList entries whose getType() is 1, split by getFollowState() == 1 and
     * getFollowState() == 2 into the adapter's two lists.
     */
    private void showUserTab() {
        findViewById(R.id.indicator).setVisibility(View.GONE);
        findViewById(R.id.vPager).setVisibility(View.GONE);
        findViewById(R.id.searchRecyclerView).setVisibility(View.GONE);
        TextView myTab = (TextView) findViewById(R.id.tvMyTab);
        myTab.setText(getString(R.string.bbs_user));
        findViewById(R.id.rlMyTab).setVisibility(View.GONE);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        atUserRecyclerView.setLayoutManager(layoutManger);
        // The first list holds type-1 entries with follow state 1, the second those with follow
        // state 2; entries with any other follow state are dropped, e.g. follow states [1,2,1,3]
        // give lists of 2 and 1 entries.
        atUserAdapter = new ChoiceAdapter(BBSAtActivity.this,filterByFlagOne(choiceList, 1), filterByFlagTwo(choiceList,1),requestQueue);
        atUserRecyclerView.setAdapter(atUserAdapter);
        atUserRecyclerView.setVisibility(View.VISIBLE);
    }
    /**
     * Same as showUserTab, but for entries whose getType() is 2.
     */
    private void showMyChoiceTab() {
        findViewById(R.id.indicator).setVisibility(View.GONE);
        findViewById(R.id.vPager).setVisibility(View.GONE);
        findViewById(R.id.searchRecyclerView).setVisibility(View.GONE);
        TextView myTab = (TextView) findViewById(R.id.tvMyTab);
        myTab.setText(getString(R.string.bbs_myChoice));
        findViewById(R.id.rlMyTab).setVisibility(View.GONE);
        LinearLayoutManager layoutManger = new LinearLayoutManager(this);
        atUserRecyclerView.setLayoutManager(layoutManger);
        atUserAdapter = new ChoiceAdapter(BBSAtActivity.this,filterByFlagOne(choiceList, 2), filterByFlagTwo(choiceList,2),requestQueue);
        atUserRecyclerView.setAdapter(atUserAdapter);
        atUserRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only changes visibility; the pager keeps the adapter and fragments set in onCreate and is
     * not refreshed here.
     */
    private void showPagerTab() {
        findViewById(R.id.atUserRecyclerView).setVisibility(View.GONE);
        findViewById(R.id.searchRecyclerView).setVisibility(View.GONE);
        findViewById(R.id.rlMyTab).setVisibility(View.GONE);
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        findViewById(R.id.vPager).setVisibility(View.VISIBLE);

    }

    /**
     * Keeps topics whose getType() equals type and whose getFollowState() is 2, preserving the
     * order of allData. An empty input gives an empty list.
     */
    private ArrayList<Topic> filterByFlagTwo(ArrayList<Topic> allData, int type) {
        ArrayList<Topic> filterTopicList = new ArrayList<Topic>();
        for (Topic topic : allData) {
            if (topic.getType() == type && topic.getFollowState() == 2) {
                filterTopicList.add(topic);
            }
        }
        return filterTopicList;
    }

    /**
     * Keeps topics whose getType() equals type and whose getFollowState() is 1, preserving the
     * order of allData.
     */
    private ArrayList<Topic> filterByFlagOne(ArrayList<Topic> allData, int type) {
        ArrayList<Topic> filterTopicList = new ArrayList<Topic>();
        for (Topic topic : allData) {
            if (topic.getType() == type && topic.getFollowState() == 1) {
                filterTopicList.add(topic);
            }
        }
        return filterTopicList;
    }


    private void initSearchViews() {
        searchEdit = (EditText) findViewById(R.id.etSearchContent);
        searchButton = (TextView) findViewById(R.id.btn_search);
        cleanButton = (ImageView) findViewById(R.id.btnCleanEdit);
        cleanButton.setVisibility(View.GONE);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which hides both buttons and restores
                // the state held in tabType.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text is ignored here. The search button has no such check, but
                // onTextChanged hides it whenever the text becomes empty.
                if (!TextUtils.isEmpty(searchEdit.getText())) {
                    checkNetworkAndShowDialog(BBSAtActivity.this);
                    searchUsers(searchEdit.getText().toString());
                }
                // Returns true for every editor action, so the action is consumed whether or not a
                // search ran.
                return true;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetworkAndShowDialog(BBSAtActivity.this);
                searchUsers(searchEdit.getText().toString());
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change calls showState, so each keystroke also starts another
                // keyboard-handling thread.
                if (TextUtils.isEmpty(s)) {
                    searchButton.setVisibility(View.GONE);
                    cleanButton.setVisibility(View.GONE);
                    showState(tabType);
                } else {
                    searchButton.setVisibility(View.VISIBLE);
                    cleanButton.setVisibility(View.VISIBLE);
                    showState(-1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
