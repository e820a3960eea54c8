package unnamed;

/**
 * Told the id of the tool bar item that was tapped (R.id.ivBack or R.id.ivMore).
 */
public interface ToolBarListener {
    boolean onToolBarClick(int id);
}
