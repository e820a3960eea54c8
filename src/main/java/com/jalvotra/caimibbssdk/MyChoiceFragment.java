/*
 * Shows topic choices as a sectioned list. One fetchChoices reply is split by hot and follow state
 * into four lists, which are laid out into the parallel arrays titles, tags, descriptions and
 * positionTypes that ChoiceAdapter reads. The position argument 0 builds sections from the two hot
 * lists, with bracketed tags; any other position uses the other two lists and passes null tags. In
 * onCreate the arrays are built from empty lists and the request is sent. onCreateView hands those
 * arrays to an adapter and shows the loading dialog, and the reply rebuilds the arrays and
 * installs a new adapter.
 */
package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.jalvotra.caimibbssdk.base.BBSBaseFragment;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.ApiClient3;
import unnamed.ChoiceAdapter;
import unnamed.ErrorHandler2;
import unnamed.RequestParams;
import unnamed.Topic;
import unnamed.TopicListResponse;

public class MyChoiceFragment extends BBSBaseFragment {
    protected RecyclerView recyclerView;

    protected LayoutManager layoutManager;
    protected String[] titles;
    protected String[] tags;
    protected String[] descriptions;
    /**
     * Row kind for each index: 0 for the first header, 1 for the second header and 2 for a topic
     * row. A row that no branch sets keeps 0 and a null title.
     */
    protected int[] positionTypes;
    protected ChoiceAdapter adapter;
    /**
     * Inflated again on each onCreateView call, never reused.
     */
    private View rootView3 = null;

    /**
     * Read from the arguments in onCreate; 0 selects buildHotSections, and any other value selects
     * buildSections.
     */
    int position;
    RequestQueue requestQueue;
    /**
     * Holds the topics from the latest reply, cleared before each refill.
     */
    ArrayList<Topic> allTopics=new ArrayList<Topic>();
    private ArrayList<Topic> hotTopics=new ArrayList<Topic>();
    private ArrayList<Topic> hotFollowedTopics=new ArrayList<Topic>();
    private ArrayList<Topic> topics=new ArrayList<Topic>();
    private ArrayList<Topic> followedTopics=new ArrayList<Topic>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared with every ChoiceAdapter made here and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getActivity());
        position = getArguments().getInt("position");
        if (position==0)
        {
            // With every list still empty this yields one row: length 0 + 1, and since
            // hotFollowedTopics is empty nothing fills it, so its title is null and its type 0.
            buildHotSections();
        }else {
            buildSections();
        }
        loadChoices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
    /**
     * With h hot and f followed-hot topics, h > 0 gives h + f + 2 rows. Example h = 2, f = 1: row
     * 0 is the AtLastest header, rows 1 and 2 are hot topics, row 3 is the MyAttention header
     * (type 1), and row 4 is hotFollowedTopics index 4 - 2 - 2 = 0. When f = 0, row h + 1 stays
     * unset. With h = 0 there are f + 1 rows, led by a MyAttention header of type 0.
     */
    final void buildHotSections() {

        if (hotTopics.size()!=0)
        {
            positionTypes = new int[hotTopics.size()+hotFollowedTopics.size()+2];
            titles = new String[positionTypes.length];
            tags=new String[positionTypes.length];
            descriptions=new String[positionTypes.length];
        }else {
            positionTypes = new int[hotFollowedTopics.size()+1];
            titles = new String[positionTypes.length];
            descriptions=new String[positionTypes.length];
            tags=new String[positionTypes.length];
        }

        for (int i=0; i<positionTypes.length; i++) {
            if (hotTopics.size()!=0) {
                if (i==0) {
                    titles[i]=getResources().getString(R.string.bbs_AtLastest);
                    tags[0]="";
                    positionTypes[0] = 0;
                    descriptions[0]="";
                }
                else if (i<hotTopics.size()+1)
                {
                    if (hotTopics.size()!=0) {
                        titles[i]=(hotTopics.get(i-1).getName());
                        // Tags are wrapped in brackets, so a tag X shows as [X].
                        tags[i]="["+hotTopics.get(i-1).getTag()+"]";
                        descriptions[i]=hotTopics.get(i-1).getDescription();
                        positionTypes[i] = 2;
                    }
                }else if (i==hotTopics.size()+1)
                {

                    if (hotFollowedTopics.size()!=0) {
                        positionTypes[i]=1;
                        titles[i]=getResources().getString(R.string.bbs_MyAttention);
                        tags[i]="";
                        descriptions[i]="";
                    }
                }else if (i>hotTopics.size()+1)
                {
                    if (hotFollowedTopics.size()!=0) {
                        titles[i] =hotFollowedTopics.get(i-hotTopics.size()-2).getName();
                        tags[i]="["+hotFollowedTopics.get(i-hotTopics.size()-2).getTag()+"]";
                        positionTypes[i] = 2;
                        descriptions[i]=hotFollowedTopics.get(i-hotTopics.size()-2).getDescription();
                    }
                }
            } else {
                if (i==0)
                {
                    if (hotFollowedTopics.size()!=0) {
                        titles[i]=getResources().getString(R.string.bbs_MyAttention);
                        positionTypes[0] = 0;
                        tags[0]="";
                        descriptions[0]="";
                    }
                }else if (i<hotFollowedTopics.size()+1)
                {
                    if (hotFollowedTopics.size()!=0) {
                        titles[i]=(hotFollowedTopics.get(i-1).getName());
                        tags[i]="["+hotFollowedTopics.get(i-1).getTag()+"]";
                        descriptions[i]=hotFollowedTopics.get(i-1).getDescription();
                        positionTypes[i] = 2;
                    }
                }
            }
        }
    }
    /**
     * Same row layout as buildHotSections, built from topics and followedTopics. tags is null in
     * both branches, so the adapter receives no tags for these positions. Example: 3 topics and 0
     * followed give 5 rows, rows 0 to 3 filled and row 4 unset.
     */
    final void buildSections() {
        if (topics.size()!=0)
        {
            positionTypes = new int[topics.size()+followedTopics.size()+2];
            titles = new String[positionTypes.length];
            descriptions=new String[positionTypes.length];
            tags=null;
        }else {
            positionTypes = new int[followedTopics.size()+1];
            titles = new String[positionTypes.length];
            descriptions=new String[positionTypes.length];
            tags=null;
        }

        for (int i=0; i<positionTypes.length; i++) {
            if (topics.size()!=0) {
                if (i==0) {
                    titles[i] = getResources().getString(R.string.bbs_AtLastest);
                    positionTypes[0] = 0;
                    descriptions[i]="";
                }
                else if (i<topics.size()+1)
                {
                    if (topics.size()!=0) {
                        titles[i] = (topics.get(i-1).getName());
                        descriptions[i]=topics.get(i-1).getDescription();
                        positionTypes[i] = 2;
                    }
                }else if (i==topics.size()+1)
                {

                    if (followedTopics.size()!=0) {
                        positionTypes[i]=1;
                        titles[i] = getResources().getString(R.string.bbs_MyAttention);
                        descriptions[i]="";
                    }
                }else if (i>topics.size()+1)
                {
                    if (followedTopics.size()!=0) {
                        titles[i] = followedTopics.get(i-topics.size()-2).getName();
                        positionTypes[i] = 2;
                        descriptions[i]=followedTopics.get(i-topics.size()-2).getDescription();
                    }
                }
            } else {
                if (i==0)
                {
                    if (followedTopics.size()!=0) {
                        titles[i] = getResources().getString(R.string.bbs_MyAttention);
                        positionTypes[0] = 0;
                        descriptions[0]="";
                    }
                }else if (i<followedTopics.size()+1)
                {
                    if (followedTopics.size()!=0) {
                        titles[i] = (followedTopics.get(i-1).getName());
                        descriptions[i]=followedTopics.get(i-1).getDescription();
                        positionTypes[i] = 2;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 初始化布局

        rootView3 = inflater.inflate(R.layout.bbs_recycle_view, null);
        // Tags the view with its position argument.
        rootView3.setTag(getArguments().getInt("position"));
        recyclerView = (RecyclerView) rootView3.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Built from the placeholder arrays made in onCreate; loadChoices replaces this adapter
        // when the reply arrives.
        adapter = new ChoiceAdapter(getActivity(),titles,tags,positionTypes,descriptions, requestQueue);
        recyclerView.setAdapter(adapter);

        rootView3.findViewById(R.id.rlNoData).setVisibility(View.GONE);
        // Kept open until loadChoices gets a reply or an error.
        showLoadingDialog(getActivity());

        return rootView3;
    }

    private void loadChoices() {
        RequestParams reqParams = new RequestParams();
        // Only parameter sent, always the value 1.
        reqParams.putInt("uid",1);
        ApiClient3.getInstance(getActivity()).
                fetchChoices(reqParams, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        applyChoices((TopicListResponse) response);
                    }

                    public void applyChoices(TopicListResponse response) {
                        // The loading dialog opened in onCreateView is dismissed on both success
                        // and failure. A reply that comes after the fragment has left its activity
                        // is dropped, as the sections need its resources.
                        dismissLoadingDialog();
                        if (!isAdded()) {
                            return;
                        }
                        allTopics.clear();
                        allTopics.addAll(response.getTopics());
                        // The build methods assign new arrays to the fields, so a new layout
                        // manager and adapter are made with them rather than reusing the ones from
                        // onCreateView.
                        classify(allTopics);
                        if (position==0)
                        {
                            buildHotSections();
                        }else {
                            buildSections();
                        }
                        layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        adapter = new ChoiceAdapter(getActivity(),titles,tags,positionTypes,descriptions,requestQueue);
                        recyclerView.setAdapter(adapter);
                    }

                }, new WacErrorListener() {

                    @Override
                    public void onErrorResponse(WacError error) {
                        dismissLoadingDialog();
                        ErrorHandler2.handle(getActivity(), error);
                    }
                });
    }
    /**
     * Buckets each topic by getHotState() == 2 and getFollowState() == 2. Hot and followed go to
     * hotFollowedTopics, hot only to hotTopics, followed only to followedTopics, and all others to
     * the field topics. That field needs this. because the parameter has the same name. Example:
     * hot 2 and follow 1 lands in hotTopics.
     */
    private void classify(ArrayList<Topic> topics) {
        hotTopics.clear();
        hotFollowedTopics.clear();
        for (Topic topic:topics) {
            if (topic.getHotState()==2) {
                if (topic.getFollowState()==2) {
                    hotFollowedTopics.add(topic);
                }else {
                    hotTopics.add(topic);
                }
            }else {
                if (topic.getFollowState()==2) {
                    followedTopics.add(topic);
                }else {
                    this.topics.add(topic);
                }
            }
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.bbs_at_mychoice;
    }
}
