package unnamed;

/** Told when the tab of the page already shown is tapped again (the forum's tab strip). */
public interface OnSameTabClickListener {
    void onSameTabClick(int position);
}
