/*
 * Splits a list of forums into two grids and lets the user move removable forums between them by
 * tapping. Subscribed or non-removable forums go to a draggable grid, and unsubscribed removable
 * ones go to a second grid. A tap hands the item to the target adapter at once, then flies a
 * bitmap snapshot of the cell across a full-screen overlay on the window's decor view. The source
 * adapter drops the item when the animation ends. The shared animating flag blocks further taps
 * while a move is in flight. splitForums fills the lists that initView hands to the adapters, so
 * it has to run first, and getSortedForums later rebuilds one ordered list from both.
 */
package com.jalvotra.caimibbssdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.caimibbssdk.base.BBSBaseFragment;
import com.jalvotra.caimibbssdk.widget.drag.DragGridView;
import com.jalvotra.caimibbssdk.widget.drag.ExpandGridView;

import java.util.ArrayList;

import unnamed.DragForumAdapter;
import unnamed.ForumItem;
import unnamed.OtherForumAdapter;

public class BBSForumManagerFragment extends BBSBaseFragment implements
        AdapterView.OnItemClickListener {

    DragGridView dragGridView;

    ExpandGridView otherGridView;

    DragForumAdapter dragAdapter;

    OtherForumAdapter otherAdapter;

    /**
     * Holds subscribed forums plus every non-removable one; this list object is what dragAdapter
     * is given in initView.
     */
    private ArrayList<ForumItem> dragList = new ArrayList<ForumItem>(0);

    /**
     * Holds unsubscribed, removable forums; this list object is what otherAdapter is given in
     * initView.
     */
    private ArrayList<ForumItem> otherList = new ArrayList<ForumItem>(0);

    /**
     * Raised when a tap is accepted and lowered at animation end or in the fallback path; while it
     * is true, onItemClick ignores taps.
     */
    boolean animating = false;

    /**
     * Set on every tap before any check; getSortedForums returns null unless this or the drag
     * adapter reports a change.
     */
    private boolean orderChanged = false;

    /**
     * Used only to delay each move by 50 ms after the target adapter has been given the item.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.bbs_forum_manager_fragment;
    }

    /**
     * Keeps input order within each list. Example: A (subscribed), B (unsubscribed, removable), C
     * (unsubscribed, not removable) gives dragList [A, C] and otherList [B]. A non-removable item
     * always goes to dragList, whatever its subscribed flag.
     */
    public void splitForums(ArrayList<ForumItem> list) {
        // Clearing first makes a repeated call replace the contents instead of appending to them.
        dragList.clear();
        otherList.clear();

        ForumItem item = null;
        int length = list.size();
        for (int i = 0; i < length; i++) {
            item = list.get(i);
            if (!item.subscribed && item.removable) {
                otherList.add(item);
            } else {
                dragList.add(item);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        dragGridView = (DragGridView) findViewById(R.id.bbs_forum_manager_drag_gv);
        dragAdapter = new DragForumAdapter(getActivity(), dragList);
        // Computed once here from the current dragList, so it reflects whatever splitForums put
        // there before initView ran.
        dragGridView.setCantMoveIndex(countNonMovable(dragList));
        dragGridView.setAdapter(dragAdapter);
        // Both grids share this fragment as their click listener; onItemClick tells them apart by
        // the parent view id.
        dragGridView.setOnItemClickListener(this);

        otherGridView = (ExpandGridView) findViewById(R.id.bbs_forum_manager_other_gv);
        otherAdapter = new OtherForumAdapter(getActivity(), otherList);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        orderChanged = true;
        if (animating) {
            return;
        }

        // The item is read from the tapped grid's own adapter, so position is relative to that
        // grid.
        ForumItem selected = (ForumItem) parent.getAdapter().getItem(position);
        if (!selected.removable) {
            return;
        }

        // The snapshot is taken now, while the tapped cell still shows its content.
        final ImageView dragImage = createDragImage(view);
        if (dragImage == null) {
            return;
        }

        final TextView textView = (TextView) view.findViewById(R.id.bbs_forum_tv);

        int parentId = parent.getId();
        if (parentId == R.id.bbs_forum_manager_drag_gv) {
            // Window coordinates of the label, used as the animation's start point.
            final int[] positions = new int[2];
            textView.getLocationInWindow(positions);
            animating = true;
            otherAdapter.setAddedVisible(false);
            selected.subscribed = false;
            otherAdapter.addItem(selected);
            // The 50 ms delay lets the view hierarchy process the addItem change before the target
            // grid's next-item location is read.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] endPositions = new int[2];
                        otherGridView.getNextItemLocation(endPositions);
                        animateItemMove(dragImage, positions, endPositions, dragGridView);
                        // The position is recorded here because removeItem, called later in
                        // onAnimationEnd or in the catch block, takes no argument.
                        dragAdapter.setRemovedPosition(position);
                    } catch (Exception e) {
                        // Complete the move without the animation.
                        otherAdapter.setAddedVisible(true);
                        otherAdapter.notifyDataSetChanged();
                        dragAdapter.setRemovedPosition(position);
                        dragAdapter.removeItem();
                        animating = false;
                    }
                }
            }, 50);
        } else if (parentId == R.id.bbs_forum_manager_other_gv) {
            // Mirror of the branch above: the item moves from the other grid to the drag grid and
            // becomes subscribed.
            final int[] positions = new int[2];
            textView.getLocationInWindow(positions);
            animating = true;
            dragAdapter.setAddedVisible(false);
            selected.subscribed = true;
            dragAdapter.addItem(selected);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        int[] endPositions = new int[2];
                        dragGridView.getNextItemLocation(endPositions);
                        animateItemMove(dragImage, positions, endPositions, otherGridView);
                        otherAdapter.setRemovedPosition(position);
                    } catch (Exception e) {
                        // Complete the move without the animation.
                        dragAdapter.setAddedVisible(true);
                        dragAdapter.notifyDataSetChanged();
                        otherAdapter.setRemovedPosition(position);
                        otherAdapter.removeItem();
                        animating = false;
                    }
                }
            }, 50);
        }
    }

    /**
     * Counts every non-removable item in the list, not just a leading run. Example: [fixed,
     * movable, fixed] gives 2.
     */
    private int countNonMovable(ArrayList<ForumItem> list) {
        int result = 0;

        for (ForumItem item : list) {
            if (!item.removable) {
                result++;
            }
        }

        return result;
    }

    /**
     * The gridView argument names the source grid: a DragGridView means the item left the drag
     * grid, and any other grid means it came from the other grid.
     */
    final void animateItemMove(final View view, final int[] positions, final int[] endPositions,
            final GridView gridView) {
        final ViewGroup overlayLayout = createOverlayLayout();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = positions[0];
        params.topMargin = positions[1];

        overlayLayout.addView(view);

        // The four values are from-X, to-X, from-Y and to-Y pixel offsets from the snapshot's
        // laid-out spot in the overlay. Example: start (40, 300) and end (200, 800) slide it by
        // those offsets over 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(positions[0],
                endPositions[0], positions[1], endPositions[1]);
        translateAnimation.setDuration(300);

        AnimationSet animationSet = new AnimationSet(true);
        // The snapshot does not keep the end transform; it is removed from the overlay in
        // onAnimationEnd anyway.
        animationSet.setFillAfter(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is already raised when the tap is accepted; it stays raised here.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the snapshot and then its overlay, so each move leaves no extra view on
                // the decor view.
                overlayLayout.removeView(view);
                ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                decorView.removeView(overlayLayout);

                // Commits the move: the target adapter is refreshed and the source adapter drops
                // the item at the position recorded earlier.
                if (gridView instanceof DragGridView) {
                    otherAdapter.setAddedVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    dragAdapter.removeItem();
                } else {
                    dragAdapter.setAddedVisible(true);
                    dragAdapter.notifyDataSetChanged();
                    otherAdapter.removeItem();
                }
                animating = false;
            }
        });

        // Stops anything still pending on the snapshot before the new set starts.
        view.clearAnimation();
        view.startAnimation(animationSet);
    }

    /**
     * Creates a new transparent, full-size layer on every call and attaches it straight to the
     * decor view, so it sits above the fragment's own views.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(layout);
        return layout;
    }

    public boolean isAnimating() {
        return animating;
    }

    private ImageView createDragImage(View item) {
        // Dropping any old cache first makes the capture reflect the cell as it is drawn now.
        item.destroyDrawingCache();
        item.setDrawingCacheEnabled(true);
        // The bitmap is created while the cache is still enabled, before disabling it on the next
        // line.
        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());
        item.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Returns null when nothing changed. Otherwise it lists drag items first, then other items,
     * and renumbers each item's order field from 1. Example: dragList [A, B] and otherList [C]
     * gives A=1, B=2, C=3.
     */
    public ArrayList<ForumItem> getSortedForums() {
        if (!orderChanged && !dragAdapter.isOrderChanged()) {
            return null;
        }
        int dragCount = dragList.size();
        int otherCount = otherList.size();
        int totalCount = dragCount + otherCount;

        ArrayList<ForumItem> result = new ArrayList<ForumItem>(totalCount);
        int order = 1;
        ForumItem item = null;
        for (int i = 0; i < totalCount; i++) {
            if (i < dragCount) {
                item = dragList.get(i);
            } else {
                item = otherList.get(i - dragCount);
            }
            item.order = order++;
            result.add(item);
        }
        return result;
    }

    /**
     * Clears and drops both lists; the null checks make a second call do nothing.
     */
    public void releaseLists() {
        if (dragList != null) {
            dragList.clear();
            dragList = null;
        }
        if (otherList != null) {
            otherList.clear();
            otherList = null;
        }
    }
}
