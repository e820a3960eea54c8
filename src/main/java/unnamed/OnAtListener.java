package unnamed;

/** Told when "@" is typed in the forum's AtEditView, so a user can be picked. */
public interface OnAtListener {
    void onAtInput();
}
