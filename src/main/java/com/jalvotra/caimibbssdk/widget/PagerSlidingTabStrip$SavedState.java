package com.jalvotra.caimibbssdk.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Carries selectedPosition across save/restore on top of the superclass state.
 */
class PagerSlidingTabStrip$SavedState extends View.BaseSavedState {
    int selectedPosition;

    public PagerSlidingTabStrip$SavedState(Parcelable superState) {
        super(superState);
    }

    private PagerSlidingTabStrip$SavedState(Parcel in) {
        super(in);
        this.selectedPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Must stay after the superclass write and in the same order as the read in the Parcel
        // constructor.
        out.writeInt(this.selectedPosition);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PagerSlidingTabStrip$SavedState> CREATOR = new Parcelable.Creator<PagerSlidingTabStrip$SavedState>() {
        @Override
        public PagerSlidingTabStrip$SavedState createFromParcel(Parcel in) {
            return new PagerSlidingTabStrip$SavedState(in);
        }

        @Override
        public PagerSlidingTabStrip$SavedState[] newArray(int size) {
            return new PagerSlidingTabStrip$SavedState[size];
        }
    };
}
