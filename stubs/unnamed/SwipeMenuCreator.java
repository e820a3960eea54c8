// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served): fills the swipe menu of each row.
package unnamed;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
