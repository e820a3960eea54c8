package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** The grid of the forums shown in the forum manager; knows whether their order differs from the start. */
public class DragForumAdapter extends OtherForumAdapter {
    private final ArrayList<ForumItem> initial;

    public DragForumAdapter(Context context, ArrayList<ForumItem> list) {
        super(context, list);
        initial = new ArrayList<ForumItem>(list);
    }

    public boolean isOrderChanged() {
        return !initial.equals(list);
    }
}
