package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;

/**
 * The credit guard questions (groups) and their answers (one child each).
 */
public class IntroduceAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final String[] questions;
    private final String[] answers;

    public IntroduceAdapter(Context context, Object unused) {
        this.context = context;
        questions = context.getResources().getStringArray(R.array.cg_introduce_questions);
        answers = context.getResources().getStringArray(R.array.cg_introduce_answers);
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return text(convertView, questions[groupPosition], 0xFF000000);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return text(convertView, answers[groupPosition], 0xFF666666);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private View text(View convertView, String text, int color) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.cg_global_distance_middle);
        view.setPadding(pad * 3, pad, pad, pad);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
