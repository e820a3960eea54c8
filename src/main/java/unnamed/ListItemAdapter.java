package unnamed;

public class ListItemAdapter extends ItemAdapter<ListItemRenderer, ListItem, Void> {
  /**
   * One shared binder serves all instances. It ignores the Void result and passes the item and
   * position to the renderer.
   */
  private final static ItemBinder<ListItemRenderer, ListItem, Void> itemBinder = new ItemBinder<ListItemRenderer, ListItem, Void>() {
    @Override
    public void bind(ListItemRenderer renderer, ListItem listItem, int position, Void result) {
      renderer.render(listItem,position);
    }
  };

  public ListItemAdapter() {
    super(itemBinder);
  }
}
