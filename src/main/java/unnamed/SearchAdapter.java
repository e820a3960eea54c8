package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.jalvotra.caimibbssdk.BBSAtActivity;

import java.util.ArrayList;

/** Users found by the @-picker's search; a tapped user ends the picker with the name. */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<AtUser> users;

    public SearchAdapter(Activity activity, ArrayList<AtUser> users, RequestQueue queue) {
        this.activity = activity;
        this.users = users;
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
        final String name = users.get(position).name;
        ((TextView) holder.itemView).setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra(BBSAtActivity.atNameKey, name));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
