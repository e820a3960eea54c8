package unnamed;

/** Start and end offsets of one "@name" in the forum's AtEditView. */
public class AtRange {
    public int start;
    public int end;

    public AtRange(Object unused) {
    }
}
