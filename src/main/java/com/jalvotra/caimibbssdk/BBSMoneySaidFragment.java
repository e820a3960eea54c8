/*
 * Shows a paged list of posts in a RecyclerView and keeps it filled from ApiClient3. Page 1 is
 * requested when the view is created and from refresh(), and it replaces the list. Each later page
 * is requested when scrolling stops at the last row, and it is appended. The page_type argument
 * chooses the request: 5 calls fetchTopicPage with paging values only, and any other value calls
 * fetchPostPage with code, mc and an optional type. The request paths share the items list,
 * pageNumber, firstPageRequestTime and the progress bar, whose visibility stops a second next-page
 * load from starting while one is running. Scroll events are also passed to a ScrollCallback
 * looked up on the target fragment, the parent fragments or the activity.
 */
package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.ErrorHandler2;
import unnamed.IntentFactory;
import unnamed.ItemActionListener;
import unnamed.PageResponse;
import unnamed.Post;
import unnamed.PostAdapter;
import unnamed.RecyclerScrollListener;
import unnamed.RequestParams;
import unnamed.ScrollCallback;
import unnamed.ToastUtil2;
import unnamed.ApiClient3;
import unnamed.UrlRouter3;

public class BBSMoneySaidFragment extends Fragment {
    protected RecyclerView recyclerView;
    protected LayoutManager layoutManager;
    protected PostAdapter adapter;
    /**
     * Built on the first onCreateView call that has a container and reused after that, so the
     * items, adapter and listeners stay the same when the view is recreated.
     */
    View rootView = null;
    /**
     * Set back to 2 wherever page 1 is requested (onCreateView and refresh()), because page 1
     * always comes from loadPage(1). Scroll-triggered loads then ask for 2, 3, and so on.
     */
    int pageNumber = 2;
    /**
     * Overwritten by every response and sent back as a parameter with each page request after the
     * first; empty until a response has set it.
     */
    String firstPageRequestTime="";
    /**
     * Given to the PostAdapter. A page-1 response clears this list and a later page extends it,
     * and both then call notifyDataChanged.
     */
    protected ArrayList<Post> items;
    private RequestQueue requestQueue;
    /**
     * Set on every scroll event and read by the idle check, which compares it to the adapter's
     * count; -1 until the first scroll.
     */
    int lastVisiblePosition=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue per fragment, passed to the PostAdapter.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The page-1 request is sent on every call, before the container check, so it also goes
        // out when null is returned and each time the view is recreated.
        pageNumber = 2;
        loadPage(1);
        if (container == null) {
            return null;
        }

        if (rootView == null) {
            // 初始化布局

            rootView = inflater.inflate(R.layout.bbs_recycle_view, null);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

            // Hidden at the start; only the topic path's empty page 1 shows it, through
            // showEmptyState.
            rootView.findViewById(R.id.rlNoData).setVisibility(View.GONE);

            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);


            items = new ArrayList<Post>();
            adapter = new PostAdapter(getActivity(), this.items, requestQueue);
            // The url from the adapter goes to performItemAction with false and no success
            // listener. Only a failure is handled: the list is reloaded from page 1, then the
            // error is reported.
            adapter.setItemActionListener(new ItemActionListener() {
                @Override
                public void onItemAction(String url, boolean bUpactite) {
                    ApiClient3.getInstance(getActivity()).performItemAction(url, false, null, new WacErrorListener() {
                        @Override
                        public void onErrorResponse(WacError error) {
                            refresh();
                            ErrorHandler2.handle(getActivity(), error);
                        }
                    });
                }
            });

            recyclerView.setAdapter(adapter);

            recyclerView.setOnScrollListener(new RecyclerScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int  dx, int dy) {
                    super.onScrolled(view, dx, dy);

                    // Looked up again on each event, so a change of target fragment, parent or
                    // activity takes effect.
                    ScrollCallback scrollCallback = getCallback();


                    // The cast holds because onCreateView always sets a LinearLayoutManager.
                    LinearLayoutManager llm = (LinearLayoutManager)layoutManager;
                    // This is the last row that is at least partly visible. Example: with 20 rows
                    // and index 19 on screen, 19 + 1 == 20, so the next idle state starts a load.
                    lastVisiblePosition =  llm.findLastVisibleItemPosition();
                    if (scrollCallback != null) {
                        scrollCallback.onScrolled(view, dx, dy);
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView view,int newState) {
                    super.onScrollStateChanged(view, newState);
                    // Loads the next page only when scrolling has stopped, lastVisiblePosition + 1
                    // equals the adapter's item count, and the progress bar is hidden. pageNumber
                    // goes up as soon as the request is issued, and back if that page fails.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE &&lastVisiblePosition+1== adapter.getItemCount()&&
                            rootView.findViewById(R.id.progressBar).getVisibility()== View.GONE)
                    {
                        // Shown before the request so that further idle events at the end fail the
                        // GONE check until the later-page response or error hides the bar again.
                        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        loadPage(pageNumber);
                        // Volley calls back on the main thread after this line has run, so the
                        // error handlers' test pageNumber == pageno + 1 sees the new value.
                        // Example: loading page 3 leaves pageNumber at 4, and a failure sets it
                        // back to 3.
                        pageNumber++;
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * pageno 1 replaces the list and any larger number appends to it. A missing page_type reads as
     * 0 from the Bundle, which takes the fetchPostPage path.
     */
    private void loadPage(final int pageno) {
        int pageType = getArguments().getInt("page_type");

        if (pageType == 5) {

            if (pageno == 1) {
                RequestParams reqParams = new RequestParams();
                // Page 1 sends only pullPage, with no firstPageRequestTime.
                reqParams.put("pullPage", "1");
                ApiClient3.getInstance(getActivity()).fetchTopicPage(reqParams, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyPage((PageResponse) response);
                    }

                    // Page-1 topic result: the list is cleared first. An empty page then switches
                    // to the empty-state panel; otherwise the list is shown and filled. The
                    // progress bar is not touched, because scroll loads are the only ones that
                    // show it.
                    public void applyPage(PageResponse page) {
                        firstPageRequestTime = page.getFirstPageRequestTime();
                        items.clear();
                        if (page.getPosts().size()==0)
                        {
                            showEmptyState();
                        } else {
                            rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                            rootView.findViewById(R.id.rlNoData).setVisibility(View.GONE);
                            items.addAll(page.getPosts());
                            adapter.notifyDataChanged();
                        }

                    }
                }, new WacErrorListener() {

                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handle(getActivity(), error);
                    }
                });
            } else {
                RequestParams reqParams = new RequestParams();
                reqParams.put("pullPage", pageno + "");
                // Carries the value from the latest response, so page 3 sends the time that came
                // with page 2.
                reqParams.put("firstPageRequestTime", firstPageRequestTime);

                ApiClient3.getInstance(getActivity()).fetchTopicPage(reqParams, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyPage((PageResponse) response);
                    }

                    public void applyPage(PageResponse page) {
                        firstPageRequestTime = page.getFirstPageRequestTime();
                        // An empty later page keeps the current items and shows the bbs_IsLastOne
                        // toast while the fragment is still added. The adapter is notified either way.
                        if (page.getPosts().size()==0)
                        {
                            if (isAdded()) ToastUtil2.showToast(getActivity(),getResources().getString(R.string.bbs_IsLastOne));
                        } else {
                            rootView.findViewById(R.id.rlNoData).setVisibility(View.GONE);
                            items.addAll(page.getPosts());
                        }

                        adapter.notifyDataChanged();
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }
                }, new WacErrorListener() {

                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handle(getActivity(), error);
                        // The failed page is asked for again at the next stop at the end, unless a
                        // reload has started the pages over since.
                        if (pageNumber == pageno + 1) pageNumber = pageno;
                        adapter.notifyDataChanged();
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // code and mc are sent with every post request. type is sent unless page_type is -1,
            // so a missing page_type sends type "0".
            String code = getArguments().getString("code");
            String mc = getArguments().getString("mc");
            if (pageno == 1) {
                RequestParams reqParams = new RequestParams();
                reqParams.put("code", code);
                reqParams.put("mc", mc);
                if (pageType != -1) {
                    reqParams.put("type", pageType + "");
                }
                reqParams.put("pullPage", pageno + "");

                ApiClient3.getInstance(getActivity()).fetchPostPage(reqParams, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyPage((PageResponse) response);
                    }

                    // Unlike the topic path, an empty page 1 shows no empty-state panel; the list
                    // is simply empty.
                    public void applyPage(PageResponse page) {
                        firstPageRequestTime = page.getFirstPageRequestTime();
                        items.clear();
                        items.addAll(page.getPosts());
                        rootView.findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
                        adapter.notifyDataChanged();
                    }

                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handle(getActivity(), error);
                    }
                });
            } else {
                RequestParams reqParams = new RequestParams();
                reqParams.put("code", code);
                reqParams.put("mc", mc);
                if (pageType != -1) {
                    reqParams.put("type", pageType + "");
                }
                reqParams.put("pullPage", pageno + "");
                reqParams.put("firstPageRequestTime", firstPageRequestTime);
                ApiClient3.getInstance(getActivity()).fetchPostPage(reqParams, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyPage((PageResponse) response);
                    }

                    // Later post page: works like the topic version, appending non-empty pages and
                    // showing the last-page toast for an empty one.
                    public void applyPage(PageResponse page) {
                        firstPageRequestTime = page.getFirstPageRequestTime();
                        if (page.getPosts().size()!=0)
                        {
                            items.addAll(page.getPosts());
                        }else {
                            if (isAdded()) ToastUtil2.showToast(getActivity(),getResources().getString(R.string.bbs_IsLastOne));
                        }

                        adapter.notifyDataChanged();
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        ErrorHandler2.handle(getActivity(), error);
                        // Same rollback as the topic path: page N is asked for again only if
                        // pageNumber still reads N + 1.
                        if (pageNumber == pageno + 1) pageNumber = pageno;
                        adapter.notifyDataChanged();
                        rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * pageNumber is reset before the request so that the next scroll load asks for page 2 again.
     * The item-action error handler also calls this.
     */
    public void refresh() {
        pageNumber = 2;
        loadPage(1);
    }

    /**
     * Chooses the panel by IntentFactory.isLoggedIn(). When logged in, it shows the no-data text
     * and hides the button. Otherwise it shows the login prompt and a button that routes to the
     * login URL and sets ErrorHandler2.loginRequested.
     */
    final void showEmptyState() {
        rootView.findViewById(R.id.recyclerView).setVisibility(View.GONE);
        if (IntentFactory.isLoggedIn()) {
            rootView.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvText)).setText(R.string.bbs_WeiboNoData);
            final Button btLogin = (Button) rootView.findViewById(R.id.btLogin);
            btLogin.setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.rlNoData).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.tvText)).setText(R.string.bbs_NeedLoginToSeeWeibo);
            final Button btLogin = (Button) rootView.findViewById(R.id.btLogin);
            btLogin.setVisibility(View.VISIBLE);
            btLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter3.route(getActivity(), "lanrovan://login", null);
                    ErrorHandler2.loginRequested = true;
                }
            });
        }
    }

    /**
     * Search order: the target fragment, then the nearest parent fragment that implements
     * ScrollCallback, then the activity. With none of these, null is returned and onScrolled
     * forwards nothing.
     */
    protected ScrollCallback getCallback() {
        Fragment target = getTargetFragment();
        if (target != null && target instanceof ScrollCallback) {
            return (ScrollCallback) target;
        }

        ScrollCallback callback = findCallback(getParentFragment());
        if (callback != null) {
            return callback;
        }

        FragmentActivity context = getActivity();
        if (context != null && context instanceof ScrollCallback) {
            return (ScrollCallback) context;
        }

        return null;
    }

    /**
     * Walks up the parent chain recursively and stops at the first fragment that implements
     * ScrollCallback, or at the top, where getParentFragment gives null.
     */
    private ScrollCallback findCallback(Fragment fragment) {
        if (fragment == null) {
            return null;
        } else if (fragment instanceof ScrollCallback) {
            return (ScrollCallback) fragment;
        } else {
            return findCallback(fragment.getParentFragment());
        }
    }
}
