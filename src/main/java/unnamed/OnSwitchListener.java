package unnamed;

/** Told which side of the forum's TabSwitch was chosen. */
public interface OnSwitchListener {
    void onSwitch(boolean isLeft);
}
