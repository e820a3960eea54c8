package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.util.List;

/** The rows of a forum post list: author, text, and the praise action with its count. */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {
    private final Context context;
    private final List<Post> posts;
    private ItemActionListener listener;

    public PostAdapter(Context context, List<Post> posts, RequestQueue queue) {
        this.context = context;
        this.posts = posts;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Post post = posts.get(position);
        holder.author.setText(post.author);
        holder.content.setText(post.content);
        holder.praise.setText(context.getString(com.jalvotra.caimibbssdk.R.string.bbs_txtPraise) + " " + post.praises);
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction("praise/toggle?type=thread&id=" + post.tid, true);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView author;
        final TextView content;
        final TextView praise;

        Holder(LinearLayout row) {
            super(row);
            author = new TextView(row.getContext());
            content = new TextView(row.getContext());
            praise = new TextView(row.getContext());
            row.addView(author);
            row.addView(content);
            row.addView(praise);
        }
    }
}
