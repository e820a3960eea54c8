package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalvotra.caimibbssdk.BBSAtActivity;
import com.jalvotra.caimibbssdk.R;

import java.util.ArrayList;

/**
 * Rows of the @-picker: either two groups of choices (recent, then followed, each under its
 * header) or prepared rows (titles, tags, descriptions; type 0 and 1 are headers). A tapped
 * choice ends the picker with its name.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final String[] titles;
    private final String[] tags;
    private final int[] types;

    public ChoiceAdapter(Activity activity, ArrayList<Topic> recent, ArrayList<Topic> followed, RequestQueue queue) {
        this.activity = activity;
        int n = recent.size() + followed.size() + 2;
        titles = new String[n];
        tags = new String[n];
        types = new int[n];
        titles[0] = activity.getString(R.string.bbs_AtLastest);
        for (int i = 0; i < recent.size(); i++) {
            titles[i + 1] = recent.get(i).getName();
            types[i + 1] = 2;
        }
        titles[recent.size() + 1] = activity.getString(R.string.bbs_MyAttention);
        types[recent.size() + 1] = 1;
        for (int i = 0; i < followed.size(); i++) {
            titles[recent.size() + 2 + i] = followed.get(i).getName();
            types[recent.size() + 2 + i] = 2;
        }
    }

    public ChoiceAdapter(Activity activity, String[] titles, String[] tags, int[] types, String[] descriptions, RequestQueue queue) {
        this.activity = activity;
        this.titles = titles;
        this.tags = tags;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setPadding(24, 20, 24, 20);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        final String title = titles[position] == null ? "" : titles[position];
        String tag = tags != null && tags[position] != null ? tags[position] : "";
        row.setText(types[position] < 2 ? title : tag + title);
        row.setOnClickListener(types[position] < 2 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(BBSAtActivity.atNameKey, title));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }
}
