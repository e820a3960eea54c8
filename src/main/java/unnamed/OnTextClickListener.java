package unnamed;

/** Told when the forum's AtTextView is tapped outside its links. */
public interface OnTextClickListener {
    void onTextClick();
}
