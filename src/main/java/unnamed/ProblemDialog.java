/*
 * Shows a help center as an expandable list in which each group is a question title and its
 * children are HTML answer paragraphs, read from string-array resources chosen by the isNbk flag.
 * loadProblems fills the title array and the per-group answer list that the adapter reads
 * directly, so it must run before the adapter is set. Expanding one group collapses every other,
 * and tapping an answer can open the local password or feedback screen based on keywords in its
 * text. A footer row and a separate text view also open feedback, and both are hidden when the
 * router cannot handle the feedback route.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdkebanklogin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明: 银行绑卡问题中心
 */
public class ProblemDialog extends WhiteBaseDialog implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    private ExpandableListView problemList;
    /**
     * One title per group; its length is the group count and the number of answer arrays loaded.
     */
    private String[] problemTitles;
    /**
     * Indexed in parallel with problemTitles, so entry i holds the children of group i.
     */
    private List<String[]> problemItems;
    private ProblemAdapter adapter;
    private ToastHelper helper;
    /**
     * Fixed at construction; selects which resource set loadProblems reads.
     */
    private final boolean isNbk;
    private Activity activity;

    public ProblemDialog(Context context, Activity activity, boolean isNbk) {
        super(context);
        helper = new ToastHelper(context);
        this.isNbk = isNbk;
        this.activity = activity;
        problemList = (ExpandableListView) findViewById(R.id.elvProblem);
        // Must come before the adapter is created, since the adapter has no data of its own and
        // reads these arrays.
        loadProblems();
        problemList.setOnChildClickListener(this);
        problemList.setOnGroupExpandListener(this);
        // The footer is added before setAdapter, because ListView on older platform versions
        // rejects footers added after an adapter is set.
        addFooterView(problemList);
        adapter = new ProblemAdapter();
        problemList.setAdapter(adapter);

        // Without a feedback route the text is removed from layout (GONE) and never gets a click
        // listener.
        boolean canResolve2 = UrlRouter3.canHandle("lanrovan://feedback");
        if (!canResolve2) {
            findViewById(R.id.tvProblemKf).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tvProblemKf).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first; only the feedback text adds behavior here.
        super.onClick(v);
        if (v.getId() == R.id.tvProblemKf) {
            LinkNavigator.openFeedback(activity);
        }
    }

    private void loadProblems() {
        problemItems = new ArrayList<String[]>();
        int index = 0;
        // Each title index i needs a matching answer array, so three titles require the arrays for
        // indices 0, 1 and 2.
        if (isNbk) {
            problemTitles = getContext().getResources().getStringArray(R.array.baa_problem_nbk);

            for (index = 0; index < problemTitles.length; index++) {
                // getIdentifier yields 0 for a missing name, and getStringArray(0) throws
                // Resources.NotFoundException, so a title without its answer array makes
                // construction fail.
                String[] item = getContext().getResources().getStringArray(getExplainArrayId(index));
                problemItems.add(item);
            }
        } else {
            problemTitles = getContext().getResources().getStringArray(R.array.baa_problem_broker);

            for (index = 0; index < problemTitles.length; index++) {
                String[] item = getContext().getResources().getStringArray(getBrokerArrayId(index));
                problemItems.add(item);
            }
        }
    }

    /**
     * Resolves the array by name at run time: index 2 becomes the array named baa_explain_2 in the
     * app's own package.
     */
    private int getExplainArrayId(long index) {
        String arrayId = "baa_explain_" + index;
        return getContext().getResources().getIdentifier(arrayId, "array", getContext().getPackageName());
    }

    /**
     * Same lookup for the broker set: index 0 becomes baa_explain_broker_0.
     */
    private int getBrokerArrayId(long index) {
        String arrayId = "baa_explain_broker_" + index;
        return getContext().getResources().getIdentifier(arrayId, "array", getContext().getPackageName());
    }

    /**
     * Builds a last row that reuses the group-header layout but acts as a feedback link instead of
     * expanding.
     */
    private void addFooterView(final ExpandableListView list) {
        if (null == list) {
            return;
        }
        View promptView = getLayoutInflater().inflate(R.layout.baa_lay_list_item_problem_group, null);
        TextView promptText = (TextView) promptView.findViewById(R.id.tvPromptContent);
        View lineBottonView = promptView.findViewById(R.id.vPromptLineBottom);
        // The bottom divider is shown only here; bindGroup never changes it on group rows.
        ViewUtil.show(lineBottonView);

        promptText.setText(R.string.baa_problem_dig_other);
        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkNavigator.openFeedback(activity);
            }
        });
        list.addFooterView(promptView);
        // The footer is added first and only hidden afterwards, so it stays in the list even when
        // feedback is unavailable.
        boolean canResolve2 = UrlRouter3.canHandle("lanrovan://feedback");
        if (!canResolve2) {
            ViewUtil.hide(promptView);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.baa_dig_problem;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        String[] strings = problemItems.get(groupPosition);
        String problem = strings[childPosition];
        if (!StringUtils3.isEmpty(problem)) {
            if (problem.indexOf(getContext().getString(R.string.baa_problem_txt_pwd)) > 0) {

                LinkNavigator.openLocalPassword(activity);
            } else if (problem.indexOf(getContext().getString(R.string.baa_problem_txt_feedback)) > 0) {

                LinkNavigator.openFeedback(activity);
            }
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        for (int index = 0; index < adapter.getGroupCount(); index++) {
            if (groupPosition != index) {
                problemList.collapseGroup(index);
            }
        }
    }

    /**
     * Inflation contract for the row holders; each holder inflates its row once and keeps the
     * looked-up views for rebinding.
     */
    interface ViewCreator {
        View createView(LayoutInflater inflater, ViewGroup parent);
    }

    class GroupViewHolder implements ViewCreator {
        private View view;
        private Context context;
        private TextView title;
        private ImageView tag;
        private View lineTop;
        private View lineBottom;

        private GroupViewHolder() {
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            context = parent.getContext();
            view = inflater.inflate(R.layout.baa_lay_list_item_problem_group, null);
            title = (TextView) view.findViewById(R.id.tvPromptContent);
            tag = (ImageView) view.findViewById(R.id.ivPromptTag);
            lineTop = view.findViewById(R.id.vPromptLineTop);
            lineBottom = view.findViewById(R.id.vPromptLineBottom);
            return view;
        }

        /**
         * The first group hides its top divider so no line sits above the list; the arrow points
         * down while expanded and right while collapsed.
         */
        public void bindGroup(String content, boolean isExpand, int position) {
            title.setText(content);
            if (position == 0) {
                ViewUtil.hide(lineTop);
            } else {
                ViewUtil.show(lineTop);
            }

            if (isExpand) {
                tag.setBackgroundResource(R.drawable.baa_icon_arrow_down);
            } else {
                tag.setBackgroundResource(R.drawable.baa_icon_arrow_right);
            }
        }
    }

    class ChildViewHolder implements ViewCreator {
        private View view;
        private Context context;
        private TextView textView;

        private ChildViewHolder() {
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            context = parent.getContext();
            view = inflater.inflate(R.layout.baa_lay_list_item_problem_child, null);
            textView = (TextView) view.findViewById(R.id.tvExplain);
            return view;
        }

        /**
         * Answers are stored as HTML and parsed again on every bind.
         */
        public void bindText(String html) {
            textView.setText(Html.fromHtml(html));
        }
    }

    /**
     * Reads the dialog's arrays directly, so group i has problemItems.get(i).length children.
     */
    class ProblemAdapter extends BaseExpandableListAdapter {
        private ProblemAdapter() {
        }

        @Override
        public int getGroupCount() {
            return problemTitles.length;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return problemItems.get(groupPosition).length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupTitle(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildText(groupPosition, childPosition);
        }

        public String getGroupTitle(int groupPosition) {
            return problemTitles[groupPosition];
        }

        public String getChildText(int groupPosition, int childPosition) {
            return problemItems.get(groupPosition)[childPosition];
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child reports id 0 and hasStableIds returns false, so rows cannot be
            // tracked by id.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            View view = convertView;
            // A row is inflated only when no recycled view is offered, and its holder is stored as
            // the view's tag for later rebinding.
            if (null == convertView) {
                holder = new GroupViewHolder();
                view = holder.createView(getLayoutInflater(), parent);
                view.setTag(holder);
            }

            // The tag is read back in both paths, so any recycled view passed in must carry a
            // GroupViewHolder.
            holder = (GroupViewHolder) view.getTag();
            holder.bindGroup(getGroupTitle(groupPosition), isExpanded, groupPosition);

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            View view = convertView;
            // Same recycling pattern; a recycled child view must carry a ChildViewHolder tag.
            if (null == convertView) {
                holder = new ChildViewHolder();
                view = holder.createView(getLayoutInflater(), parent);
                view.setTag(holder);
            }

            holder = (ChildViewHolder) view.getTag();
            holder.bindText(getChildText(groupPosition, childPosition));
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for onChildClick to be called.
            return true;
        }
    }
}
